/*
 * Covers the path from a dashboard tap to the scanner and back. The real CaptureActivity decodes a
 * drawn QR frame fed through the camera shadow, returns the code and releases the camera, and the
 * dashboard then opens the household screen. Other tests tap entries with no network, with the
 * camera permission granted or denied after the request, and with an empty scanned code. frame
 * builds the image the camera would deliver, as a YUV 4:2:0-sized buffer that CaptureActivity
 * reads only for its luminance.
 */
package com.tcs.mgnregs.telangana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tcs.mgnregs.telangana.scanner.CaptureActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends AppTestBase {

    /** A 640x480 preview frame (its luminance plane) showing a QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // 640*480*3/2 = 460800 bytes: a 307200-byte luminance plane followed by chroma bytes left
        // at zero, which the decode never reads.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 400x400 code sits at x 120..519 and y 40..439, centred in 640x480
                // ((640-400)/2 = 120, (480-400)/2 = 40); every other pixel is light.
                boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                // Dark modules are 0 and light ones 255 in the luminance plane.
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    private static StartActivity tapWithoutCamera(int entry) {
        StartActivity activity = dashboard();
        // The camera feature is present but the permission is not granted, so the tap asks for the
        // permission instead of starting the scanner.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity.findViewById(entry).performClick();
        return activity;
    }

    @Test
    public void aScannedCodeOpensTheChosenDetailsScreen() throws Exception {
        StartActivity activity = dashboard();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity.findViewById(R.id.house_hold_details).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        // The scanner is built from the intent the tap started, and setup runs onResume, which
        // opens the shadow camera.
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
        // camera is private, so reflection fetches it in order to feed it a frame.
        Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
        // The frame is handed to onPreviewFrame as if the camera had produced it; the decode must
        // find the code in it.
        shadowOf(camera).invokePreviewCallback(frame("141001001001010001"));
        assertTrue(scanner.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
        Intent result = shadowOf(scanner.get()).getResultIntent();
        assertEquals("141001001001010001", result.getStringExtra("data"));
        // Pausing runs onPause, which must release the camera.
        scanner.pause();
        assertTrue(shadowOf(camera).isReleased());

        // The dashboard receives the scanner's own result intent, so the same "data" extra carries
        // the code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertTrue(shown(activity) instanceof DetailsHousehold);
        // The household screen is shown at once, and its header fills once the reply arrives.
        waitFor(() -> "Bandi Ramaiah".equals(text(activity, R.id.family_head_name)));
    }

    @Test
    public void withoutNetworkAnEntryAsksForInternet() {
        StartActivity activity = dashboard();
        // A null active network counts as offline: the tap asks to open settings and starts no
        // scanner.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.work_code_details).performClick();
        assertEquals("Please turn on the internet. Open the settings?", dialogMessage());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void grantingTheCameraStartsTheScanner() {
        StartActivity activity = tapWithoutCamera(R.id.asset_details);
        // The tap's permission request shows up as an activity started for result, and its request
        // code is passed back with the answer.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting is enough: the answer alone starts the scanner.
        activity.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void denyingTheCameraSaysSo() {
        StartActivity activity = tapWithoutCamera(R.id.asset_details);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        activity.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows a toast and starts no scanner.
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void anEmptyScanAsksToTryAgain() {
        // An empty code is handed back as if it had been scanned; the dashboard stays, and the
        // latest dialog is titled for a retry.
        StartActivity activity = scan(dashboard(), R.id.work_code_details, "");
        assertTrue(shown(activity) instanceof DashBoardFragment);
        assertEquals("Please try again...........", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
