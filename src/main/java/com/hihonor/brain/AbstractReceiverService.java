/*
 * Base for a bound service that takes calls through the INotify interface. onBind hands back a
 * binder whose onNotify and request forward to this service's own methods. A subclass implements
 * onNotify and may override request.
 */
package com.hihonor.brain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

public abstract class AbstractReceiverService extends Service {

    private static final String TAG = "BrainReceiverService";

    public AbstractReceiverService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        // A new stub is created on each bind. Calls from another process arrive on binder threads,
        // so subclass methods may run concurrently.
        return new INotify.Stub() {

            @Override
            public void onNotify(Map result) throws RemoteException {
                AbstractReceiverService.this.onNotify(result);
            }

            @Override
            public String request(String gson) throws RemoteException {
                return AbstractReceiverService.this.request(gson);
            }
        };
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
    }

    /**
     * onNotify
     *
     * @param result map
     */
    public abstract void onNotify(Map result);

    /**
     * request
     *
     * @param gson json
     * @return String
     */
    public String request(String gson) {
        Logger.info(TAG, "request");
        // This is the reply when request is not overridden: callers get an empty string, not null.
        return "";
    }
}
