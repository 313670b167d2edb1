// Stand-in for the account kit's permission service (com.hihonor.kitassistant.service.result.
// AppInfoEntity): the registered app behind an app id, as the kit knows it.
package com.hihonor.kitassistant.service.result;

import java.util.ArrayList;
import java.util.List;

public class AppInfoEntity {
    private final String packageName;

    private final String appName;

    private final String appIcon;

    private final List<String> fingerprints;

    public AppInfoEntity(String packageName, String appName, String appIcon, List<String> fingerprints) {
        this.packageName = packageName;
        this.appName = appName;
        this.appIcon = appIcon;
        this.fingerprints = fingerprints == null ? new ArrayList<>() : new ArrayList<>(fingerprints);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public List<String> getFingerprints() {
        return new ArrayList<>(fingerprints);
    }
}
