/*
 * Holds a Context. When index is 1 it stores the given context as is; otherwise a null context is
 * logged as an error and the field stays null.
 */
package unnamed;

import android.content.Context;

public final class SuggestionHelper {
    public static volatile SuggestionHelper instance;
    public Context context;

    public SuggestionHelper(Context context, int index) {
        if (index != 1) {
            this.context = null;
            if (context == null) {
                HandoffUtils.logSuggestionError("Suggestion", "context is null in construct method");
            } else {
                this.context = context;
            }
        } else {
            this.context = context;
        }
    }
}
