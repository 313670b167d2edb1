// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.bean.
// ApplicationInfo): the application a control-center command is about.
package com.hihonor.controlcenter_aar.bean;

public class ApplicationInfo {
    private final String packageName;

    public ApplicationInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
