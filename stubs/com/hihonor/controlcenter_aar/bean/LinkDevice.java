// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.bean.
// LinkDevice): only its static filter a(HnBusinessInfo) is named, which keeps present entries.
package com.hihonor.controlcenter_aar.bean;

public class LinkDevice {
    public static boolean a(HnBusinessInfo info) {
        return info != null;
    }
}
