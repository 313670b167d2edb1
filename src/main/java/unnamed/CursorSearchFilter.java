/*
 * Runs search-suggestion queries for an adapter. performFiltering runs on the Filter's worker
 * thread: it asks the adapter for a suggestions cursor and counts it there. publishResults then
 * swaps that cursor into the adapter on the UI thread. The client is cast both to
 * SearchSuggestionsAdapter and to BaseCursorAdapter, so it has to be both.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class CursorSearchFilter extends Filter {
    public final CursorClient client;

    public CursorSearchFilter(CursorClient client) {
        this.client = client;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SearchSuggestionsAdapter) client).convertToString(cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) client;
        String query;
        // A null constraint is queried as the empty string.
        if (constraint == null) {
            query = "";
        } else {
            query = constraint.toString();
        }
        View searchView = adapter.searchView;
        Cursor cursor;
        // Only query while the search view is actually visible
        if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                // A query that throws is logged and treated like no cursor, which gives count 0
                // and null values.
                cursor = adapter.getSearchManagerSuggestions(adapter.searchable, query);
                if (cursor != null) {
                    // Fill the cursor window on the background thread
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }

        Filter.FilterResults results = new Filter.FilterResults();

        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        Cursor oldCursor = ((BaseCursorAdapter) client).cursor;
        Object values = results.values;

        // A null result, or the cursor already shown, leaves the adapter untouched, so hidden-view
        // or failed queries keep the previous suggestions on screen.
        if (values != null && values != oldCursor) {
            ((SearchSuggestionsAdapter) client).changeCursor((Cursor) values);
        }
    }
}
