package unnamed;

import com.hihonor.hwddmp.client.DeviceManager;

/**
 * What a DeviceManager client is told about the device monitor service: it connected (and the
 * listeners it had added are registered again), or it was lost.
 */
public interface ServiceStateCallbackImpl extends DeviceManager.ServiceStateCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
