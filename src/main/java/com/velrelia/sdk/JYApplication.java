package com.velrelia.sdk;

import android.app.Application;

import com.game.track.TrackEvent;

/**
 * The app's start: hands the app to the trackers.
 */
public class JYApplication extends Application {
    @Override
    public void onCreate() {
        // The trackers start before any activity is created, so the lifecycle callbacks are in
        // place for the first one.
        super.onCreate();
        TrackEvent.onAppCreate(this);
    }
}
