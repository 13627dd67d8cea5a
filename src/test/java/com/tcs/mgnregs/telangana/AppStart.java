/*
 * Sets the device id on the telephony shadow, builds the splash screen and moves the clock past
 * its delay. It then waits until the splash either starts the next activity or shows a dialog. A
 * dialog ends the run with its message printed; otherwise the started intent builds StartActivity,
 * and its title and the five entry texts are printed. The StandIn is stopped in the finally block,
 * so it is shut down even when a step throws.
 */
package com.tcs.mgnregs.telangana;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app from its launcher, SplashScreenNew, in Robolectric against the
 * stand-in service, and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn standIn = new StandIn();
        try {
            // The id is set before the splash screen is built, so anything it reads from the
            // telephony service at creation sees AppTestBase.DEVICE.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(AppTestBase.DEVICE);
            SplashScreenNew splash = Robolectric.buildActivity(SplashScreenNew.class).setup().get();
            // Robolectric's main looper is paused, so delayed work runs only when the clock is
            // moved; moving it 1500 ms runs work posted with up to that delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Peeking leaves the started intent in place, so the next line can still take it.
            AppTestBase.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || AppTestBase.dialogMessage() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                System.out.println("Splash screen: " + AppTestBase.dialogMessage());
                return;
            }
            // Building StartActivity from the splash's own intent passes on any extras the splash
            // set.
            StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            System.out.println("== " + start.getSupportActionBar().getTitle() + " ==");
            for (int entry : new int[]{R.id.work_code_details, R.id.house_hold_details, R.id.asset_details,
                    R.id.fto_details, R.id.demand_details}) {
                System.out.println("[ " + ((TextView) start.findViewById(entry)).getText() + " ]");
            }
        } finally {
            standIn.stop();
        }
    }
}
