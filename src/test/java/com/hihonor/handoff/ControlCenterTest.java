package com.hihonor.handoff;

import static com.hihonor.handoff.SuperClipboardTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;
import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.controlcenter_aar.bean.ApplicationInfo;
import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.devicemanager.Property;
import com.hihonor.handoff.host.DeviceHost;
import com.hihonor.hwddmp.servicebus.IChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ProactiveHandoverManager;
import unnamed.ProfileManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ControlCenterTest {
    static final String APP = "com.example.notes";
    static final String MAIL = "com.example.mail";

    private IChannel peer;

    /** The peer answers this device's support request with the code its own app check gave. */
    private void peerAnswers(int code) throws Exception {
        JSONObject msg = new JSONObject().put("msgType", "CONTINUITY_PROACTIVE").put("packageName", APP)
                .put("nodeId", DeviceHost.PEER_NODE).put("dataContent", new JSONObject().put("msgId", 2).put("msgContent", code));
        peer.sendBytes(msg.toString().getBytes());
    }

    private int operate(String pkg) {
        int before = DccAarApi.getReplies().size();
        DccAarApi.getCallBack().operate(new CallBusinessCmd(before, "superHandoff", "udid-peer", 101, new ApplicationInfo(pkg)));
        return before;
    }

    private String reply(int index) throws Exception {
        waitFor(() -> DccAarApi.getReplies().size() > index);
        DccAarApi.Reply reply = DccAarApi.getReplies().get(index);
        return reply.timestamp + " " + reply.resultCode + " " + reply.errorCode;
    }

    private void peerVersion(String version) throws Exception {
        ProfileManager.getInstance(RuntimeEnvironment.getApplication()).deviceManager.getDevice(DeviceHost.PEER_NODE)
                .setProperties("superHandoff", List.of(new Property("version", version)));
    }

    @Test
    public void operateAsksThePeerAndRepliesToTheControlCenter() throws Exception {
        // an app registers and starts its broadcast, eligible for a tablet; the tablet's profile says version 1.10
        IHandoffInterface api = SendHandoffTest.start();
        SendHandoffTest.registerApp(api, APP, 10101, new ArrayList<>());
        api.handoffSend(APP, "{\"msgType\":\"CONTINUITY_BROADCAST\",\"packageName\":\"" + APP
                + "\",\"eligibility\":{\"Tablet\":{\"packageName\":\"" + APP + "\"}}}");
        waitFor(() -> ProactiveHandoverManager.registeredApps.containsKey(APP));
        peerVersion("1.10");
        peer = SuperClipboardTest.connectPeer();
        // operate 101: the support request goes to the peer; the peer supports the app
        int first = operate(APP);
        waitFor(() -> SendHandoffTest.received("CONTINUITY_PROACTIVE") == 1);
        peerAnswers(0);
        assertEquals(first + " 21 0", reply(first));
        // the peer does not have the app
        int second = operate(APP);
        peerAnswers(-2);
        assertEquals(second + " 22 -2", reply(second));
        // refused without asking: an app that never registered, a peer whose handoff is older than 1.10
        int third = operate("com.example.other");
        assertEquals(third + " 22 -8", reply(third));
        // two apps wait for the peer at once: its answer for one leaves the other's timeout armed
        SendHandoffTest.registerApp(api, MAIL, 10102, new ArrayList<>());
        api.handoffSend(MAIL, "{\"msgType\":\"CONTINUITY_BROADCAST\",\"packageName\":\"" + MAIL
                + "\",\"eligibility\":{\"Tablet\":{\"packageName\":\"" + MAIL + "\"}}}");
        waitFor(() -> ProactiveHandoverManager.registeredApps.containsKey(MAIL));
        long asked = SendHandoffTest.received("CONTINUITY_PROACTIVE");
        int waiting = operate(MAIL);
        operate(APP);
        // each request, and this device's own answer to it, cross the loopback
        waitFor(() -> SendHandoffTest.received("CONTINUITY_PROACTIVE") == asked + 4);
        peerAnswers(0);
        assertEquals(waiting + " 21 0", reply(waiting));
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        assertEquals(waiting + " 22 -14", reply(waiting + 1));
        peerVersion("1.05");
        int fourth = operate(APP);
        assertEquals(fourth + " 22 -13", reply(fourth));
    }
}
