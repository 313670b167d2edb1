// Stand-in for the device maker's system extension com.hihonor.android.content.res.ResourcesEx:
// the current theme's drawable of a given name, read from the theme's icon directory
// (<dir>/<name>.png); with no theme applied (the default) there is none.
package com.hihonor.android.content.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public class ResourcesEx {
    private static volatile String themeIconDir;

    public static void setThemeIconDir(String dir) {
        themeIconDir = dir;
    }

    public static Drawable getThemeDrawableByName(Resources res, String name) {
        String dir = themeIconDir;
        if (dir == null || name == null) {
            return null;
        }
        File file = new File(dir, name + ".png");
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap == null ? null : new BitmapDrawable(res, bitmap);
    }
}
