/*
 * Shadows ContextImpl so that unbindService throws IllegalArgumentException for a connection the
 * application does not hold, as a device does.
 */
package com.hihonor.handoff.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** The host as a device: unbinding a connection that is not bound throws IllegalArgumentException. */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDeviceContextImpl extends ShadowContextImpl {
    @Implementation
    protected void unbindService(ServiceConnection connection) {
        if (!shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(connection)) {
            throw new IllegalArgumentException("Service not registered: " + connection);
        }
        // A connection that passed the check goes through Robolectric's normal unbind.
        super.unbindService(connection);
    }
}
