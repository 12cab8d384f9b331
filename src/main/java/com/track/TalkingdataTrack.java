package com.track;

import android.app.Activity;
import android.app.Application;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * Static wrapper around TalkingData. TCAgent takes the app id and channel from the manifest's
 * TD_APP_ID and TD_CHANNEL_ID meta-data.
 */
public class TalkingdataTrack {
    public static void init(Application app)
    {
        TCAgent.init(app);
    }

    public static void onEvent(Activity activity, String eventName, Map<String, Object> eventValue)
    {
        // The label is always the empty string; the map is handed on unchanged.
        TCAgent.onEvent(activity, eventName, "", eventValue);
    }
}
