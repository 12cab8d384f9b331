/*
 * Wraps the AppsFlyerLib singleton in static methods. onAppCreate initialises the library with the
 * conversion listener and the app ID from the manifest meta-data key AF_APP_ID. onActivityCreate
 * then starts the library and reads the device UID. onEvent logs events with a map of values. The
 * resume, pause and destroy hooks do nothing, and the listener only writes what it receives to the
 * log.
 */
package com.game.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerTrack {
    private static Activity mActivity;
    private static String TAG = "AFTrack";
    private static String mAdId;
    private static String mAFUID;

    public static void onAppCreate(Application app)
    {
        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
        // Turns off the library's own verbose logging. Only this class's Log.d lines remain.
        appsflyer.setDebugLog(false);
        // init must come before the start call in onActivityCreate. If the meta-data lookup
        // throws, getMetaData passes an empty string as the ID.
        appsflyer.init(getMetaData(app, "AF_APP_ID"), mAFListener, app);
    }

    public static void onActivityCreate(Activity activity)
    {
        mActivity = activity;
        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
        // Starts the library with the application context rather than the activity.
        appsflyer.start(mActivity.getApplicationContext());

        // The UID is read after start, kept in a static field, and logged.
        mAFUID = appsflyer.getAppsFlyerUID(mActivity.getApplicationContext());
        Log.d(TAG, TAG + " onActivityCreate afuid: " + mAFUID);
    }

    public static void onResume(Activity activity)
    {
    }

    public static void onPause(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {

    }

    public static void onEvent(Context ctx, String eventName, Map<String,Object> eventValue) {
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        // The map goes to logEvent as the event's values, using the application context.
        instance.logEvent(ctx.getApplicationContext(), eventName, eventValue);
    }

    public static String getAndroidID(Activity activity) {
        return Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getMetaData(Context context, String key)
    {
        // This value is returned when the lookup throws.
        String result = "";
        try {
            // Without GET_META_DATA, metaData is null and the lookup falls into the catch.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data bundle exists but lacks the key, Bundle.getString returns null and
            // no exception occurs.
            result = appInfo.metaData.getString(key);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getAdId(final Activity activity)
    {
        return "";
    }

    /**
     * This is the listener handed to init. Each callback logs the outcome and, where there is
     * data, one line per key and value.
     */
    static final AppsFlyerConversionListener mAFListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            Log.d(TAG, TAG + " AFListener onConversionDataSuccess");
            for (String attrName : conversionData.keySet()) {
                Log.d(TAG, " data : " + attrName + " = " + conversionData.get(attrName));
            }
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            Log.d(TAG, TAG + " AFListener onConversionDataFail: " + errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
            Log.d(TAG, TAG + " AFListener onAppOpenAttribution");
            for (String attrName : conversionData.keySet()) {
                Log.d(TAG, " data : " + attrName + " = " + conversionData.get(attrName));
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            Log.d(TAG, TAG + " AFListener onAttributionFailure: " + errorMessage);
        }
    };

}
