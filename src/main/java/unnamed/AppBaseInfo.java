/*
 * Holds an app's display name and icon info in public mutable fields, and toString prints both,
 * each in single quotes.
 */
package unnamed;

public final class AppBaseInfo {
    public String appName;
    public String iconInfo;

    @Override
    public final String toString() {
        return new StringBuilder("AppBaseInfo{")
                .append(", appName='")
                .append(appName)
                .append('\'')
                .append(", iconInfo='")
                .append(iconInfo)
                .append('\'')
                .append('}')
                .toString();
    }
}
