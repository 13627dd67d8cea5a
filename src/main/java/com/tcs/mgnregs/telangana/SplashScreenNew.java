/*
 * Decides at launch whether the app may open. It records the device ID, checks for a network, and
 * after a short delay posts that ID as JSON to the registration-status service. The reply's
 * STATUS, VERSION, IS_SKIPPABLE and URL fields decide the outcome. A registered or unregistered
 * device on the expected version goes straight to StartActivity, while any other version gets a
 * download prompt that may or may not be skippable. No network, a failed request or a malformed
 * reply each end in an alert whose choices close the app.
 */
package com.tcs.mgnregs.telangana;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.transition.Fade;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenNew extends AppCompatActivity {
    private String[] serData;
    private String[] columnData;
    String url = Functions.Url + "getRegistrationStatus",result="";
    private ArrayList<ArrayList<String>> dataList;
    private ProgressBar progressBar;
    /**
     * SPLASH_TIME_OUT_INTERNET is the delay, in milliseconds, between showing the splash and
     * sending the registration check.
     */
    private int SPLASH_TIME_OUT = 2000,SPLASH_TIME_OUT_INTERNET=1500;
    private String device_IMEI;
    private String jsonStr;
    private String Result="";
    private RequestQueue queue;
    private JSONObject jsonObj;
    /**
     * Must equal the server's VERSION string character for character for a normal start; "1.0.50"
     * and "1.0.5 " both count as different.
     */
    private String strVersion="1.0.5";
    /**
     * Filled from the server response in getparse. Url here is the download link from that
     * response, separate from Functions.Url.
     */
    String version,Status,Url,imei,is_skippable;
    URL url1;

    /**
     * Created in onCreate and dismissed in getparse; dismissing a dialog that is not showing has
     * no effect.
     */
    private ProgressDialog asyncDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        asyncDialog =  new ProgressDialog(SplashScreenNew.this);
        asyncDialog.setMessage("Please wait...");
        asyncDialog.setCancelable(false);
        asyncDialog.setCanceledOnTouchOutside(false);

        try {
            // getDeviceId needs phone-state permission. Any exception in this block is only
            // printed, and the splash stays on screen without a request being sent.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            device_IMEI = telephonyManager.getDeviceId();
            // Stored globally so later screens can read it through Functions.getImei.
            Functions.setImei(device_IMEI);
            if (Functions.isConnectedToInternet(this)) {
                // The Handler is bound to the main thread, so login runs on the UI thread after
                // 1500 ms, once the splash layout has had time to show.
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  try {
                                                      login();
                                                  } catch (JSONException e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }

                        , SPLASH_TIME_OUT_INTERNET);
            } else {
                // Without a network no request is attempted, and the user can only exit or open
                // settings.
                AlertUser("Internet connection needed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    public void login() throws JSONException {

        try {
            // Layers the spinner over the whole window inside a new centered RelativeLayout; each
            // call adds another such layer.
            ViewGroup layout = (ViewGroup) findViewById(android.R.id.content).getRootView();
            progressBar = new ProgressBar(this,null, android.R.attr.progressBarStyleLarge);
            progressBar.setIndeterminate(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout rl = new RelativeLayout(this);
            rl.setGravity(Gravity.CENTER);
            rl.addView(progressBar);
            layout.addView(rl, params);
            progressBar.setVisibility(View.VISIBLE);

            JSONObject parms = new JSONObject();
            // org.json drops a key whose value is null, so a null device ID sends {} with no IMEI
            // field.
            parms.put("IMEI", device_IMEI);
            final String mRequestBody = parms.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Functions.Url + "getRegistrationStatus",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers both callbacks on the main thread, so changing views
                            // here is allowed.
                            progressBar.setVisibility(View.GONE);
                            getparse(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.setVisibility(View.GONE);
                            AlertUser("Server Connection Error");
                            Log.e("VOLLEY", error.toString());
                        }
                    }
            ) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON text is sent as UTF-8 bytes, matching the charset declared in
                        // the content type.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            // Uses a 20000 ms timeout with one retry and the default multiplier of 1.0. The
            // retry's timeout grows to 20000 + 20000 × 1.0 = 40000 ms, so an unresponsive server
            // is given up on after about 60 s, and then the error alert appears.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued through RequestSingleton, using this activity as the context.
            RequestSingleton.getInstance(this).addToRequestQueue(stringRequest);
        } catch (Exception e) {

        }

    }

    public void getparse(String params) {
        // A reply that is not valid JSON raises JSONException and ends in the server error alert.
        try {

            // optString yields an empty string for a missing key, so the equals calls below never
            // see null; a reply without VERSION takes the update path.
            JSONObject jsonRootObject = new JSONObject(params);
            version=jsonRootObject.optString("VERSION").toString();
            is_skippable=jsonRootObject.optString("IS_SKIPPABLE").toString();
            imei=jsonRootObject.optString("IMEI").toString();
            Url=jsonRootObject.optString("URL").toString();
            Status=jsonRootObject.optString("STATUS").toString();

            // Any other STATUS, including a missing one, leaves the splash showing with the
            // spinner already hidden and no message.
            if(Status.equals("REGISTERED")||Status.equals("NOTREGISTERED")) {
                asyncDialog.dismiss();

                // This is an exact string match, so a server version of either "1.0.6" or "1.0.4"
                // leads to the update prompt.
                if (version.equals(strVersion))
                {

                    Intent i = new Intent(SplashScreenNew.this, StartActivity.class);
                    startActivity(i);

                    // On API 22 and later a one-second fade is set as this window's enter
                    // transition. Older versions use the custom animation pair, which must be
                    // applied right after startActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Fade fade = new Fade();
                        fade.setDuration(1000);
                        getWindow().setEnterTransition(fade);
                    }else{
                        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    }
                    // Finishing removes the splash from the back stack, so Back from StartActivity
                    // does not return here.
                    finish();
                }
                else if(is_skippable.equals("Y")) {
                    asyncDialog.dismiss();

                    new AlertDialog.Builder(SplashScreenNew.this)
                            .setCancelable(false)
                            .setTitle("MGNREGS Telamgana")
                            .setMessage("Please Download new version")


                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                // Cancel continues into the app exactly as a matching version
                                // would.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent i = new Intent(SplashScreenNew.this, StartActivity.class);
                                    startActivity(i);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        Fade fade = new Fade();
                                        fade.setDuration(1000);
                                        getWindow().setEnterTransition(fade);
                                    }else{
                                        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                                    }
                                    finish();
                                }

                            })


                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // OK opens the server-supplied link in whatever app handles it;
                                // the splash is not finished here.
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent viewIntent =
                                            new Intent("android.intent.action.VIEW",
                                                Uri.parse(Url));
                                    startActivity(viewIntent);

                                }

                            }).show();

                }
                else {
                    asyncDialog.dismiss();

                    // Without a skip option the only button opens the download link, so the app
                    // cannot be entered on this version.
                    new AlertDialog.Builder(SplashScreenNew.this)
                            .setCancelable(false)
                            .setMessage("Please Download new version")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    Intent viewIntent =
                                            new Intent("android.intent.action.VIEW",
                                                    Uri.parse(Url));
                                    startActivity(viewIntent);
                                }

                            }).show();
                }

                asyncDialog.dismiss();
            }

        } catch (JSONException e) {e.printStackTrace(); AlertUser("Server Connection Error");}
    }

    /**
     * Shown when there is no network, the request fails or the reply cannot be read. Both choices
     * end the process, and setCancelable(false) stops Back from closing the alert without a
     * choice.
     */
    private void AlertUser(String msg)
    {
        new AlertDialog.Builder(SplashScreenNew.this)
                .setCancelable(false)
                .setMessage(msg)
                .setNegativeButton("Exit", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Killing the process and then calling System.exit ends the whole app, not
                        // just this activity.
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);
                        System.exit(0);
                    }
                })
                .setPositiveButton("Go to settings", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The settings screen is started before the process ends, so it stays open
                        // as a separate app after this one is gone.
                        startActivityForResult(new Intent(
                                android.provider.Settings.ACTION_SETTINGS), 0);
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);
                        System.exit(0);
                    }
                })
                .show();

    }
}
