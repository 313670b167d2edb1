package unnamed;

import org.json.JSONObject;

/**
 * A report payload that builds its own JSON body; EventReportHandler reports it by event id.
 */
public interface JsonConvertible {
    JSONObject toJson();
}
