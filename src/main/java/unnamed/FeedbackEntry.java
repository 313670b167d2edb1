package unnamed;

import org.json.JSONObject;

/**
 * One suggestion card request. Type "00" shows the card described by contentJson and the titles;
 * type "01" removes the card shown before.
 */
public final class FeedbackEntry {
    public String appId;
    public String packageName;
    public long createTime;
    public long showTime;
    public long expireTime;
    public String type;
    public JSONObject contentJson;
    public String mainTitle;
    public String subTitle;
}
