/*
 * An abstract ContextWrapper built with no base context, plus a static check that reads a resource
 * id when a context's Resources is not a CustomResources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public abstract class BaseContextWrapper extends ContextWrapper
{
    public static final Object lock = new Object();

    public static void checkResources(Context context)
    {
        Resources res = context.getResources();

        if (!(res instanceof CustomResources))
        {
            Resources currentRes = context.getResources();

            int id = ResourceIds.value;
        }
    }

    protected BaseContextWrapper()
    {
        super(null);
    }
}
