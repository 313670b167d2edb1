// Stand-in for the device maker's system extension com.hihonor.android.app.GtaPkgNameConstant: the
// vendor part of the maker's package names and the app market's package.
package com.hihonor.android.app;

public class GtaPkgNameConstant {
    public static final String GTA_PRODUCT_VENDOR_LOWER = "hihonor";

    public static final String GTA_PACKAGE_NAME_APPMARKET = "com." + GTA_PRODUCT_VENDOR_LOWER + ".appmarket";
}
