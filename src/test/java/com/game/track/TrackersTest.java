/*
 * Checks what each tracker hands its SDK, from the app's start through activities and events, with
 * every SDK entry point mocked. Lazy application loading lets startApp install the static mocks
 * and turn tracking on before it creates the Application. JYApplication's start therefore already
 * reaches the mocks. Activities built with setup() drive the lifecycle callbacks, while the gate
 * test calls UMTrack directly on an activity that was never created.
 */
package com.game.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velrelia.sdk.JYSDK;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDKs are mocked before the app starts, so each test sees what JYApplication and TrackEvent
 * hand them from the app's start on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrackersTest {
    /**
     * An instance mock, since the tracker reaches AppsFlyer through AppsFlyerLib.getInstance()
     * rather than through static calls.
     */
    private final AppsFlyerLib af = mock(AppsFlyerLib.class);
    private MockedStatic<AppsFlyerLib> afLib;
    private MockedStatic<TCAgent> td;
    private MockedStatic<MobclickAgent> um;
    private MockedStatic<UMConfigure> umConfig;
    private Application app;

    /**
     * The order matters: getApplication comes last, so the Application starts with the mocks in
     * place and tracking already on.
     */
    @Before
    public void startApp() {
        afLib = mockStatic(AppsFlyerLib.class);
        afLib.when(AppsFlyerLib::getInstance).thenReturn(af);
        td = mockStatic(TCAgent.class);
        um = mockStatic(MobclickAgent.class);
        umConfig = mockStatic(UMConfigure.class);
        JYSDK.setTrackState(true);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Static mocks are bound to the thread. Leaving one open would make the next test's mockStatic
     * for the same class fail.
     */
    @After
    public void closeMocks() {
        afLib.close();
        td.close();
        um.close();
        umConfig.close();
    }

    @Test
    public void appsFlyerInitsAtStartStartsAtEachActivityAndLogsEvents() {
        // Stubbed before any activity exists, because the UID is read when the first activity is
        // created.
        when(af.getAppsFlyerUID(app)).thenReturn("af-uid");
        verify(af).init(eq("af-app-id"), any(), eq(app));

        Robolectric.buildActivity(Activity.class).setup();
        InOrder order = inOrder(af);
        // start must come before the UID read, and the first AFTrack log line carries the stubbed
        // UID.
        order.verify(af).start(app);
        order.verify(af).getAppsFlyerUID(app);
        assertEquals("AFTrack onActivityCreate afuid: af-uid", ShadowLog.getLogsForTag("AFTrack").get(0).msg);

        TrackEvent.onEvent("level_up", "{\"level\":3}");
        // The JSON value arrives as a map with the Integer 3, which is what Map.of("level", 3)
        // needs to compare equal.
        verify(af).logEvent(app, "level_up", Map.of("level", 3));
    }

    @Test
    public void talkingDataInitsAtStartAndGetsEachEvent() {
        td.verify(() -> TCAgent.init(app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TrackEvent.onEvent("level_up", "{\"level\":3}");
        // TalkingData gets the live activity and an empty label.
        td.verify(() -> TCAgent.onEvent(activity, "level_up", "", Map.of("level", 3)));
    }

    @Test
    public void umengGetsLifecycleAndEventsOnceTrackingIsOn() {
        umConfig.verify(() -> UMConfigure.preInit(app, null, null));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        um.verify(() -> MobclickAgent.onResume(activity));

        TrackEvent.onEvent("level_up", "{\"level\":3}");
        // Umeng gets activity.getApplicationContext(), which here is the same app object.
        um.verify(() -> MobclickAgent.onEventObject(app, "level_up", Map.of("level", 3)));
        controller.pause();
        um.verify(() -> MobclickAgent.onPause(activity));
    }

    @Test
    public void umengGateIsDecidedOnceAtTheFirstActivity() {
        // Not set up, so no lifecycle callback fires and only the direct calls below reach the
        // trackers.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        JYSDK.setTrackState(false);
        UMTrack off = new UMTrack();
        // The gate is read here with tracking off; turning it on afterwards does not change it for
        // this instance.
        off.onActivityCreate(activity);
        JYSDK.setTrackState(true);
        off.onActivityCreate(activity);
        off.onResume(activity);
        off.onEvent("level_up", "main");
        um.verifyNoInteractions();
        umConfig.verify(() -> UMConfigure.init(any(), any(), any(), anyInt(), any()), never());

        UMTrack on = new UMTrack();
        on.onActivityCreate(activity);
        on.onActivityCreate(activity);
        // A plain verify means exactly once: the second onActivityCreate with tracking on does not
        // call init again.
        umConfig.verify(() -> UMConfigure.init(app, null, null, UMConfigure.DEVICE_TYPE_PHONE, null));
    }

    @Test
    public void eventValueForms() {
        // Each value form below is sent under its own name, so the one-call verify in assertHanded
        // can tell them apart.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> empty = Collections.emptyMap();

        TrackEvent.onEvent("json", "{\"level\":3,\"boss\":\"king\"}");
        assertHanded(activity, "json", Map.of("level", 3, "boss", "king"), Map.of("level", 3, "boss", "king"));
        TrackEvent.onEvent("text", "main");
        assertHanded(activity, "text", Map.of("data", "main"), Map.of("data", "main"));
        TrackEvent.onEvent("empty", "");
        // An empty or null value gives AppsFlyer and Umeng an empty map but TalkingData a null
        // map.
        assertHanded(activity, "empty", empty, null);
        TrackEvent.onEvent("null", null);
        assertHanded(activity, "null", empty, null);

        // Malformed JSON reaches no SDK at all, unlike plain text such as "main", which is wrapped
        // as {data=main}.
        TrackEvent.onEvent("broken", "{level");
        verify(af, never()).logEvent(any(), eq("broken"), any());
        td.verify(() -> TCAgent.onEvent(any(), eq("broken"), any(), any()), never());
        um.verify(() -> MobclickAgent.onEventObject(any(), eq("broken"), any()), never());
    }

    private void assertHanded(Activity activity, String name, Map<String, Object> map, Map<String, Object> tdMap) {
        verify(af).logEvent(app, name, map);
        td.verify(() -> TCAgent.onEvent(activity, name, "", tdMap));
        um.verify(() -> MobclickAgent.onEventObject(app, name, map));
    }

    @Test
    public void callStaticMethodOnAMissingClassLogsAndReturns() {
        TrackEvent.callStaticMethod("com.track.MissingTrack", "onEvent", new Class[]{String.class}, "level_up");
        // ClassNotFoundException is caught and gives exactly one log entry under the TrackEvent
        // tag.
        assertEquals(1, ShadowLog.getLogsForTag("TrackEvent").size());
    }

    @Test
    public void getAndroidIdReturnsTheDeviceId() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Null until an ANDROID_ID has been stored.
        assertNull(AppsFlyerTrack.getAndroidID(activity));
        // Android hands Settings.System's ANDROID_ID on to Settings.Secure; Robolectric keeps it in
        // Settings.System.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", AppsFlyerTrack.getAndroidID(activity));
        // TDTrack's instance method reads the same setting.
        assertEquals("a1b2c3", new TDTrack().getAndroidID(activity));
    }
}
