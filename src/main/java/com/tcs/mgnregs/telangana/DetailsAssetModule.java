/*
 * Shows the works recorded for a scanned code as an expandable list. onCreate picks English or
 * Telugu from the stored languageKey preference. onCreateView then builds the service URL from the
 * scanned argument and, when online, runs Download. Download fetches the reply off the UI thread;
 * back on the UI thread, parseJsonData turns Work_Details into Asset objects and populatingViews
 * hands them to ExpandableListAdapterAssets under a header. Being offline, an unusable reply or a
 * status other than EXIST each ends in a non-cancelable alert whose OK button returns to
 * DashBoardFragment.
 */
package com.tcs.mgnregs.telangana;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsAssetModule extends Fragment {
    /**
     * Set in onCreateView before Download is executed, and read later by doInBackground, so that
     * order must hold.
     */
    private String url;
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt by each successful parseJsonData call and passed as is to the adapter in
     * populatingViews.
     */
    private ArrayList<Asset> assetDetailsArrayList;
    private ExpandableListView mExpandableListView;
    private ExpandableListAdapterAssets mExpandableListAdapter;
    /**
     * Inflated with no parent so that it can be attached as a list header only once data has
     * arrived.
     */
    private View header;
    private RequestQueue queue;
    private String intentData;
    private OnHeadlineSelectedListener mListener;
    private SharedPreferences sharedpreferences;
    private Typeface tf;
    private Locale myLocale;


    public DetailsAssetModule() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already stored the listener by this point in the fragment lifecycle, so
        // mListener is not null here.
        mListener.onArticleSelected(1);
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tf = Typeface.createFromAsset(getActivity().getAssets(), "BRHTELRN.TTF");
        // A missing key makes the ternary yield 0 and selects English; any stored value other than
        // exactly "en" selects Telugu. For example, "te" gives a non-zero compareTo result and
        // falls to the else branch.
        if ((sharedpreferences.getString("languageKey", null) != null ? sharedpreferences.getString("languageKey", null).compareTo("en") : 0) == 0) {
            setLocale("en");
        } else
            setLocale("te");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_asset_module, container, false);

        header = inflater.inflate(R.layout.header_asset, null);
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.myToolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);


        // The fragment must be created with arguments that carry this key; the value is appended
        // to the request URL below.
        intentData = getArguments().getString(DashBoardFragment.INTENT_SCAN_DATA);

        mContext = getActivity();
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.exp_lv_assets);


        // The request is only attempted when a connection is reported, and the loading spinner
        // appears only in that case.
        if (Functions.isConnectedToInternet(mContext)) {
            url = Functions.Url + "getAssetDetailsPlay/" + intentData;
            Download download = new Download();
            download.execute();

        } else {
            new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle("MGNREGS Telangana")
                    .setMessage(R.string.no_internet)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Swaps the dashboard back into the shared container and adds the
                            // change to the back stack, so Back returns to this screen.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay,
                                    new DashBoardFragment()).addToBackStack(null).commit();

                        }
                    }).show();
        }
        return view;
    }

    /**
     * Non-static inner task, so it reads the fragment's url and mContext fields and calls its
     * parse and view methods.
     */
    public class Download extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Runs off the UI thread; the returned string goes to onPostExecute on the UI thread.
            return InternetConnection.internetConnect(url);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is dismissed before any alert is shown, so the two dialogs never stack.
            progressDialog.dismiss();

            // InternetConnection answers "null" when the request failed.
            if (s.equals("null")) {
                AlertUser(mContext.getString(R.string.try_again));
            } else {

                // The list is only built when parsing succeeded; on failure parseJsonData has
                // already shown its alert.
                if (parseJsonData(s)) {
                    populatingViews();

                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails at once
            // with a ClassCastException.
            mListener = (OnHeadlineSelectedListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to its former activity.
        mListener = null;
    }

    /**
     * Returns false after showing an alert when HH_Status is not "EXIST" or the reply does not
     * parse.
     */
    private boolean parseJsonData(String s) {
        try {
            JSONObject jsonRootObject = new JSONObject(s);
            String status = jsonRootObject.optString("HH_Status").toString();
            // optString returns an empty string for a missing key, so a reply without HH_Status is
            // also treated as not existing.
            if (!status.equals("EXIST")) {
                AlertUser(getString(R.string.asset_does_not_exist));
                return false;
            }else {
                assetDetailsArrayList = new ArrayList<>();
                // A missing Work_Details array leaves the list empty but still returns true, so an
                // empty list with only its header is shown.
                JSONArray jsonArrayWorks = jsonRootObject.optJSONArray("Work_Details");
                //Iterate the jsonArray and collect an asset from each JSONObject
                if (jsonArrayWorks != null) {
                    for (int i = 0; i < jsonArrayWorks.length(); i++) {
                        JSONObject jsonObject = jsonArrayWorks.getJSONObject(i);
                        Asset assetDetails = new Asset();
                        // Assigning the work properties into instance of asset class model
                        String startDate = jsonObject.optString("START_DATE").toString();
                        String personDaysGen = jsonObject.optString("PERSON_DAYS_GEN").toString();
                        String workName = jsonObject.optString("WORK_NAME").toString();
                        String lastPayorderDate = jsonObject.optString("LAST_PAYORDER_DATE").toString();
                        String expTotalAmt = jsonObject.optString("EXP_TOTAL_AMT").toString();
                        String expMatAmt = jsonObject.optString("EXP_MAT_AMT").toString();
                        String workNameTel = jsonObject.optString("WORK_NAME_TEL").toString();
                        String workCode = jsonObject.optString("WORK_CODE").toString();
                        String expWageAmt = jsonObject.optString("EXP_WAGE_AMT").toString();
                        String latitude = jsonObject.optString("LATITUDE").toString();
                        String longitude = jsonObject.optString("LONGITUDE").toString();
                        String image = jsonObject.optString("IMAGE").toString();

                        assetDetails.setmWorkNameHeading(workName);
                        assetDetails.setmWorkStartDate(startDate);
                        assetDetails.setmPersonDaysGenerated(personDaysGen);
                        assetDetails.setmLastPayOrder(lastPayorderDate);
                        assetDetails.setmTotalExpenditure(expTotalAmt);
                        assetDetails.setmMaterialExpenditure(expMatAmt);
                        assetDetails.setmWorkNameHeadingTelugu(workNameTel);
                        assetDetails.setmWageExpenditure(expWageAmt);
                        assetDetails.setmLat(latitude);
                        assetDetails.setmLong(longitude);
                        assetDetails.setmImage(image);
                        assetDetailsArrayList.add(assetDetails);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertUser(getString(R.string.try_again));
            return false;
        }
        return true;
    }


    private void populatingViews() {
        // The header goes in before setAdapter, because older Android versions reject a header
        // added after the adapter is set.
        mExpandableListView.addHeaderView(header);
        mExpandableListAdapter = new ExpandableListAdapterAssets(getActivity(), assetDetailsArrayList);
        mExpandableListView.setAdapter(mExpandableListAdapter);

        // This is to make sure only one group can be expanded at a time.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Index of the last expanded group; -1 means none has been expanded yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: expanding group 0 and then group 2 collapses 0 and records 2.
                // Re-expanding the same group skips the collapse.
                if (groupPosition != previousGroup)
                    mExpandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

    }

    private void AlertUser(String msg) {
        // The dialog cannot be dismissed except by OK, which always leaves this screen for the
        // dashboard.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay,
                                new DashBoardFragment()).addToBackStack(null).commit();
                    }
                }).show();
    }

    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        // Changes the process-wide default locale, which other screens read through
        // Locale.getDefault().
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Pushes the locale into the resources so later getString calls resolve in the chosen
        // language.
        res.updateConfiguration(conf, dm);
    }
}
