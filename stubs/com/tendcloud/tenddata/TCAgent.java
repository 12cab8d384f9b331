package com.tendcloud.tenddata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for TalkingData's analytics SDK, which no registry serves. It reads the app id and
 * channel from the manifest's TD_APP_ID and TD_CHANNEL_ID meta-data and logs each event it is
 * given with its parameters; it sends nothing.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context)
    {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Log.i(TAG, "init appId: " + metaData.getString("TD_APP_ID") + ", channel: " + metaData.getString("TD_CHANNEL_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init failed", e);
        }
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> parameters)
    {
        Log.i(TAG, "onEvent: " + eventId + ", " + label + ", " + parameters);
    }
}
