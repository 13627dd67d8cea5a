/*
 * Drives the demand screen for one household: the scan opens a list of two demand cards, and
 * tapping a card asks for confirmation before the demand is uploaded. The tests cover a successful
 * upload that marks both the card and the stored row, and a second upload of the same demand being
 * refused. They also cover a failed connection leaving no progress dialog, statuses other than
 * success shown in the chosen language, and an upload reply without a code shown whole. Each
 * outcome is read from the latest alert dialog.
 */
package com.tcs.mgnregs.telangana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DemandTest extends AppTestBase {
    /**
     * The household code scanned in most of these tests; its demand list holds two cards.
     */
    private static final String HOUSEHOLD = "141001001001010001";

    /** Opens the household's demands and waits for its cards. */
    private static RecyclerView demands(StartActivity activity) throws Exception {
        scan(activity, R.id.demand_details, HOUSEHOLD);
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // An adapter can exist before the reply is handled, so the wait is for exactly two items,
        // not just for an adapter.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // Robolectric lays out nothing by itself, so the list is measured and laid out at
        // 1080x1920; without this, findViewHolderForAdapterPosition finds no holder.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        return cards;
    }

    /** Taps the card, confirms the submission and waits for the server's answer. */
    private static void submit(RecyclerView cards, int position, String answer) throws Exception {
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap must open this confirmation first; its positive button then starts the upload.
        assertEquals("Do you want to submit?", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog(answer);
    }

    @Test
    public void anOpenDemandIsSubmittedAndMarked() throws Exception {
        StartActivity activity = dashboard();
        RecyclerView cards = demands(activity);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ramaiah Bandi", ((TextView) card.findViewById(R.id.work_name)).getText().toString());
        assertEquals("14/12/2026", text(activity, R.id.from_date));

        // the stand-in accepts it only with this card's own dates
        submit(cards, 0, "Demand submitted successfully");
        // The success dialog is closed with its positive button, and the looper is idled, before
        // the marks are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Index 7 of the first stored row turns to "Y" here, while a reply without a code leaves
        // it at "N" (see anUploadReplyWithoutACodeIsShownWhole).
        assertEquals("Y", Functions.getHouseDetailsTotal().get(0).get(7));
        // A new layout rebinds the card, so its background shows the change.
        cards.layout(0, 0, 1080, 1920);
        View marked = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl);
        // The marked card's background is expected as this opaque ARGB colour.
        assertEquals(0xffff9900, ((ColorDrawable) marked.getBackground()).getColor());
    }

    @Test
    public void aDemandSubmittedElsewhereIsRefused() throws Exception {
        // Two dashboards load the same household separately, so the second still has the demand
        // open when it submits.
        RecyclerView first = demands(dashboard());
        RecyclerView second = demands(dashboard());
        submit(first, 1, "Demand submitted successfully");
        // The refusal expected here means the service keeps the first screen's submission and
        // rejects the same demand from the second.
        submit(second, 1, "Demand already submitted");
    }

    @Test
    public void aFailedUploadLeavesNoProgressDialog() throws Exception {
        RecyclerView cards = demands(dashboard());
        // The service is stopped after the cards have loaded, so only the upload's connection
        // fails.
        standIn.stop();
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The error dialog's message holds the exception's name; once it shows, no progress dialog
        // may still be showing.
        waitFor(() -> dialogMessage() != null && dialogMessage().contains("ConnectException"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void aStatusOtherThanSuccessIsShownInTheChosenLanguage() throws Exception {
        StartActivity activity = scan(dashboard(), R.id.demand_details, "141001001001010002");
        waitForDialog("No open demand for this household");
        // Telugu is stored before the next dashboard is built, so the same status comes back in
        // Telugu.
        setLanguage("te");
        activity = scan(dashboard(), R.id.demand_details, "141001001001010002");
        waitForDialog("ఈ కుటుంబానికి పెండింగ్ డిమాండ్ లేదు");
        // The status also appears in the screen's text view, not only in the dialog.
        assertEquals("ఈ కుటుంబానికి పెండింగ్ డిమాండ్ లేదు", text(activity, R.id.text));
        // A status other than the two above is expected exactly as sent, even with Telugu chosen.
        Functions.Url = serve(OK + "{\"Demand_Status\":\"Device not registered\"}");
        scan(dashboard(), R.id.demand_details, "141001001001010002");
        waitForDialog("Device not registered");
    }

    @Test
    public void anUploadReplyWithoutACodeIsShownWhole() throws Exception {
        RecyclerView cards = demands(dashboard());
        // Only the upload address is redirected, so the card list still comes from the StandIn.
        Functions.UPLOAD_URL = serve(OK + "Service Unavailable");
        submit(cards, 0, "Service Unavailable");
        // The row stays "N": a reply without a code does not mark the demand.
        assertEquals("N", Functions.getHouseDetailsTotal().get(0).get(7));
    }
}
