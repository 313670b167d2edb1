// Stand-in for the device maker's system extension com.hihonor.android.content.IntentExEx: adds
// the maker's extra flags to an Intent (kept in the intent's extras, or-ed with earlier ones).
package com.hihonor.android.content;

import android.content.Intent;

public class IntentExEx {
    public static final String EXTRA_HW_FLAGS = "com.hihonor.android.content.extra.HW_FLAGS";

    public static void addHwFlags(Intent intent, int flags) {
        if (intent != null) {
            intent.putExtra(EXTRA_HW_FLAGS, intent.getIntExtra(EXTRA_HW_FLAGS, 0) | flags);
        }
    }
}
