// Stand-in for the device maker's brain (decision) service, bound at
// com.hihonor.brain / com.hihonor.brain.BrainService. Each trigger is recorded and answered from
// what the request carries: COLLABORATION_DECISION picks, from the candidate devices the host gave
// it, those whose device type is a key of the request's content "Eligibility", and answers
// {resultCode 0, deviceList [{"nodeId":...}]}; DISCONNECT_DEVICE releases the listed devices; any
// other trigger answers resultCode -1.
package com.hihonor.brain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrainService extends Service {
    private static final String TAG = "BrainService";

    private static final Brain BRAIN = new Brain();

    public static Brain getBrain() {
        return BRAIN;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return BRAIN;
    }

    public static final class Brain extends IBrain.Stub {
        private final Map<String, String> candidates = new LinkedHashMap<>();

        private final Set<String> connected = new LinkedHashSet<>();

        private final List<Map<String, Object>> triggers = new ArrayList<>();

        /** A device nearby that decisions may choose; deviceType as in Eligibility (Phone, Tablet, Windows, Tv). */
        public synchronized void addCandidate(String nodeId, String deviceType) {
            candidates.put(nodeId, deviceType);
        }

        public synchronized List<Map<String, Object>> getTriggers() {
            return new ArrayList<>(triggers);
        }

        /** Devices chosen by a decision and not released since. */
        public synchronized List<String> getConnectedDevices() {
            return new ArrayList<>(connected);
        }

        @Override
        public void executeTrigger(Map extra, IBrainCallback callback) throws RemoteException {
            Map<String, Object> request = new HashMap<>();
            if (extra != null) {
                for (Object key : extra.keySet()) {
                    request.put(String.valueOf(key), extra.get(key));
                }
            }
            Map<String, Object> result = new HashMap<>();
            synchronized (this) {
                triggers.add(request);
                String category = String.valueOf(request.get("category"));
                try {
                    if ("COLLABORATION_DECISION".equals(category)) {
                        result.put("resultCode", 0);
                        result.put("deviceList", decide(request).toString());
                    } else if ("DISCONNECT_DEVICE".equals(category)) {
                        release(request);
                        result.put("resultCode", 0);
                    } else {
                        result.put("resultCode", -1);
                    }
                } catch (JSONException | ClassCastException e) {
                    Log.e(TAG, "bad " + category + " request: " + e.getMessage());
                    result.clear();
                    result.put("resultCode", -1);
                }
            }
            Log.i(TAG, "trigger " + request.get("category") + " -> " + result);
            if (callback != null) {
                callback.onResult(result);
            }
        }

        private JSONArray decide(Map<String, Object> request) throws JSONException {
            JSONArray devices = new JSONArray();
            Object content = request.get("content");
            JSONObject eligibility = content == null ? null
                    : new JSONObject((String) content).optJSONObject("Eligibility");
            if (eligibility == null) {
                return devices;
            }
            for (Map.Entry<String, String> candidate : candidates.entrySet()) {
                if (eligibility.has(candidate.getValue())) {
                    devices.put(new JSONObject().put("nodeId", candidate.getKey()));
                    connected.add(candidate.getKey());
                }
            }
            return devices;
        }

        private void release(Map<String, Object> request) throws JSONException {
            Object list = request.get("deviceList");
            if (list == null) {
                return;
            }
            JSONArray devices = new JSONArray((String) list);
            for (int i = 0; i < devices.length(); i++) {
                connected.remove(devices.getJSONObject(i).optString("nodeId"));
            }
        }
    }
}
