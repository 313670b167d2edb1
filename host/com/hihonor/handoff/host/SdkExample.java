/*
 * Calls each bundled client SDK part once inside Robolectric's sandbox and prints what comes back.
 * main runs the Run class through JUnitCore. Run first lays out the device with
 * DeviceHost.prepare, then lets the lazily created Application start, then installs the maker's
 * services and providers, and only after that touches the SDKs. Each section stands alone: the
 * brain receiver, card requests and a parcel round trip, the hwddmp client and callbacks, the
 * MagicLink stub, and the awareness callbacks. DeviceHost.boot is never called, so none of the
 * manifest's own services are created here.
 */
package com.hihonor.handoff.host;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.hihonor.assistant.cardmgrsdk.model.CardClickPendingIntent;
import com.hihonor.assistant.cardmgrsdk.model.CardDispReqJsBuilder;
import com.hihonor.assistant.cardmgrsdk.model.CardDispReqWidgetBuilder;
import com.hihonor.assistant.cardmgrsdk.model.CardDisplayRequestArg;
import com.hihonor.brain.AbstractReceiverService;
import com.hihonor.brain.INotify;
import com.hihonor.brain.kitservice.awareness.BehaviorResponse;
import com.hihonor.hwddmp.GroupManager;
import com.hihonor.hwddmp.authmsgservice.AuthMsgService;
import com.hihonor.hwddmp.client.DeviceManager;
import com.hihonor.hwddmp.deviceinfo.VerifyCallback;
import com.hihonor.hwddmp.service.DeviceMonitorService;
import com.hihonor.hwddmp.servicebus.IAuthChannelListener;
import com.hihonor.hwddmp.trustengine.ITrustGroupChangeListener;
import com.hihonor.magiclinksdk.magiclinksdk.MagicLinkCtrlCb;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;

import unnamed.ActionParam;
import unnamed.AwarenessClient;
import unnamed.AwarenessInitCallback;
import unnamed.BehaviorCallback;
import unnamed.BasicInfo;
import unnamed.DataPacket;
import unnamed.DeviceChangeInfo;
import unnamed.DeviceListenerCallbackImpl;
import unnamed.LocalBasicInfo;
import unnamed.ServiceStateCallbackImpl;

/**
 * README example: calls each bundled client SDK part once under Robolectric and prints
 * what came back. Run: {@code mvn -q test-compile exec:exec -Dlauncher.main=com.hihonor.handoff.host.SdkExample}.
 */
public final class SdkExample {
    private SdkExample() {
    }

    /**
     * The process exits 0 only when the Run test passed. Each failure's trace is printed first, so
     * a broken SDK call shows up both in the output and as exit code 1.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The brain SDK's receiver service, as an app subclasses it. */
    public static final class Receiver extends AbstractReceiverService {
        @Override
        public void onNotify(Map result) {
            System.out.println("brain: receiver service got onNotify " + result);
        }
    }

