/*
 * Robolectric tests for the xmxx game activity, with its native methods replaced by a shadow that
 * records each call into one shared list. Each test builds a fresh activity, then checks startup,
 * payment, exit, carrier detection and network type through that list and Android's system-service
 * shadows. Purchase.order calls onBillingFinish before returning, so a payment's result is already
 * in the list when payEntrance returns.
 */
package com.dorsabex.xmxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = XmxxTest.ShadowXmxx.class)
public class XmxxTest {

    /** The game's native side, as far as the tests see it: the calls it gets. */
    @Implements(xmxx.class)
    public static class ShadowXmxx extends ShadowActivity {
        /**
         * Static, so it outlives each activity and must be cleared before every test.
         */
        static final List<Object> calls = new ArrayList<>();

        @Implementation
        protected static void nativeSetObject(Object obj) {
            calls.add(obj);
        }

        @Implementation
        protected static void nativeBuyOk(String buyId, int pvalue) {
            calls.add(buyId + " " + pvalue);
        }

        @Implementation
        protected static void nativeExitGameCallback() {
            // Records whether the process was already killed when the callback ran, so a test can
            // check that the callback comes first.
            calls.add("exit, killed before: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
        }
    }

    private xmxx activity;

    @Before
    public void start() {
        // Cleared before the activity is built, so index 0 always holds the object that setup
        // passes to nativeSetObject.
        ShadowXmxx.calls.clear();
        activity = Robolectric.buildActivity(xmxx.class).setup().get();
    }

    @Test
    public void startsTheAppAndTheGameScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, xmxx.getContext());
        assertEquals(List.of(activity), ShadowXmxx.calls);
    }

    @Test
    public void paysOnlyWhenBillingAnswersPaid() throws JSONException {
        String order = "{\"PayFee\":\"6\",\"BuyStr\":\"gems\",\"FeeCode\":\"30000001\"}";
        xmxx.payEntrance(order);
        // Purchase answers 401 by default, which is not a paid code; 102 makes later orders count
        // as paid.
        xmxx.purchase.answerOrdersWith(102);
        xmxx.payEntrance(order);
        // For a PayFee of "6", the unpaid order is expected to report -1 and the paid one 600.
        assertEquals(List.of(activity, "gems -1", "gems 600"), ShadowXmxx.calls);
        // An order without FeeCode is expected to throw instead of reaching billing.
        assertThrows(JSONException.class, () -> xmxx.payEntrance("{\"PayFee\":\"6\",\"BuyStr\":\"gems\"}"));
    }

    @Test
    public void exitTellsTheGameThenKillsItsProcess() {
        xmxx.requestExit();
        // Index 1, because index 0 is the activity from nativeSetObject.
        assertEquals("exit, killed before: false", ShadowXmxx.calls.get(1));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void carrierFollowsTheImsiPrefix() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String[] imsis = {"460021234567890", "460061234567890", "460031234567890", "310260000000000", null};
        // Expected type for each IMSI at the same index; both the other prefix and null are
        // expected to give 8.
        int[] types = {5, 6, 7, 8, 8};
        for (int i = 0; i < imsis.length; i++) {
            shadowOf(telephony).setSubscriberId(imsis[i]);
            // The IMSI is the assertion message, so a failure names the case that broke.
            assertEquals(imsis[i], types[i], xmxx.getIMSIType());
        }
    }

    @Test
    public void networkIsTheActiveTypeOrMinusOne() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertEquals(ConnectivityManager.TYPE_WIFI, xmxx.getConnectedType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(-1, xmxx.getConnectedType());
    }
}
