/*
 * Looks up a row's text, icon and edit-query views once, so callers reuse the references instead
 * of searching the view tree each time; an id absent from the layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.handoff.R;

public final class ViewHolder
{
    public final TextView text1;

    public final TextView text2;

    public final ImageView icon1;

    public final ImageView icon2;

    public final ImageView editQuery;

    public ViewHolder(View v)
    {
        text1 = (android.widget.TextView) v.findViewById(android.R.id.text1);
        text2 = (android.widget.TextView) v.findViewById(android.R.id.text2);
        icon1 = (ImageView) v.findViewById(android.R.id.icon1);
        icon2 = (ImageView) v.findViewById(android.R.id.icon2);
        editQuery = (ImageView) v.findViewById(R.id.edit_query);
    }
}
