package unnamed;

/**
 * The data-event callback: hands a data string to every registered app.
 */
public interface ContentInfoSource {
    void uploadDataToAllRegisteredApps(String data);
}
