// Stand-in for androidx.preference.Preference (AndroidX preference, not on Maven Central): a settings
// item bound to a context; its summary can come from a SummaryProvider.
package androidx.preference;

import android.content.Context;

public class Preference {
    private final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Gives the summary shown for a preference. */
    public interface SummaryProvider<T extends Preference> {
        CharSequence provideSummary(T preference);
    }
}