    /**
     * With LazyApplication ON, the Application is not created before the test body runs. That lets
     * prepare() set system properties and register binders before the app's onCreate can see them.
     */
    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyLoad.ON)
    public static class Run {
        @Test
        public void run() throws Exception {
            // This must come before getApplication. The next line is what creates the Application
            // and runs its onCreate, and install needs that Application.
            DeviceHost.prepare();
            Application app = RuntimeEnvironment.getApplication();
            DeviceHost.install(app);

            // Brain SDK: bind a receiver-service subclass and push a notify and a request to it.
            Receiver receiver = Robolectric.buildService(Receiver.class).create().get();
            // onBind is called directly with an empty intent rather than through bindService, so
            // no ServiceConnection or main-looper step is involved.
            INotify notify = INotify.Stub.asInterface(receiver.onBind(new Intent()));
            notify.onNotify(Collections.singletonMap("event", "COLLABORATION_DECISION"));
            System.out.println("brain: request returned '" + notify.request("{}") + "'");

            // Card SDK: a JS card request with its fields, a widget request built from it, a click intent.
            CardDisplayRequestArg js = new CardDispReqJsBuilder("SuperHandoff", "handoff-1")
                    .setCardId("card-7").setCardDisplayType(2).setTitle("Notes on My tablet").build();
            System.out.println("card: js request " + js.getBusiness() + "/" + js.getBusinessId() + " " + js.getExtras());
            // The widget builder starts from the JS request. It then changes the display type from
            // 2 to 1 and adds the widget class and the external-app setting.
            CardDisplayRequestArg widget = new CardDispReqWidgetBuilder(js).setCardDisplayType(1)
                    .setWidgetClass("com.example.CardWidget").setExternalApp().build();
            System.out.println("card: widget request built from it " + widget.getExtras());
            // The parcel comes from the pool and goes back to it through recycle once the click
            // has been read out of it.
            Parcel parcel = Parcel.obtain();
            new CardClickPendingIntent(3, 1, new Intent("com.example.OPEN")).writeToParcel(parcel, 0);
            // The parcel is rewound before reading. Without this, createFromParcel would start
            // where writing ended and find nothing to read.
            parcel.setDataPosition(0);
            CardClickPendingIntent click = CardClickPendingIntent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            System.out.println("card: click intent through a parcel: view " + click.getViewId() + ", type "
                    + click.getType() + ", action " + click.getIntent().getAction());

            // hwddmp client: DeviceManager binds the device monitor stand-in and hears a peer come online.
            DeviceManager deviceManager = new DeviceManager(app, new ServiceStateCallbackImpl() {
                public void onServiceConnected() {
                    System.out.println("hwddmp: DeviceManager connected to the device monitor");
                }

                public void onServiceDisconnected() {
                    System.out.println("hwddmp: DeviceManager disconnected");
                }
            });
            deviceManager.connect();
            // Robolectric delivers a bind's onServiceConnected through the main looper, so idling
            // it lets the connection finish before the local info is read. prepare() gave the
            // monitor LOCAL_NODE and "My phone" as its local device.
            ShadowLooper.idleMainLooper();
            LocalBasicInfo local = deviceManager.getLocalBasicInfo();
            System.out.println("hwddmp: local node " + local.nodeId + " (" + local.deviceName + ")");
            // The listener is registered before the new peer is announced, so onDeviceOnline is
            // already in place when node-peer-0003 appears.
            deviceManager.addDeviceListener(new DeviceListenerCallbackImpl() {
                public void onDeviceOnline(LocalBasicInfo info) {
                    System.out.println("hwddmp: device online " + info.nodeId + " (" + info.deviceName + ")");
                }

                public void onDeviceOffline(LocalBasicInfo info) {
                    System.out.println("hwddmp: device offline " + info.nodeId);
                }

                public void onDeviceInfoChanged(String deviceId, DeviceChangeInfo changeInfo) {
                }
            });
            // This is a third node, distinct from PEER_NODE, which prepare() already put online,
            // so the announcement names a device not seen before.
            DeviceMonitorService.getMonitor().peerOnline("node-peer-0003", "My laptop");
            VerifyCallback verify = VerifyCallback.Stub.asInterface(new VerifyCallback.Stub() {
                public void onDeviceVerifyFail(String message) {
                    System.out.println("hwddmp: verify callback got fail '" + message + "'");
                }

                public void onDeviceVerifyPass(BasicInfo info) {
                    System.out.println("hwddmp: verify callback got pass " + info);
                }
            });
            // Only the fail path is driven; onDeviceVerifyPass is never called in this run.
            verify.onDeviceVerifyFail("pin mismatch");

            // GroupManager and AuthMsgService offer no public entry: their binder listeners are private
            // (bodies empty in the first commit), so they are built here by reflection and called once.
            ITrustGroupChangeListener group = (ITrustGroupChangeListener) inner(GroupManager.class,
                    "TrustGroupChangeListenerAdapter", new GroupManager(), null);
            group.onGroupCreate("group-1", 0);
            System.out.println("hwddmp: group listener " + group.getClass().getSimpleName() + " took onGroupCreate");
            // Unlike the group adapter, which also takes a null second argument, this listener
            // gets the outer instance as its only constructor argument.
            IAuthChannelListener auth = (IAuthChannelListener) inner(AuthMsgService.class,
                    "AuthChannelListener", new AuthMsgService());
            auth.onChannelClosed(1L, "peer");
            System.out.println("hwddmp: auth channel listener " + auth.getClass().getSimpleName()
                    + " took onChannelClosed");

            // MagicLink control callback: the three calls through its stub.
            MagicLinkCtrlCb ctrl = new MagicLinkCtrlCb.Stub() {
                // Returns the number of params it receives, so the single ActionParam passed below
                // makes action return 1.
                public int action(String pkg, String name, int code, ActionParam[] params) {
                    return params.length;
                }

                public DataPacket getSvcProperty(String pkg, String key) {
                    return null;
                }

                // Returns the byte count, so the 4-byte array passed below makes setSvcProperty
                // return 4.
                public int setSvcProperty(String pkg, String key, byte[] value) {
                    return value.length;
                }
            };
            System.out.println("magiclink: action returned " + ctrl.action("com.example", "open", 1,
                    new ActionParam[] {new ActionParam("k", "v")}) + ", setSvcProperty returned "
                    + ctrl.setSvcProperty("com.example", "k", new byte[4]));

            // Suggestion kit: the awareness client's init and behavior callbacks hand the kit's answer
            // on to the caller's callbacks.
            AwarenessClient awareness = new AwarenessClient();
            // The result callback is invoked by hand with 0 instead of waiting for the kit.
            new AwarenessClient.InitResultCallback(awareness, new AwarenessInitCallback() {
                public void onResult(int result) {
                    System.out.println("suggestion: awareness init result " + result);
                }
            }).onResponse(0);
            new AwarenessClient.BehaviorResultCallback(awareness, new BehaviorCallback() {
                public void onResponse(BehaviorResponse response) {
                    System.out.println("suggestion: awareness behavior response handed on: " + (response != null));
                }
            }).onResponse(new BehaviorResponse());
        }

        /**
         * Finds the nested class of outer with the given simple name and builds it with access
         * checks turned off, so a private class can be used. args go straight to the constructor
         * and must match its parameter list. For a non-static inner class the enclosing instance
         * comes first, which is why an outer object leads in both calls. If no name matches, it
         * throws IllegalArgumentException carrying the name.
         */
        private static Object inner(Class<?> outer, String name, Object... args) throws Exception {
            for (Class<?> type : outer.getDeclaredClasses()) {
                if (type.getSimpleName().equals(name)) {
                    // Only the first constructor that reflection lists is used, so the helper fits
                    // classes with one declared constructor.
                    Constructor<?> constructor = type.getDeclaredConstructors()[0];
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
            throw new IllegalArgumentException(name);
        }
    }
}
