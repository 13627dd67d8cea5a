/*
 * Checks the dashboard in StartActivity. The first launch stores English and shows five entries;
 * the toolbar's language item toggles between English and Telugu; the privacy item and the home
 * item swap the fragment shown; and back from a details screen returns to the dashboard. Menu
 * items are picked through the toolbar of whichever fragment is shown at the time, so every menu
 * step first finds that fragment.
 */
package com.tcs.mgnregs.telangana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DashboardTest extends AppTestBase {

    /** Picks a menu item of the toolbar that the shown screen set as the action bar. */
    private static void menu(StartActivity activity, int item) {
        // Moving the clock 100 ms also runs work posted with a short delay, which a plain idle()
        // would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar toolbar = (Toolbar) shown(activity).getView().findViewById(R.id.myToolbar);
        // performIdentifierAction returns false when no item has that id or nothing handles it, so
        // the test fails here in that case.
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        // Idling runs whatever the item's handler posted, so the caller sees its effect.
        idle();
    }

    @Test
    public void firstLaunchStoresEnglishAndShowsTheFiveEntries() {
        StartActivity activity = dashboard();
        assertTrue(shown(activity) instanceof DashBoardFragment);
        // The first launch writes "en" when no language is stored yet.
        assertEquals("en", activity.getSharedPreferences(StartActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString(StartActivity.LanguageSelected, null));
        assertEquals("Work Details", text(activity, R.id.work_code_details));
        assertEquals("Household Details", text(activity, R.id.house_hold_details));
        assertEquals("Asset Details", text(activity, R.id.asset_details));
        assertEquals("FTO Details", text(activity, R.id.fto_details));
        assertEquals("Demand Details", text(activity, R.id.demand_details));
    }

    @Test
    public void languageItemSwitchesBetweenEnglishAndTelugu() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        menu(controller.get(), R.id.lang);
        assertEquals("te", controller.get().getSharedPreferences(StartActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString(StartActivity.LanguageSelected, null));
        // No new activity is built, so the dashboard's text changes in the running activity.
        assertEquals("పని వివరాలు", text(controller.get(), R.id.work_code_details));
        // The second pick brings English back, showing that the item toggles rather than always
        // setting Telugu.
        menu(controller.get(), R.id.lang);
        assertEquals("Work Details", text(controller.get(), R.id.work_code_details));
    }

    @Test
    public void privacyPolicyOpensAndHomeReturns() {
        StartActivity activity = dashboard();
        menu(activity, R.id.privacy);
        assertTrue(shown(activity) instanceof PrivacyPolicyFragment);
        assertTrue(text(activity, R.id.first).startsWith("MGNREGS-Telangana is a Government of Telangana"));
        menu(activity, R.id.home);
        assertTrue(shown(activity) instanceof DashBoardFragment);
    }

    @Test
    public void backFromADetailsScreenReturnsToTheDashboard() throws Exception {
        // The FTO code opens the screen; the fto_number text filling in shows the reply has been
        // handled, and back is pressed only after that.
        StartActivity activity = scan(dashboard(), R.id.fto_details, "TS1410010_031226FTO_142857");
        waitFor(() -> text(activity, R.id.fto_number).length() > 0);
        Fragment details = shown(activity);
        assertTrue(details instanceof FTODetailsFragment);
        activity.onBackPressed();
        // shown idles the looper first, so a fragment change posted by the back press has run
        // before this check.
        assertTrue(shown(activity) instanceof DashBoardFragment);
    }
}
