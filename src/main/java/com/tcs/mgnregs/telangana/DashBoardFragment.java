/*
 * Home screen that offers five scan-based lookups: each tap checks connectivity, records the
 * chosen lookup in the static moduleSelected, then checks the camera permission and launches the
 * scanner activity. The scanned code returns through onActivityResult, and addFragment picks a
 * detail fragment from moduleSelected, passes the code under INTENT_SCAN_DATA and swaps it into
 * frame_lay on the back stack. The options menu switches between English and Telugu, saving the
 * choice in "MyPrefs" and recreating the activity, or opens the privacy policy. The host activity
 * must implement OnHeadlineSelectedListener; onAttach stores it and onCreate calls it with 0.
 */
package com.tcs.mgnregs.telangana;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tcs.mgnregs.telangana.scanner.CaptureActivity;

import java.util.Locale;

public class DashBoardFragment extends Fragment {

    /**
     * Bundle key the detail fragments read the scanned code from.
     */
    public static String INTENT_SCAN_DATA = "SCANNED_DATA";
    public static String TAG = "DashBoardFragment";
    /**
     * Static, so the last chosen lookup outlives this fragment instance and is what addFragment
     * reads when the scan result arrives.
     */
    public static String moduleSelected = null;
    /**
     * Preference key under which setLocale stores the language code.
     */
    public static final String LanguageSelected = "languageKey";
    SharedPreferences sharedpreferences;
    /**
     * Matched in onRequestPermissionsResult to pick out the camera request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private Context mContext;
    private SharedPref mSharedPref;
    private OnHeadlineSelectedListener mCallback;
    private TextView TvWorkDetails, TvHouseHold, TvAssetDetails,TvFTODetails,TvDemandDetails;
    private Locale myLocale;
    View view;
    private String qrCode; // Variable to catch the qr code


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Safe only because onAttach runs before onCreate and has already set mCallback; the 0
        // tells the host which entry is active.
        mCallback.onArticleSelected(0);
        mContext = getActivity();
        // Created once per instance, reused if already set.
        if (mSharedPref == null) {
            mSharedPref = new SharedPref(mContext);
        }



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_dash_board, container, false);
        // Set here rather than in onCreate, so setLocale works only after the view has been
        // created.
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Toolbar toolBar = (Toolbar)view.findViewById(R.id.myToolbar);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolBar);

        // Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);

        TvWorkDetails = (TextView) view.findViewById(R.id.work_code_details);
        TvWorkDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before scanning because the detail screen opened
                // afterwards needs the network; offline taps only show the settings prompt and
                // leave moduleSelected unchanged.
                if(Functions.isConnectedToInternet(getActivity())) {
                    moduleSelected = "WorkDetails";
                    ScanCall();
                }
                else{
                    AlertForInternet();
                }
            }
        });

        TvHouseHold = (TextView) view.findViewById(R.id.house_hold_details);
        TvHouseHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Functions.isConnectedToInternet(getActivity())) {
                    moduleSelected = "HouseHold";
                    ScanCall();
                }
                else{
                    AlertForInternet();
                }
            }
        });

        TvAssetDetails = (TextView) view.findViewById(R.id.asset_details);
        TvAssetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Functions.isConnectedToInternet(getActivity())) {
                    moduleSelected = "AssetDetails";
                    ScanCall();
                }
                else{
                    AlertForInternet();
                }
            }
        });

        TvFTODetails = (TextView) view.findViewById(R.id.fto_details);
        TvFTODetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Functions.isConnectedToInternet(getActivity())) {
                    moduleSelected = "FTODetails";
                    ScanCall();
                }
                else{
                    AlertForInternet();
                }
            }
        });

        TvDemandDetails = (TextView) view.findViewById(R.id.demand_details);
        TvDemandDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Functions.isConnectedToInternet(getActivity())) {
                    moduleSelected = "DemandDetails";
                    ScanCall();
                }
                else{
                    AlertForInternet();
                }
            }
        });

        return view;
    }

    /**
     * Non-cancellable prompt; the button labelled yes is wired as the negative button and opens
     * system settings, the one labelled no just closes it.
     */
    private void AlertForInternet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setTitle(R.string.no_internet)
                .setMessage(R.string.turn_internet_on)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Request code 0; the result still lands in onActivityResult, which does
                        // not check the code.
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                    }
                }).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();


    }


    /**
     * Saves the code with commit, so it is written before the activity is recreated, then sets the
     * JVM default locale and pushes it into the resource configuration so strings load in that
     * language.
     */
    public void setLocale(String lang) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LanguageSelected, lang);
        editor.commit();

        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * Only checks for a camera feature; permission must already be granted, which ScanCall and
     * onRequestPermissionsResult ensure before calling this.
     */
    public void qrTagScanCall() {


        if (isCameraAvailable()) {
            try {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 1; the scanner returns the code as the "data" extra.
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "ActivityNotFoundException occured :" + e.getLocalizedMessage().toString());
            } catch (Exception e) {
                Log.i(TAG, "Exception occured : " + e.getStackTrace().toString());
            }
        } else {
            Toast.makeText(mContext, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * When permission is already granted the scanner opens at once; otherwise the request result
     * decides, through onRequestPermissionsResult, whether it opens.
     */
    public void ScanCall() {
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            qrTagScanCall();
        } else {
            // True only after an earlier denial without "don't ask again", so the hint appears on
            // a repeat request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                Toast.makeText(mContext, "Permission needed to open scanner", Toast.LENGTH_SHORT).show();
            }
            // Asked through the fragment, so the answer comes to its onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);

        }
    }


    public boolean isCameraAvailable() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Handles every result with no request or result code check, including the return from the
     * settings screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //Getting the passed result from the children activity,the scanner
            qrCode = data.getExtras().getString("data");
            Log.d("LoginFragment","qrCode"+ qrCode);

            // A null code is ignored; an empty one asks the user to retry; anything else opens the
            // detail screen.
            if(qrCode!=null) {
                if (qrCode.length() > 0) {
                    addFragment(qrCode);
                } else {
                    new AlertDialog.Builder(getActivity()).setTitle("Please try again...........")
                            .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void onPrepareOptionsMenu(Menu menu){
        // Cleared first so re-preparing the menu does not add the same items twice.
        if(menu.hasVisibleItems()){
            menu.clear();
        }
        try {
            getActivity().getMenuInflater().inflate(R.menu.menu_dash_board, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item){
        final int id = item.getItemId();

        switch (id){

            case R.id.lang:
                // Toggles: English switches to Telugu, any other default language switches to
                // English.
                if(Locale.getDefault().getLanguage().equals("en")) {
                        setLocale("te");
                    }
                else{
                        setLocale("en");
                    }
                // Recreating reloads every view so the new resource configuration takes effect.
                getActivity().recreate();

                 break;

            case R.id.privacy:
                Fragment fragment = new PrivacyPolicyFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Added to the back stack so Back returns to this dashboard.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.frame_lay, fragment)
                        .addToBackStack("first")
                        .commit();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Maps moduleSelected to a detail screen, for example a tap on the household entry sets
     * "HouseHold", so a scan of "ABC" opens DetailsHousehold with "ABC" under SCANNED_DATA.
     */
    public void addFragment(String qrCodeVal) {


        Bundle bundle = new Bundle();
        bundle.putString(INTENT_SCAN_DATA, qrCodeVal);


        Fragment fragment = null;
        // Compares references; it matches because moduleSelected is only ever assigned these same
        // string literals in the click handlers.
        if(moduleSelected == "HouseHold"){
            fragment = new DetailsHousehold();
        }
        else if(moduleSelected == "AssetDetails"){
            fragment = new DetailsAssetModule();
        }
        else if(moduleSelected == "WorkDetails"){
            fragment = new DetailsWorkFragment();
        }
        else if(moduleSelected == "FTODetails"){
            fragment = new FTODetailsFragment();
        }

        else if(moduleSelected == "DemandDetails"){
            fragment = new DemandDetailsFragment();
        }

        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Replaces whatever is in frame_lay and keeps the dashboard on the back stack under the
        // name "first".
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.frame_lay, fragment)
                .addToBackStack("first")
                .commit();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array means the request was interrupted and is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    qrTagScanCall();
                } else {
                    Toast.makeText(mContext, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


}
