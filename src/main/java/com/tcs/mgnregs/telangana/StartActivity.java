/*
 * Hosts the dashboard screen and sets the app language before showing it. onCreate reads the saved
 * language code from private preferences. go() then picks an English or Telugu locale, writes it
 * into the resource configuration and puts a DashBoardFragment in the frame layout. If no code is
 * saved, setLocale stores "en" and restarts the activity, so the next onCreate takes the
 * saved-language path. Fragments report a position through onArticleSelected, and onBackPressed
 * uses it to choose between going back to the dashboard and ending the process.
 */
package com.tcs.mgnregs.telangana;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

@SuppressWarnings("ALL")
public class StartActivity extends AppCompatActivity implements OnHeadlineSelectedListener {

    /**
     * Name of the preference file and the key under which the chosen language code is stored.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String LanguageSelected = "languageKey";
    View view;
    final String[] items = {"English", "తెలుగ" };
    private String selectLanguage;
    private Locale myLocale;
    private Toolbar toolBar;
    SharedPreferences sharedpreferences;
    /**
     * Last position reported by a fragment; it starts at 0, so Back exits until a fragment reports
     * 1.
     */
    private int position ;
    ProgressDialog Asyncdialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Asyncdialog = new ProgressDialog(this);
        Asyncdialog.setMessage("Please wait..");
        Asyncdialog.setCancelable(false);
        Asyncdialog.setCanceledOnTouchOutside(false);

        view = new View(this);

        toolBar = (Toolbar) findViewById(R.id.myToolbar);
        setSupportActionBar(toolBar);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        selectLanguage = sharedpreferences.getString(LanguageSelected, null);
        // On API 22 and below, go() runs at once; on newer levels the dialog is shown and the UI
        // thread sleeps for one second first, and an interruption skips go() entirely.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            go();
        } else {
            try {
                Asyncdialog.show();
                Thread.sleep(1000);
                go();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void go() {
        Asyncdialog.dismiss();
        // Nothing is saved yet, as on first launch: setLocale stores "en" and recreates the
        // activity.
        if(selectLanguage == null){
            setLocale("en");
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay, new DashBoardFragment()).addToBackStack(null).commit();

        } else{
            // Only an exact "en" gives English; any other saved code falls back to Telugu.
            if(selectLanguage.compareTo("en") == 0){
                myLocale = new Locale("en");
                Locale.setDefault(myLocale);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
            }else{
                myLocale = new Locale("te");
                Locale.setDefault(myLocale);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay, new DashBoardFragment()).addToBackStack(null).commit();
        }
    }

    public void setLocale(String lang) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LanguageSelected, lang);
        // commit writes synchronously, so the recreated activity reads the new value in onCreate.
        editor.commit();
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        // Restarting the activity reloads its views under the updated locale.
        recreate();
    }


    @Override
    public void onArticleSelected(int position) {
      this.position=position;
    }

    @SuppressWarnings("deprecation")
    @Override

    public void onBackPressed() {
        // Position 1 shows a fresh dashboard instead of exiting; any other value ends the process
        // with status 1.
        if(position==1)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay, new DashBoardFragment()).addToBackStack(null).commit();
        }
        else
            System.exit(1);
    }
}
