package com.track;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Static wrapper around Umeng, called by name from UMTrack. The app key and channel come from the
 * manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data.
 */
public class UmengDataTrack {
    public static void onAppCreate(Application app)
    {
        // Only a pre-init at the app's start; the full init waits for UMTrack's onActivityCreate,
        // after the game has allowed tracking.
        UMConfigure.preInit(app, null, null);
    }

    /**
     * UMTrack calls this once, at the first activity, and only when the game allows tracking.
     */
    public static void onActivityCreate(Activity activity)
    {
        // UMConfigure gets the application context, not the activity.
        UMConfigure.init(activity.getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume(Activity activity)
    {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity)
    {
        MobclickAgent.onPause(activity);
    }

    public static void onEvent(Activity activity, String eventName, Map<String, Object> eventValue)
    {
        // As in init, the application context goes in, not the activity.
        MobclickAgent.onEventObject(activity.getApplicationContext(), eventName, eventValue);
    }
}
