/*
 * Registers one BroadcastReceiver for screen on, screen off, user present and a device-specific
 * screen power action. A flag lets register and unregister be called repeatedly without double
 * registration. getInstance lazily creates a shared instance with double-checked locking, using a
 * BroadcastDispatcher bound to itself and a synchronized listener list. The second constructor
 * stores the given source and a copy-on-write list instead.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ScreenStatusReceiver
{
    /**
     * True only between a successful register and the next unregister; both methods are
     * synchronized on this instance, so the flag is always read and written under that lock.
     */
    public boolean registered;
    public Object receiver;
    public final List listeners;
    /**
     * volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    public static volatile ScreenStatusReceiver instance;

    public ScreenStatusReceiver()
    {
        List arraylist = Collections.synchronizedList(new ArrayList());
        listeners = arraylist;
        receiver = new BroadcastDispatcher(1, this);
    }

    public ScreenStatusReceiver(EventSource source)
    {
        receiver = source;
        listeners = new CopyOnWriteArrayList();
        registered = false;
    }

    public static ScreenStatusReceiver getInstance()
    {
        if(instance == null)
        {
            synchronized(ScreenStatusReceiver.class)
            {
                if(instance == null)
                    instance = new ScreenStatusReceiver();
            }
        }
        return instance;
    }

    /**
     * Already registered, null context or receiver, or a SecurityException each only log and
     * return; registered becomes true only after registerReceiver succeeds. RECEIVER_EXPORTED lets
     * other apps deliver these actions too.
     */
    public final synchronized void register(Context context)
    {
        IntentFilter intentfilter;
        if(registered)
        {
            HandoffUtils.logHandoverWarn("ScreenStatusReceiver", "ScreenStatusReceiver is already register");
            return;
        }
        if(context == null)
        {
            HandoffUtils.logHandoverError("ScreenStatusReceiver", "context is null");
            return;
        }
        if(receiver == null)
        {
            HandoffUtils.logHandoverError("ScreenStatusReceiver", "receiver is null");
            return;
        }
        intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.SCREEN_ON");
        intentfilter.addAction("android.intent.action.SCREEN_OFF");
        intentfilter.addAction("android.intent.action.USER_PRESENT");
        intentfilter.addAction("com.hihonor.action.ACTION_SCREEN_POWER_CHANGED");
        try
        {
            context.registerReceiver((BroadcastReceiver)receiver, intentfilter, Context.RECEIVER_EXPORTED);
        }
        catch(SecurityException securityexception)
        {
            HandoffUtils.logHandoverError("ScreenStatusReceiver", "registerScreenStatusReceiver: catch SecurityException.");
            return;
        }
        registered = true;
    }

    /**
     * Adds the callback to listeners unless it is already there.
     */
    public final void registerCallback(ActionCallback callback)
    {
        // Null is ignored, and duplicates are detected with equals through contains.
        if(callback != null && !listeners.contains(callback))
            listeners.add(callback);
    }

    public final synchronized void unregister(Context context)
    {
        if(context == null)
        {
            HandoffUtils.logHandoverError("ScreenStatusReceiver", "context is null");
            return;
        }
        if(receiver == null)
        {
            HandoffUtils.logHandoverError("ScreenStatusReceiver", "receiver is null");
            return;
        }
        if(!registered)
        {
            HandoffUtils.logHandoverWarn("ScreenStatusReceiver", "ScreenStatusReceiver don't register");
            return;
        }
        try
        {
            context.unregisterReceiver((BroadcastReceiver)receiver);
        }
        catch(IllegalArgumentException illegalargumentexception)
        {
            // The platform throws this for a receiver it does not hold; it is only logged, and
            // registered is still cleared below.
            HandoffUtils.logHandoverInfo("ScreenStatusReceiver", "unRegisterScreenStatusReceiver IllegalArgumentException");
        }
        // The receiver is kept, so this instance can be registered again.
        registered = false;
    }
}
