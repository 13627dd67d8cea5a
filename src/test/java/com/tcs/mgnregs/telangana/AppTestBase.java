/*
 * Gives each test a first-start app. Before each test it resets the static state in
 * DashBoardFragment, Functions and RequestSingleton and starts a StandIn; after it, it stops that
 * StandIn and closes any server opened by serve. The static helpers drive the app as a user would:
 * dashboard builds StartActivity, scan taps an entry and hands back a scanned code, and waitFor
 * moves the main looper until the app's background replies have been handled. serve gives a local
 * address with a fixed raw reply, which a test can put into a Functions URL.
 */
package com.tcs.mgnregs.telangana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.tcs.mgnregs.telangana.scanner.CaptureActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Runs each test against a fresh stand-in service, with the app's static state as at a first start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Used both as the IMEI set in Functions here and as the telephony device id in AppStart.
     */
    static final String DEVICE = "356938035643809";
    /** The head of a whole reply, whose body ends when the connection closes. */
    static final String OK = "HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n";
    StandIn standIn;
    /**
     * Set by serve; stopStandIn closes it, which makes the server thread's accept throw, and the
     * thread then returns.
     */
    private ServerSocket replies;

    @Before
    public void startApp() throws Exception {
        // An English default locale keeps the expected English strings independent of the machine
        // running the tests.
        Locale.setDefault(Locale.ENGLISH);
        // Static fields outlive a test within the same JVM, so each is set back as at a first
        // start: no module chosen, an empty household list and DEVICE as the IMEI.
        DashBoardFragment.moduleSelected = null;
        Functions.setHouseDetailsTotal(new ArrayList<ArrayList<String>>());
        Functions.setImei(DEVICE);
        // The singleton field is private, so it is read by reflection; a queue left from an
        // earlier test is stopped and the field cleared, so the next getInstance builds a new
        // queue on this test's application.
        Object queue = ReflectionHelpers.getStaticField(RequestSingleton.class, "mInstance");
        if (queue != null) {
            ((RequestQueue) ReflectionHelpers.getField(queue, "mRequestQueue")).stop();
            ReflectionHelpers.setStaticField(RequestSingleton.class, "mInstance", null);
        }
        standIn = new StandIn();
    }

    @After
    public void stopStandIn() throws Exception {
        standIn.stop();
        if (replies != null) {
            replies.close();
        }
    }

    /** Answers every request on a free port of 127.0.0.1 with the raw reply, then closes; returns its address. */
    String serve(String reply) throws IOException {
        // Port 0 picks any free port, 50 is the connection backlog, and binding to the loopback
        // address keeps the server on this machine.
        replies = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // Connections are served one at a time until accept throws, which happens once the
            // server socket is closed after the test.
            while (true) {
                try (Socket socket = replies.accept()) {
                    // ISO-8859-1 maps each byte to one char, so skipping length chars skips length
                    // bytes of the body.
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    int length = 0;
                    // The request head is read up to its blank line and only Content-Length is
                    // noted; for example, "Content-Length: 42" gives 42, since the prefix is 15
                    // characters long.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    // The request body is read past before the reply is written, so the whole
                    // request is consumed before the socket closes.
                    in.skip(length);
                    // The reply is sent exactly as given, head and body; the socket closes when
                    // the try ends, which ends the body of a reply sent with Connection: close.
                    socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive if the socket is never closed.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + replies.getLocalPort() + "/";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run, as the app's background work answers, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop gives up after 15 s of wall time and sleeps 10 ms between rounds, so network
        // threads can post their replies to the looper.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Stores the language as the app's language item does. */
    static void setLanguage(String language) {
        // commit writes synchronously, so the next activity that is built reads the new language.
        RuntimeEnvironment.getApplication().getSharedPreferences(StartActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(StartActivity.LanguageSelected, language).commit();
    }

    static StartActivity dashboard() {
        // setup runs create, start and resume, so the activity returned is resumed.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static Fragment shown(StartActivity activity) {
        // Fragment transactions that the app posts run only when the looper idles, so it idles
        // before looking in frame_lay.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_lay);
    }

    /** Taps a dashboard entry with the camera allowed and answers the scanner with the code. */
    static StartActivity scan(StartActivity activity, int entry, String code) {
        // With the permission granted and the camera feature present, the tap starts the scanner
        // at once instead of asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity.findViewById(entry).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // CaptureActivity itself never runs here; its result is delivered as it would send it,
        // RESULT_OK with the code in "data".
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("data", code));
        idle();
        return activity;
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown, or when the latest one has no message, such as a
        // dialog with only a title.
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static void waitForDialog(String message) throws Exception {
        waitFor(() -> message.equals(dialogMessage()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
