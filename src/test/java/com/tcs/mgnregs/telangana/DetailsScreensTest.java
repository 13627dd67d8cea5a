/*
 * Checks the four details screens (work, household, assets and FTO) after a scan: header texts,
 * groups and children of the expandable lists, Telugu fields, and the dialogs for unknown codes,
 * replies that do not parse and an FTO status other than EXIST. The helpers read list rows
 * straight from the adapter, passing no parent, so no list layout is needed. The last test calls
 * InternetConnection directly, with a reply cut off in the middle of its body.
 */
package com.tcs.mgnregs.telangana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailsScreensTest extends AppTestBase {

    /** Waits until the screen's list has its adapter and returns it. */
    private static ExpandableListAdapter list(StartActivity activity, int id) throws Exception {
        ExpandableListView view = (ExpandableListView) activity.findViewById(id);
        // Waiting for the adapter waits for the screen to fill its list.
        waitFor(() -> view.getExpandableListAdapter() != null);
        return view.getExpandableListAdapter();
    }

    private static String child(ExpandableListAdapter adapter, int group, int id) {
        // Only the first child of a group is read; null is passed both as the view to reuse and as
        // the parent.
        View row = adapter.getChildView(group, 0, true, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String group(ExpandableListAdapter adapter, int group) {
        View row = adapter.getGroupView(group, false, null, null);
        return ((TextView) row.findViewById(R.id.lblListHeader)).getText().toString();
    }

    @Test
    public void workShowsItsHeaderEstimationAndExpenditure() throws Exception {
        StartActivity activity = scan(dashboard(), R.id.work_code_details, "1410010010IF93393");
        ExpandableListAdapter adapter = list(activity, R.id.exp_lv);
        assertEquals("Farm pond in the land of Bandi Ramaiah", text(activity, R.id.work_name));
        assertEquals("In progress", text(activity, R.id.work_status));
        assertEquals("Estimation Details", group(adapter, 0));
        // Values in the rows are expected with a leading tab.
        assertEquals("\t150000", child(adapter, 0, R.id.total_amount_es));
        assertEquals("Expenditure Details", group(adapter, 1));
        assertEquals("\t12500", child(adapter, 1, R.id.material_amount_ex));
        assertEquals("\t44 %", child(adapter, 1, R.id.completed_percent_ex));
    }

    @Test
    public void householdShowsItsHeaderAndWageSeekers() throws Exception {
        StartActivity activity = scan(dashboard(), R.id.house_hold_details, "141001001001010001");
        ExpandableListAdapter adapter = list(activity, R.id.lv_workers_name);
        assertEquals("Bandi Ramaiah", text(activity, R.id.family_head_name));
        assertEquals("58", text(activity, R.id.no_days_remaining));
        // The household's single group header holds the count of wage seekers, here 3, matching
        // its three children.
        assertEquals("\t3", group(adapter, 0));
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals("Lakshmi Bandi", ((TextView) adapter.getChildView(0, 1, false, null, null)
                .findViewById(R.id.ws_name)).getText().toString());
    }

    @Test
    public void householdInTeluguShowsTheTeluguFields() throws Exception {
        setLanguage("te");
        StartActivity activity = scan(dashboard(), R.id.house_hold_details, "141001001001010001");
        ExpandableListAdapter adapter = list(activity, R.id.lv_workers_name);
        assertEquals("బండి రామయ్య", text(activity, R.id.family_head_name));
        assertEquals("నల్గొండ", text(activity, R.id.district_name));
        assertEquals("లక్ష్మి బండి", ((TextView) adapter.getChildView(0, 1, false, null, null)
                .findViewById(R.id.ws_name)).getText().toString());
    }

    @Test
    public void assetsShowOneGroupPerWorkWithDatesAndPlace() throws Exception {
        StartActivity activity = scan(dashboard(), R.id.asset_details, "141001001001010001");
        ExpandableListAdapter adapter = list(activity, R.id.exp_lv_assets);
        // One group per work: two works give two groups, and each group header is its work's name.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Mango plantation of Bandi Ramaiah", group(adapter, 1));
        assertEquals("\t66500", child(adapter, 0, R.id.total_amount_ex));
        assertEquals("\t28/11/2026", child(adapter, 0, R.id.end_date_ex));
        assertEquals("\t17.2265", child(adapter, 0, R.id.latitutde));
        assertEquals("\t79.1284", child(adapter, 0, R.id.longitude));
        // The first asset's row has no image, so ll_img is GONE; that same row is then passed back
        // as the view to reuse for the second asset.
        View withoutImage = adapter.getChildView(0, 0, true, null, null);
        assertEquals(View.GONE, withoutImage.findViewById(R.id.ll_img).getVisibility());
        // Reusing the row whose image was hidden means the adapter must set ll_img VISIBLE again,
        // not just rely on a freshly inflated row.
        assertEquals(View.VISIBLE, adapter.getChildView(1, 0, true, withoutImage, null).findViewById(R.id.ll_img).getVisibility());
    }

    @Test
    public void ftoShowsItsDetails() throws Exception {
        // the stand-in's reply holds a JSON null (Remarks_TEL)
        StartActivity activity = scan(dashboard(), R.id.fto_details, "TS1410010_031226FTO_142857");
        // fto_number fills only once the reply has been shown, so it marks the end of loading.
        waitFor(() -> text(activity, R.id.fto_number).length() > 0);
        assertEquals("TS1410010_031226FTO_142857", text(activity, R.id.fto_number));
        assertEquals("04/12/2026", text(activity, R.id.fto_uploaded_date));
        // The amount is expected with the suffix " Rs.".
        assertEquals("4200 Rs.", text(activity, R.id.amount));
        assertEquals("Bandi Ramaiah", text(activity, R.id.account_holder_name));
    }

    @Test
    public void unknownCodesAreReportedOnEveryScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each row pairs a dashboard entry with the message expected for an unknown code; three
        // come from string resources, so they follow the locale, and the FTO one is a literal.
        Object[][] screens = {
                {R.id.work_code_details, app.getString(R.string.workcard_doesnot_exist)},
                {R.id.house_hold_details, app.getString(R.string.household_doesnot_exist)},
                {R.id.asset_details, app.getString(R.string.asset_does_not_exist)},
                {R.id.fto_details, "No data available"}};
        // One dashboard serves all four scans, so cancelling each dialog must bring the dashboard
        // back for the next tap.
        StartActivity activity = dashboard();
        for (Object[] screen : screens) {
            // "999" is expected to be unknown to every screen.
            scan(activity, (Integer) screen[0], "999");
            waitForDialog((String) screen[1]);
            // The negative button closes the report; the check after it shows the dashboard is
            // back.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(shown(activity) instanceof DashBoardFragment);
        }
    }

    @Test
    public void repliesThatDoNotParseAreReportedOnEveryScreen() throws Exception {
        // Every lookup now gets an HTML page instead of JSON, and each of the five screens must
        // report it with the try_again text.
        Functions.Url = serve(OK + "<html><body>Service Unavailable</body></html>");
        String tryAgain = RuntimeEnvironment.getApplication().getString(R.string.try_again);
        StartActivity activity = dashboard();
        for (int entry : new int[]{R.id.work_code_details, R.id.house_hold_details, R.id.asset_details,
                R.id.fto_details, R.id.demand_details}) {
            scan(activity, entry, "141001001001010001");
            // isShowing is checked as well, because getLatestAlertDialog still returns the
            // previous round's dialog, with the same message, after it was closed.
            waitFor(() -> tryAgain.equals(dialogMessage()) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(shown(activity) instanceof DashBoardFragment);
        }
    }

    @Test
    public void anFtoStatusOtherThanExistIsReported() throws Exception {
        // The reply is valid JSON with an FTO_Status other than EXIST, so it parses but is
        // reported as no data.
        Functions.Url = serve(OK + "{\"FTO_Status\":\"NOT EXIST\"}");
        scan(dashboard(), R.id.fto_details, "TS1410010_031226FTO_999999");
        waitForDialog("No data available");
    }

    @Test
    public void aDroppedConnectionGivesNoPartialReply() throws Exception {
        String part = "{\"FTO_Status\":\"EXIST\",\n";
        // The head announces a chunked body, but only one chunk is sent, with no closing zero-size
        // chunk, before the connection closes; the chunk size is hex, so the 23-character part is
        // sent as "17".
        String url = serve("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                + Integer.toHexString(part.length()) + "\r\n" + part + "\r\n");
        // internetConnect is expected to return the string "null" rather than the partial text.
        assertEquals("null", InternetConnection.internetConnect(url + "getFTODetails/TS1410010_031226FTO_142857"));
    }
}
