// Stand-in for the assistant's business provider (content://com.hihonor.assistant.business), as
// far as the handoff app calls it: handleFloatBall with action 1 shows a float ball under its
// businessId, with action 4 removes it, and with businessName "setContinuedTime" moves the
// shown ball's deadline (deadLong). Answers {"resultCode": 0}, or 1 when the ball is not given
// or not shown.
package com.hihonor.assistant;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssistantBusinessProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.assistant.business";

    private static final Map<String, Bundle> SHOWN_BALLS = new LinkedHashMap<>();

    public static List<Bundle> getShownFloatBalls() {
        synchronized (SHOWN_BALLS) {
            return new ArrayList<>(SHOWN_BALLS.values());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"handleFloatBall".equals(method)) {
            return super.call(method, arg, extras);
        }
        Bundle result = new Bundle();
        String businessId = extras == null ? null : extras.getString("businessId");
        if (TextUtils.isEmpty(businessId)) {
            result.putInt("resultCode", 1);
            return result;
        }
        boolean done;
        synchronized (SHOWN_BALLS) {
            if ("setContinuedTime".equals(extras.getString("businessName"))) {
                Bundle ball = SHOWN_BALLS.get(businessId);
                done = ball != null;
                if (done) {
                    ball.putLong("deadLong", extras.getLong("deadLong"));
                }
            } else if (extras.getInt("action") == 1) {
                SHOWN_BALLS.put(businessId, new Bundle(extras));
                done = true;
            } else if (extras.getInt("action") == 4) {
                done = SHOWN_BALLS.remove(businessId) != null;
            } else {
                done = false;
            }
        }
        Log.i("AssistantBusinessProvider", "handleFloatBall " + businessId + (done ? "" : " (nothing done)"));
        result.putInt("resultCode", done ? 0 : 1);
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
