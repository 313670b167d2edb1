/*
 * Handler callback that claims only messages whose what is 0, returning false for any other so the
 * Handler's own handling runs. For what 0 it checks the message object, then checks the holder's
 * imageTint while locked on the holder's view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class HandlerCallback implements Handler.Callback
{
    public final ImageViewHelper holder;
    
    public HandlerCallback(final ImageViewHelper holder) {
        this.holder = holder;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        if (message.what != 0) {
            return false;
        }
        final ImageViewHelper holder = this.holder;
        StringUtils.checkNotNull(message.obj);
        synchronized (holder.view) {
            StringUtils.checkNotNull(holder.imageTint);
            throw null;
        }
    }

}
