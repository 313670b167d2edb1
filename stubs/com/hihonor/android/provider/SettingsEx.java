// Stand-in for the device maker's system extension com.hihonor.android.provider.SettingsEx:
// per-user secure settings, written through android.provider.Settings.Secure.
package com.hihonor.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsEx {
    public static final class Secure {
        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.Secure.putIntForUser(resolver, name, value, userId);
        }
    }
}
