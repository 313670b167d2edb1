package unnamed;

import androidx.preference.Preference;

/**
 * Provides the summary text shown for a preference.
 */
public interface SummaryProvider {

    /**
     * Return the summary of this preference.
     *
     * @param preference The preference.
     *
     * @return This preference's summary.
     */
    CharSequence provideSummary(Preference preference);
}
