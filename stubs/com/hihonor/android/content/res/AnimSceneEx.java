// Stand-in for the device maker's system extension com.hihonor.android.content.res.AnimSceneEx:
// reads an animation parameter of a scene from the platform's XML resource
// androidhnext:xml/<scene> (attribute name -> value), typed 0 string, 1 int, 2 float, 3 boolean,
// 4 interpolator (a "pkg:type/name" reference). Throws Resources.NotFoundException when the
// platform has no such scene or parameter.
package com.hihonor.android.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.animation.AnimationUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class AnimSceneEx {
    public static Object getParameter(Context context, String scene, String component, String category,
            String name, int type) {
        Resources res = context.getResources();
        int id = res.getIdentifier(scene, "xml", "androidhnext");
        if (id == 0) {
            throw new Resources.NotFoundException("no anim scene " + scene);
        }
        String value = null;
        try (XmlResourceParser parser = res.getXml(id)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && value == null;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    value = parser.getAttributeValue(null, name);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new Resources.NotFoundException("bad anim scene " + scene + ": " + e.getMessage());
        }
        if (value == null) {
            throw new Resources.NotFoundException("no parameter " + name + " in " + scene);
        }
        switch (type) {
            case 0:
                return value;
            case 1:
                return Integer.decode(value);
            case 2:
                return Float.valueOf(value);
            case 3:
                return Boolean.valueOf(value);
            default:
                String[] parts = value.split("[:/]");
                if (parts.length != 3) {
                    throw new Resources.NotFoundException("bad reference " + value);
                }
                int resId = res.getIdentifier(parts[2], parts[1], parts[0]);
                if (resId == 0) {
                    throw new Resources.NotFoundException(value);
                }
                return AnimationUtils.loadInterpolator(context, resId);
        }
    }
}
