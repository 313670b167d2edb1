/*
 * Robolectric test of HandoffService registration and the kit assistant's bind statuses, driven
 * over the service's binder. callAs installs a package and makes it the binder caller, grant adds
 * an account kit grant, and callbacks write labelled lines into events, which await polls. The
 * main test runs in order: a granted app registers and echoes a message, an ungranted app is
 * refused and a forged sender is rejected, then unregistering and binder death each drop the app.
 * The other tests check the kit's unbind status codes and the error codes of the registration
 * checks that come before any permission check.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemProperties;

import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;
import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;
import com.hihonor.handoff.common.handoffSend.HandoffUriReceiver;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.handoff.service.HandoffService;
import com.hihonor.kitassistant.sdk.IKitServiceBindCallback;
import com.hihonor.kitassistant.sdk.KitAssistantSDK;
import com.hihonor.kitassistant.service.KitAssistantService;
import com.hihonor.kitassistant.service.result.AppInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppBinderManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RegisterTest {
    private static final String NOTES = "com.example.notes";
    private static final String OTHER = "com.example.other";

    /**
     * Shared by every callback and read by await under its lock, since callbacks can run off the
     * test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by the callbacks' linkToDeath override, so the test can fire binderDied by hand on
     * the latest recipient.
     */
    private final List<IBinder.DeathRecipient> deaths = new ArrayList<>();

    /**
     * Each line is prefixed with the app label. For example label "notes" and state 0 give "notes
     * state 0", which is the string await looks for.
     */
    private IHandoffCallback callback(String app) {
        return new IHandoffCallback.Stub() {
            public void handoffStateChg(int state) {
                events.add(app + " state " + state);
            }

            public void handoffDataEvent(String data) {
                events.add(app + " data " + data);
            }

            public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
                deaths.add(recipient);
            }
        };
    }

    /**
     * Installs the app, signed, with its app id and allowed start ids in its meta-data, and makes it
     * the binder caller.
     */
    static void callAs(String pkg, int uid, int appId, String allowIds) {
        // Every call replaces the running process list with just this package, under this
        // process's pid, and sets the calling uid. The most recent callAs therefore decides who
        // the caller is.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.hihonor.mcs.client.appid", appId);
        info.applicationInfo.metaData.putString("com.hihonor.handover.allowstart.appids", allowIds);
        info.signingInfo = new SigningInfo();
        // A fixed three-byte signature. Unlike installApp in ReceiveHandoffTest, no certificate
        // fingerprint is registered for it.
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature(new byte[] {1, 2, 3})});
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(pkg, Process.myPid(), new String[] {pkg})));
        ShadowBinder.setCallingUid(uid);
    }

    static void grant(String pkg, int uid) {
        // The entity has no fingerprint list, and the grant is keyed by uid with the handoff
        // data-transfer scope.
        KitAssistantService.getGrants().grant(uid, new AppInfoEntity(pkg, pkg, "", null),
                "urn:hihonor:hcs:handoff:datatransfer");
    }

    /**
     * Builds JSON by string concatenation, so pkg and text must not contain quotes or backslashes.
     * For example ("a", "hi") gives a NORMAL_MSG with packageName "a", the peer node id and
     * dataContent "hi".
     */
    static String normalMsg(String pkg, String text) {
        return "{\"msgType\":\"NORMAL_MSG\",\"packageName\":\"" + pkg + "\",\"nodeId\":\"" + DeviceHost.PEER_NODE
                + "\",\"dataContent\":\"" + text + "\"}";
    }

    private boolean await(String event) throws InterruptedException {
        // Polls up to 200 times with 20 ms sleeps, about 4 s, idling the main looper between
        // tries. It returns false instead of failing, so callers wrap it in assertTrue or
        // assertFalse.
        for (int i = 0; i < 200; i++) {
            // Streaming a synchronizedList is not covered by its own lock, so the scan holds the
            // list's monitor.
            synchronized (events) {
                if (events.stream().anyMatch(e -> e.contains(event))) {
                    return true;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void appRegistersSendsAndIsForgotten() throws Exception {
        IHandoffInterface api = IHandoffInterface.Stub.asInterface(
                DeviceHost.boot().get(HandoffService.class.getName()));
        AppBinderManager apps = AppBinderManager.getInstance();

        // an app granted by the kit assistant registers; its message to the peer comes back to it
        callAs(NOTES, 10102, 100, "200");
        grant(NOTES, 10102);
        // Before registering, the service reports version level 1 and names HandoffUriReceiver as
        // its file URI receiver.
        assertEquals(1, api.getHandoffServiceVersionLevel());
        assertEquals(HandoffUriReceiver.class.getName(), api.getFileUriReceiverName());
        // A 0 return only means the call was taken. Acceptance shows up later as "state 0",
        // followed by a CONTINUITY_DEVICE_EVENT data line.
        assertEquals(0, api.registerHandoffService(NOTES, callback("notes"), "1.0.4"));
        assertTrue(await("notes state 0"));
        assertTrue(await("notes data {\"msgType\":\"CONTINUITY_DEVICE_EVENT\""));
        assertEquals(0, api.handoffSend(NOTES, normalMsg(NOTES, "hello")));
        assertTrue(await("\"dataContent\":\"hello\""));

        // an app without a grant is refused, and its send goes nowhere
        callAs(OTHER, 10103, 100, "200");
        // A refused app still gets 0 from the call. The refusal comes through its callback as
        // state -1 and a REGISTER_FAILED event with error -2001.
        assertEquals(0, api.registerHandoffService(OTHER, callback("other"), "1.0.4"));
        assertTrue(await("other state -1"));
        assertTrue(await("\"REGISTER_FAILED\",\"nodeId\":\"0\",\"errorCode\":-2001"));
        assertFalse(apps.isAppRegistered(OTHER));
        // Sending as an unregistered app also returns 0, and its text must never reach any
        // callback.
        assertEquals(0, api.handoffSend(OTHER, normalMsg(NOTES, "sneaked")));
        // a caller claiming another app's package is turned away at once
        assertEquals(-1, api.handoffSend(NOTES, normalMsg(NOTES, "forged")));
        callAs(NOTES, 10102, 100, "200");
        // Once NOTES is the caller again, its own send is delivered. The 300 ms sleep after it
        // leaves time for any stray "sneaked" or "forged" delivery to show before the check.
        api.handoffSend(NOTES, normalMsg(NOTES, "after"));
        assertTrue(await("\"dataContent\":\"after\""));
        Thread.sleep(300);
        assertFalse(events.toString().contains("sneaked") || events.toString().contains("forged"));

        // unregistering forgets the app
        assertEquals(0, api.unregisterHandoffService(NOTES));
        // Polls because the callback is dropped after unregisterHandoffService has already
        // returned 0.
        for (int i = 0; i < 100 && apps.hasCallback(NOTES); i++) {
            Thread.sleep(20);
        }
        assertFalse(apps.isAppRegistered(NOTES));
        assertFalse(apps.hasCallback(NOTES));

        // so does the app's death
        api.registerHandoffService(NOTES, callback("again"), "1.0.4");
        assertTrue(await("again state 0"));
        // The last recorded recipient belongs to the re-registration. The check right after
        // expects the callback to be gone at once.
        deaths.get(deaths.size() - 1).binderDied();
        assertFalse(apps.hasCallback(NOTES));
    }

    /** The kit's bind status tells the app's own unbind from the one after the idle timeout. */
    @Test
    public void kitUnbindStatusesDiffer() throws Exception {
        // Statuses are cleared after the first bind so only the unbind-rebind sequence counts.
        // Idling the looper 30 s on the shadow clock lets the idle timeout unbind fire, giving
        // KIT_UNBIND, BIND_SUCCESS and SDK_AUTO_UNBIND.
        DeviceHost.boot();
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> statuses = new ArrayList<>();
        IKitServiceBindCallback listener = new IKitServiceBindCallback() {
            public void onKitServiceBind(boolean isSuccess) {
            }

            public void onKitServiceBindStatus(int status) {
                statuses.add(status);
            }
        };
        KitAssistantSDK kit = KitAssistantSDK.getInstance();
        kit.bindKitAssistantService(app, listener);
        ShadowLooper.idleMainLooper();
        statuses.clear();
        kit.unBindKitAssistantService(app);
        kit.bindKitAssistantService(app, listener);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(IKitServiceBindCallback.STATUS_KIT_UNBIND, IKitServiceBindCallback.STATUS_BIND_SUCCESS,
                IKitServiceBindCallback.STATUS_SDK_AUTO_UNBIND), statuses);
        assertNotEquals(statuses.get(0), statuses.get(2));
    }

    /** The rules that refuse an app before any permission check, each with its error code. */
    @Test
    public void registrationRulesRefuseWithTheirCodes() throws Exception {
        // Each case installs a fresh package with its own uid and a grant, so only the property
        // under test differs: app id 0 gives -2002 and an empty allowed-start list gives -2003.
        IHandoffInterface api = IHandoffInterface.Stub.asInterface(
                DeviceHost.boot().get(HandoffService.class.getName()));
        callAs("com.example.noid", 10104, 0, "200");
        grant("com.example.noid", 10104);
        api.registerHandoffService("com.example.noid", callback("noid"), "1.0.4");
        assertTrue(await("\"errorCode\":-2002"));
        callAs("com.example.nostart", 10105, 100, "");
        grant("com.example.nostart", 10105);
        api.registerHandoffService("com.example.nostart", callback("nostart"), "1.0.4");
        assertTrue(await("\"errorCode\":-2003"));
        // an old SDK is checked against the local certificate list only, whatever the kit grants
        callAs("com.example.oldsdk", 10106, 100, "200");
        grant("com.example.oldsdk", 10106);
        api.registerHandoffService("com.example.oldsdk", callback("oldsdk"), "1.0.3");
        assertTrue(await("oldsdk data {\"msgType\":\"CONTINUITY_FAILED\",\"dataContent\":\"REGISTER_FAILED\",\"nodeId\":\"0\",\"errorCode\":-2001"));
        // With capability level "3", even the valid NOTES setup is refused with -1003 and state
        // -1.
        SystemProperties.set("msc.super_device.capability_level", "3");
        callAs(NOTES, 10102, 100, "200");
        grant(NOTES, 10102);
        api.registerHandoffService(NOTES, callback("nocap"), "1.0.4");
        assertTrue(await("\"errorCode\":-1003"));
        assertTrue(await("nocap state -1"));
    }
}
