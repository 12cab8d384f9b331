/*
 * Drives the purchase dialog through its intent extra, clicks and screen configurations. The Buy
 * result arrives as a Handler message, so each click idles the main looper before the assertions
 * run. The paid flag in StoreApi is static, so it is reset after every test. The frame keeps a 3:2
 * width-to-height ratio and is clamped to the limiting screen side.
 */
package com.velrelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.velrelia.sdk.StoreApi;
import com.velrelia.toponsdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {
    private static JYGPPurchaseActivity open(boolean portrait) {
        // isPortrait selects which side of the screen bounds the frame.
        Intent intent = new Intent().putExtra("isPortrait", portrait);
        return Robolectric.buildActivity(JYGPPurchaseActivity.class, intent).setup().get();
    }

    private static void click(JYGPPurchaseActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Without idling, the billing result message would still be queued when the assertions
        // run.
        ShadowLooper.idleMainLooper();
    }

    private static String frameSize(JYGPPurchaseActivity activity) {
        ViewGroup.LayoutParams lp = activity.findViewById(R.id.jypur_frame).getLayoutParams();
        return lp.width + " x " + lp.height;
    }

    @After
    public void unpay() {
        // Otherwise a paid state would carry into the next test's Buy click.
        StoreApi.setPaid(false);
    }

    @Test
    public void buyClosesTheDialogOnlyOncePaid() {
        JYGPPurchaseActivity activity = open(true);
        // Unpaid, StoreApi answers message 0, so the dialog stays open.
        click(activity, R.id.jypur_btn_confirm);
        assertFalse(activity.isFinishing());

        StoreApi.setPaid(true);
        // Paid, StoreApi answers message 1, which shows the toast and finishes the dialog.
        click(activity, R.id.jypur_btn_confirm);
        assertEquals("billing success.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void portraitClampsTheWidthToTheScreen() {
        // 360 dp at xhdpi gives 720 px of width, and 720 / 1.5 = 480.
        assertEquals("720 x 480", frameSize(open(true)));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void landscapeClampsTheHeightAndKeepsTheRatio() {
        // At the default mdpi the height is 360 px, and 360 * 1.5 = 540.
        assertEquals("540 x 360", frameSize(open(false)));
    }

    @Test
    public void backIsIgnoredAndCloseFinishes() {
        JYGPPurchaseActivity activity = open(true);
        // True means the back key is consumed, so it does not close the dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        click(activity, R.id.jypur_btn_close);
        assertTrue(activity.isFinishing());
    }
}
