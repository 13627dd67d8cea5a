/*
 * Shows one household's details for a scanned code, with a header of household facts above an
 * expandable list of its wage seekers. onCreate applies the stored language, and onCreateView
 * binds the header views, shows the scanned code, then starts Download when online. Download
 * fetches the reply off the UI thread, and parseJsonData fills the household fields and a
 * WorkersDetails list. populatingViews writes English or Telugu text depending on the default
 * locale and wraps the workers in one group through SetStandardGroups. Every failure path ends in
 * an alert that returns to DashBoardFragment.
 */
package com.tcs.mgnregs.telangana;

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
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsHousehold extends Fragment {
    private ExpandableListView mExpandableListView;
    private String url;
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Filled by parseJsonData and read by populatingViews through SetStandardGroups.
     */
    private ArrayList<WorkersDetails> workerDetailsArrayList;
    private ExpandableListAdapterWorker mExpandableListAdapter;
    private View header;
    private RequestQueue queue;
    private String intentData;
    /**
     * Plain text copied from the last HH_Details entry; populatingViews picks between the English
     * and Telugu variants.
     */
    private String numberOfWS, panchayatName, panchayatNameTel, districtName, districtNameTel, mandalName, mandalNameTelegu, hhCode, headName,
            headNameTelegu, amount, hhCaste, hhCasteTelegu, workedDays, remainingDays, regDate;
    private OnHeadlineSelectedListener mCallback;
    private TextView tvNoOfDays;
    private TextView tvRemainingDays;
    private TextView tvHeadName;
    private TextView tvCaste;
    private TextView tvDistrictName;
    private TextView tvPanchayatName;
    private TextView tvMandalName;
    private TextView tvRegisteredDate;
    private TextView tvAmount;
    private SharedPreferences sharedpreferences;
    private Typeface tf;
    private TextView tvHouseHoldNumber;
    private Locale myLocale;


    public DetailsHousehold() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach stores mCallback before onCreate runs, so the call here does not meet a null
        // reference.
        mCallback.onArticleSelected(1);
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tf = Typeface.createFromAsset(getActivity().getAssets(), "BRHTELRN.TTF");
        // No stored key gives 0 and selects English; any other value than exactly "en" selects
        // Telugu.
        if ((sharedpreferences.getString("languageKey", null) != null ? sharedpreferences.getString("languageKey", null).compareTo("en") : 0) == 0) {
            setLocale("en");
        } else
            setLocale("te");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_details_house, container, false);

        // Inflated without a parent; it is added as a list header only after a successful parse.
        header = inflater.inflate(R.layout.header_house, null);

        // Setting toolbar
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.myToolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);

        //Initializing the text views
        tvHouseHoldNumber = (TextView) header.findViewById(R.id.household_number);
        // All header fields are looked up in the header view, not the fragment layout, because
        // they live in header_house.
        tvHeadName = (TextView) header.findViewById(R.id.family_head_name);
        tvCaste = (TextView) header.findViewById(R.id.caste);
        tvNoOfDays = (TextView) header.findViewById(R.id.no_days_worked);
        tvRemainingDays = (TextView) header.findViewById(R.id.no_days_remaining);
        tvDistrictName = (TextView) header.findViewById(R.id.district_name);
        tvPanchayatName = (TextView) header.findViewById(R.id.panchayat_name);
        tvMandalName = (TextView) header.findViewById(R.id.mandal_name);
        tvAmount = (TextView) header.findViewById(R.id.amount);
        tvRegisteredDate = (TextView) header.findViewById(R.id.registered_date);

        //Initializing the Expandable list view
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.lv_workers_name);

        //Getting the data from the arguments
        intentData = getArguments().getString(DashBoardFragment.INTENT_SCAN_DATA);
        // Setting up the house hold number
        tvHouseHoldNumber.setText(intentData);

        // Captured after the views are bound; the alerts and the progress dialog use it as their
        // context.
        mContext = getActivity();


        // The request is only sent when a connection is reported; otherwise an alert leads
        // straight back to the dashboard.
        if (Functions.isConnectedToInternet(mContext)) {
            // The scanned argument becomes the last path segment of the household request.
            url = Functions.Url + "getHHDetailsPlay/" + intentData;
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
                            // Replaces the shared container with a fresh dashboard and adds the
                            // change to the back stack.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay,
                                    new DashBoardFragment()).addToBackStack(null).commit();
                        }
                    }).show();
        }
        return view;
    }



    /**
     * Returns false after an alert when the status is not "EXIST", HH_Details is absent or the
     * reply does not parse.
     */
    private boolean parseJsonData(String s) {
        try {
            JSONObject jsonRootObject = new JSONObject(s);
            // optString yields an empty string when HH_Status is missing, which also fails the
            // EXIST check.
            String status = jsonRootObject.optString("HH_Status").toString();
            if (!status.equals("EXIST")) {
                AlertUser(getString(R.string.household_doesnot_exist));
                return false;
            }else {
                // Created before HH_Details is checked, so a reply with status EXIST but no
                // HH_Details still returns false and skips populatingViews.
                workerDetailsArrayList = new ArrayList<>();
                // process for HH details
                JSONArray jsonArrayMaster = jsonRootObject.optJSONArray("HH_Details");
                if(jsonArrayMaster==null){
                    AlertUser("No data available");
                    return false;
                }
                // Each entry overwrites the same fields, so with two entries only the second one's
                // values are shown.
                for (int i = 0; i < jsonArrayMaster.length(); i++) {
                    JSONObject jsonObject = jsonArrayMaster.getJSONObject(i);
                    remainingDays = jsonObject.optString("remainingDays").toString();
                    workedDays = jsonObject.optString("workedDays").toString();
                    amount = jsonObject.optString("amtReceived").toString();
                    regDate = jsonObject.optString("regDate").toString();
                    headNameTelegu = jsonObject.optString("headNameTel").toString();
                    districtName = jsonObject.optString("dName").toString();
                    numberOfWS = jsonObject.optString("noWS").toString();
                    hhCasteTelegu = jsonObject.optString("hhCasteTel").toString();
                    headName = jsonObject.optString("headName").toString();
                    districtNameTel = jsonObject.optString("dNameTel").toString();
                    mandalNameTelegu = jsonObject.optString("mNameTel").toString();
                    panchayatName = jsonObject.optString("pName").toString();
                    hhCode = jsonObject.optString("hhCode").toString();
                    panchayatNameTel = jsonObject.optString("pNameTel").toString();
                    hhCaste = jsonObject.optString("hhCaste").toString();
                    mandalName = jsonObject.optString("mName").toString();
                }

                // process for WS details
                JSONArray jsonArrayWorkers = jsonRootObject.optJSONArray("WS_Details");
                //Iterate the jsonArray and collect a worker from each JSONObject
                if (jsonArrayWorkers != null) {
                    // A missing WS_Details array leaves the worker list empty; the method still
                    // returns true.
                    for (int i = 0; i < jsonArrayWorkers.length(); i++) {
                        JSONObject jsonObject = jsonArrayWorkers.getJSONObject(i);
                        WorkersDetails workersDetails = new WorkersDetails();
                        // Assigning the wage seeker properties into instance of worker class model
                        String WSAge = jsonObject.optString("wAge").toString();
                        String WSNameTel = jsonObject.optString("wNameTel").toString();
                        String WSName = jsonObject.optString("wName").toString();
                        String WSCode = jsonObject.optString("wCode").toString();

                        workersDetails.setWSAge(WSAge);
                        workersDetails.setWSNameTelegu(WSNameTel);
                        workersDetails.setWSName(WSName);
                        workersDetails.setWSCode(WSCode);
                        workerDetailsArrayList.add(workersDetails);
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
        // The header must be attached before setAdapter, which older Android versions require.
        mExpandableListView.addHeaderView(header);

        // Replaces the scanned code that onCreateView showed with the code returned by the
        // service.
        tvHouseHoldNumber.setText(hhCode);
        // Setting up the texts with their typefaces
        Typeface tfNumbers = Typeface.defaultFromStyle(Typeface.BOLD);
        // The locale set in onCreate decides which name fields are shown; counts, date and amount
        // are the same in both branches.
        if (Locale.getDefault().getLanguage().equals("en")) {
            tvHeadName.setText(headName);
            tvCaste.setText(hhCaste);
            tvDistrictName.setText(districtName);
            tvPanchayatName.setText(panchayatName);
            tvMandalName.setText(mandalName);
            tvNoOfDays.setText(workedDays);
            tvRemainingDays.setText(remainingDays);
            tvRegisteredDate.setText(regDate);
            tvAmount.setText(amount);
            tvHeadName.setTypeface(tfNumbers);
            tvCaste.setTypeface(tfNumbers);
            tvDistrictName.setTypeface(tfNumbers);
            tvPanchayatName.setTypeface(tfNumbers);
            tvMandalName.setTypeface(tfNumbers);
        } else {
            // Text appearances are set before setTypeface, so the typefaces applied afterwards are
            // the ones that stay.
            tvHouseHoldNumber.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Small);
            tvHeadName.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
            tvCaste.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
            tvDistrictName.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
            tvPanchayatName.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
            tvMandalName.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
            tvHeadName.setText(headNameTelegu);
            tvCaste.setText(hhCasteTelegu);
            tvDistrictName.setText(districtNameTel);
            tvPanchayatName.setText(panchayatNameTel);
            tvMandalName.setText(mandalNameTelegu);
            tvNoOfDays.setText(workedDays);
            tvRemainingDays.setText(remainingDays);
            tvRegisteredDate.setText(regDate);
            tvAmount.setText(amount);
            // The Telugu names use the asset typeface loaded in onCreate.
            tvHeadName.setTypeface(tf);
            tvCaste.setTypeface(tf);
            tvDistrictName.setTypeface(tf);
            tvPanchayatName.setTypeface(tf);
            tvMandalName.setTypeface(tf);
        }

        // Applied after both branches, so numeric fields end up bold even after the Telugu text
        // appearance changes above.
        tvHouseHoldNumber.setTypeface(tfNumbers);
        tvNoOfDays.setTypeface(tfNumbers);
        tvRemainingDays.setTypeface(tfNumbers);
        tvRegisteredDate.setTypeface(tfNumbers);
        tvAmount.setTypeface(tfNumbers);

        // The adapter gets one group that carries the wage-seeker count and every worker as a
        // child.
        mExpandableListAdapter = new ExpandableListAdapterWorker(getActivity(), SetStandardGroups(workerDetailsArrayList, numberOfWS));
        mExpandableListView.setAdapter(mExpandableListAdapter);
    }

    /**
     * Builds a list holding exactly one group, whose children are new WorkersDetails copies with
     * code, age and one localized name. An empty input still returns one group with no children.
     */
    public ArrayList<DetailsWageSeekers> SetStandardGroups(ArrayList<WorkersDetails> WorkersDetailslist, String NoOFWageSeekers) {
        ArrayList<DetailsWageSeekers> list = new ArrayList<DetailsWageSeekers>();
        ArrayList<WorkersDetails> childList = new ArrayList<WorkersDetails>();
        DetailsWageSeekers group = new DetailsWageSeekers();
        group.setNoWageSeekers(NoOFWageSeekers);
        for (int j = 0; j < WorkersDetailslist.size(); j++) {

            WorkersDetails child = new WorkersDetails();
            child.setWSCode(WorkersDetailslist.get(j).getWSCode());
            child.setWSAge(WorkersDetailslist.get(j).getWSAge());
            // The default locale picks which name is copied. For example, under "te" the child's
            // WSName holds the Telugu name, so the adapter needs only one name field.
            if (Locale.getDefault().getLanguage().equals("en")) {
                child.setWSName(WorkersDetailslist.get(j).getWSName());
            } else {
                child.setWSName(WorkersDetailslist.get(j).getWSNameTelegu());
            }
            childList.add(child);
        }

        // The group gets the list only after the loop, so it never holds a partly filled list.
        group.setWorkersDetails(childList);
        list.add(group);
        return list;

    }

    private void AlertUser(String msg) {
        // A non-cancelable dialog; OK is the only way out and always replaces this screen with the
        // dashboard.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(msg)
                .setTitle(R.string.app_name)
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
        // Sets the process-wide default, which populatingViews and SetStandardGroups read later
        // through Locale.getDefault().
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Updates the resources so getString returns strings for the chosen language.
        res.updateConfiguration(conf, dm);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnHeadlineSelectedListener, or attaching throws right away.
            mCallback = (OnHeadlineSelectedListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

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
            // Runs off the UI thread and reads the url set in onCreateView before execute was
            // called.
            return InternetConnection.internetConnect(url);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner closes before any alert or list appears.
            progressDialog.dismiss();
            // InternetConnection answers "null" when the request failed.
            if (s.equals("null")) {
                AlertUser(mContext.getString(R.string.try_again));
            } else {
                // populatingViews runs only after a successful parse, because it relies on the
                // fields and the list filled there.
                if (parseJsonData(s)) {
                    populatingViews();
                }
            }
        }
    }
}
