/*
 * Runs the game's side end to end and prints what each SDK receives. The spy and the static mocks
 * are installed only after Robolectric has already started the app, so the app-start calls are not
 * printed. The try block closes the static mocks when the run ends.
 */
package com.velrelia;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;

import android.content.Intent;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.game.track.TrackEvent;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.velrelia.sdk.JYSDK;
import com.velrelia.toponsdk.R;
import com.velrelia.ui.JYGPPurchaseActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's part, on a 720 x 1280 screen: the app has started from the manifest; the game turns
 * tracking on, opens the purchase dialog, sends two events and presses Buy. The SDKs run for real;
 * Mockito only prints each event that a tracker hands its SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameHostExample {
    /**
     * Matches onEvent and logEvent calls, prints every argument after the first (the context) and
     * then still runs the real SDK method. Any other method goes straight through.
     */
    private static Answer<Object> printEvents(String sdk) {
        return call -> {
            if (call.getMethod().getName().matches("onEvent.*|logEvent")) {
                Object[] args = call.getArguments();
                System.out.println(sdk + " got " + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
            }
            return call.callRealMethod();
        };
    }

    @Test
    public void run() {
        // The spy wraps the real singleton and is taken before mockStatic, which would otherwise
        // make getInstance return null.
        AppsFlyerLib appsFlyer = spy(AppsFlyerLib.getInstance());
        doAnswer(printEvents("AppsFlyer")).when(appsFlyer).logEvent(any(), any(), any());
        try (MockedStatic<AppsFlyerLib> appsFlyerLib = mockStatic(AppsFlyerLib.class);
             MockedStatic<TCAgent> talkingData = mockStatic(TCAgent.class, printEvents("TalkingData"));
             MockedStatic<MobclickAgent> umeng = mockStatic(MobclickAgent.class, printEvents("Umeng"))) {
            appsFlyerLib.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);

            JYSDK.setTrackState(true);
            Intent intent = new Intent().putExtra("isPortrait", true);
            JYGPPurchaseActivity dialog = Robolectric.buildActivity(JYGPPurchaseActivity.class, intent).setup().get();
            // Prints "AppsFlyer got [level_up, {level=3}]", then "TalkingData got [level_up, ,
            // {level=3}]" with its empty label, then the Umeng line, in mTracks order.
            TrackEvent.onEvent("level_up", "{\"level\":3}");
            // Plain text is wrapped, so each SDK gets {data=main}.
            TrackEvent.onEvent("shop_open", "main");
            dialog.findViewById(R.id.jypur_btn_confirm).performClick();
            // Runs the handler message that the purchase flow posts. Unpaid, it leaves the dialog
            // open, so the last line prints true.
            ShadowLooper.idleMainLooper();

            ViewGroup.LayoutParams frame = dialog.findViewById(R.id.jypur_frame).getLayoutParams();
            // At this portrait 720 px width, this prints 720 x 480.
            System.out.println("frame: " + frame.width + " x " + frame.height);
            System.out.println("dialog still open after Buy: " + !dialog.isFinishing());
        }
    }
}
