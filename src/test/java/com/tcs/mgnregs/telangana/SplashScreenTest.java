/*
 * Robolectric tests that drive SplashScreenNew through its startup paths and check what it does
 * next: open StartActivity, show a dialog, or start a download view. launch gives the telephony
 * service a device ID, builds and resumes the activity, then advances the main looper. Tests that
 * change the server stop standIn first and may start a new StandIn in its place before launching.
 */
package com.tcs.mgnregs.telangana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashScreenTest extends AppTestBase {

    private SplashScreenNew launch() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
        SplashScreenNew splash = Robolectric.buildActivity(SplashScreenNew.class).setup().get();
        // Advancing 1500 ms runs main-looper tasks posted with delays inside that window; without
        // it, delayed startup work would not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    private static Intent nextStarted(SplashScreenNew splash) throws Exception {
        // The start may be recorded only after launch returns, so the test polls with peek, which
        // leaves the intent queued, before taking it with get.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void sameVersionOpensTheDashboard() throws Exception {
        SplashScreenNew splash = launch();
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(DEVICE, Functions.getImei());
    }

    @Test
    public void withoutNetworkItAsksForInternet() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the connectivity manager report no connection, so no request
        // is sent and no activity is started.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenNew splash = launch();
        assertEquals("Internet connection needed!", dialogMessage());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void anUnreachableServerIsAConnectionError() throws Exception {
        // Once the process is stopped, the configured URL points at a closed port, so the request
        // fails.
        standIn.stop();
        launch();
        waitForDialog("Server Connection Error");
    }

    @Test
    public void aSkippableUpdateCanBeCancelledIntoTheApp() throws Exception {
        standIn.stop();
        // The new server gets the arguments --version 1.0.6, and the test expects an update prompt
        // that can be dismissed into the app.
        standIn = new StandIn("--version", "1.0.6");
        SplashScreenNew splash = launch();
        waitForDialog("Please Download new version");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateOnlyOffersTheDownload() throws Exception {
        // No launch here: getparse gets the response text directly, so no server or device ID is
        // needed.
        SplashScreenNew splash = Robolectric.buildActivity(SplashScreenNew.class).setup().get();
        splash.getparse("{\"STATUS\":\"NOTREGISTERED\",\"VERSION\":\"1.0.6\",\"IS_SKIPPABLE\":\"N\","
                + "\"URL\":\"http://127.0.0.1/app.apk\",\"IMEI\":\"\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Download new version", dialogMessage());
        // With IS_SKIPPABLE set to N, the positive button is hidden, so the download button is the
        // only way out.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() != android.view.View.VISIBLE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's activity start is recorded only after the main looper runs.
        idle();
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());
    }
}
