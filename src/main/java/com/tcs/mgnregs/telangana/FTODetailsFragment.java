/*
 * Shows one FTO record looked up by the value passed in the fragment arguments under
 * DashBoardFragment.INTENT_SCAN_DATA. onCreate notifies the host activity through
 * OnHeadlineSelectedListener and applies the stored language as the app locale. onCreateView binds
 * the text views and, if a connection exists, starts Download, which fetches the reply off the UI
 * thread. Download then runs parseJsonData to fill the String fields, and only on success runs
 * populatingViews to copy them into the views. No connection, a failed fetch, no record or a reply
 * that cannot be parsed each raise a non-cancelable alert whose OK replaces this fragment with
 * DashBoardFragment.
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

public class FTODetailsFragment extends Fragment {

    private RequestQueue queue;
    /**
     * Built in onCreateView before Download starts, and read by Download on its background thread.
     */
    private String url;
    private Context mContext;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it must stay shared between the
     * two.
     */
    private ProgressDialog progressDialog;
    /**
     * Lookup value taken from the arguments and appended to the request path.
     */
    private String intentData;
    private SharedPreferences sharedpreferences;
    private Locale myLocale;

    private Typeface tf;
    private ArrayList<WorkersDetails> workerDetailsArrayList;
    private ExpandableListView mExpandableListView;
    private ExpandableListAdapterWorker mExpandableListAdapter;

    private View view;
    private String numberOfWS;

    private TextView tvFTONumber;
    private TextView tvgeneratedDate;
    private TextView tvUploadedDate;
    private TextView tvAmount;
    private TextView tvStatus;
    private TextView tvPaymentRejectedDate;
    private TextView tvAccountHolderName;
    private TextView tvAccBankName;
    private TextView tvifsc_code;
    private TextView tvRemarks;
    private TextView tvBankRefNo;
    private TextView tvPurpose;
    private TextView tvHeadAccount;
    private TextView tvDistrict;
    private TextView tvMandal;
    private TextView tvGramParishad;
    private TextView tvWorkID;
    private TextView tvWorkName;
    private TextView tvAgency;

    private String ftoNumber;
    private String generatedDate;
    private String uploadedDate;
    private String amount;
    private String status;
    private String paymentRejectedDate;
    private String accHolderName;
    private String bankName;
    private String ifscCode;
    private String remarks;
    private String bankRefNumber;
    private String purpose;
    private String headAccount;
    private String district;
    private String mandal;
    private String gramParishad;
    private String workID;
    private String workName;
    private String agency;

    private String workNameTel;
    private String accHolderNameTel;
    private String accHolderBankNameTel;
    private String remarksTelegu;
    private String purposeTelegu;
    private String accountHeadTelegu;
    private String districtNameTel;
    private String mandalNameTelegu;
    private String panchayatNameTel;
    private String hhCasteTelegu;
    private String hhCode;

    /**
     * Set in onAttach, which runs before onCreate, so the call in onCreate finds it assigned.
     */
    private OnHeadlineSelectedListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Notifies the host activity as soon as the fragment is created.
        mCallback.onArticleSelected(1);

        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        tf = Typeface.createFromAsset(getActivity().getAssets(), "BRHTELRN.TTF");

        // The language comes from the "languageKey" preference of the "MyPrefs" file.
        String language = sharedpreferences.getString("languageKey", null);

        // n starts at 0, so a missing preference gives English. For "en", compareTo is 0 and gives
        // English. Any other value, such as "te", compares as non-zero and gives Telugu.
        int n = 0;
        if (language != null) {
            n = language.compareTo("en");
        }
        if (n == 0) {
            setLocale("en");
        } else {
            setLocale("te");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_details_fto, container, false);

        final Toolbar toolBar = (Toolbar) view.findViewById(R.id.myToolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);

        tvFTONumber = (TextView) view.findViewById(R.id.fto_number);
        tvgeneratedDate = (TextView) view.findViewById(R.id.fto_gen_date);
        tvUploadedDate = (TextView) view.findViewById(R.id.fto_uploaded_date);
        tvAmount = (TextView) view.findViewById(R.id.amount);
        tvStatus = (TextView) view.findViewById(R.id.status);
        tvPaymentRejectedDate = (TextView) view.findViewById(R.id.payment_rejected_date);
        tvAccountHolderName = (TextView) view.findViewById(R.id.account_holder_name);
        tvAccBankName = (TextView) view.findViewById(R.id.acc_bank_name);
        tvifsc_code = (TextView) view.findViewById(R.id.ifsc_number);
        tvRemarks = (TextView) view.findViewById(R.id.remarks);
        tvBankRefNo = (TextView) view.findViewById(R.id.bank_ref_no);
        tvPurpose = (TextView) view.findViewById(R.id.purpose);
        tvHeadAccount = (TextView) view.findViewById(R.id.head_account);
        tvDistrict = (TextView) view.findViewById(R.id.district);
        tvMandal = (TextView) view.findViewById(R.id.mandal);
        tvGramParishad = (TextView) view.findViewById(R.id.gram_parishad);
        tvWorkID = (TextView) view.findViewById(R.id.work_id);
        tvWorkName = (TextView) view.findViewById(R.id.work_name);
        tvAgency = (TextView) view.findViewById(R.id.agency);

        Bundle bundle = this.getArguments();
        // getArguments() must return a bundle, so the fragment has to be created with arguments
        // holding this key.
        intentData = bundle.getString(DashBoardFragment.INTENT_SCAN_DATA);

        mContext = getActivity();
        // Connectivity is checked before starting the task. With a lookup value X, the request
        // goes to Functions.Url followed by "getFTODetails/X".
        if (Functions.isConnectedToInternet(mContext)) {
            url = Functions.Url + "getFTODetails/" + intentData;
            Download download = new Download();
            download.execute();
        } else {
            // Same alert and dashboard return as AlertUser, but with the no-internet message
            // resource.
            new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle("MGNREGS Telangana")
                    .setMessage(R.string.no_internet)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // addToBackStack(null) records the replacement, so pressing Back
                            // undoes it and returns to this fragment.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_lay, new DashBoardFragment())
                                    .addToBackStack(null)
                                    .commit();
                        }
                    })
                    .show();
        }
        return view;
    }

    /**
     * Fills the fields from the response and returns false, after an alert, when FTO_Status is not
     * EXIST, FTO_Details is missing or the reply does not parse.
     */
    private boolean parseJsonData(final String response) {
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            // optString gives an empty string when the key is absent, so a reply without
            // FTO_Status is treated as not EXIST.
            if (jsonRootObject.optString("FTO_Status").equals("EXIST")){
                workerDetailsArrayList = new ArrayList<WorkersDetails>();
                JSONArray jsonArrayMaster = jsonRootObject.optJSONArray("FTO_Details");
                // optJSONArray gives null both when FTO_Details is absent and when it is not an
                // array.
                if (jsonArrayMaster == null) {
                    AlertUser("No data available");
                    return false;
                }
                    // Every element writes the same fields, so when the array holds several
                    // records the last one is what gets shown.
                    for (int i = 0; i < jsonArrayMaster.length(); i++) {
                        JSONObject jsonObject = jsonArrayMaster.getJSONObject(i);
                        ftoNumber = jsonObject.optString("FTO_No").toString();
                        generatedDate = jsonObject.optString("FTO_generated_date").toString();
                        // This key ends with a space and is matched exactly as written.
                        uploadedDate = jsonObject.optString("FTO_uploaded_date ").toString();
                        amount = jsonObject.optString("FTO_amount").toString();
                        status = jsonObject.optString("Status").toString();
                        paymentRejectedDate = jsonObject.optString("Payment_Rejected_date").toString();
                        accHolderName = jsonObject.optString("Acc_holder_name").toString();
                        bankName = jsonObject.optString("Acc_holder_bank_name").toString();
                        ifscCode = jsonObject.optString("IFSC_Code").toString();
                        remarks = jsonObject.optString("Remarks").toString();
                        bankRefNumber = jsonObject.optString("Bank_ref_no").toString();
                        purpose = jsonObject.optString("Purpose").toString();
                        headAccount = jsonObject.optString("Head_of_acc").toString();
                        district = jsonObject.optString("District").toString();
                        mandal = jsonObject.optString("Mandal").toString();
                        gramParishad = jsonObject.optString("GP").toString();
                        workID = jsonObject.optString("Work_id").toString();
                        workName = jsonObject.optString("Work_name").toString();
                        agency = jsonObject.optString("Agency").toString();

                        workNameTel = jsonObject.optString("Work_Name_TEL").toString();
                        accHolderNameTel = jsonObject.optString("Acc_holder_name_tel").toString();
                        accHolderBankNameTel = jsonObject.optString("Acc_holder_bank_name_TEL").toString();
                        accountHeadTelegu = jsonObject.optString("Head_of_acc_tel").toString();
                        districtNameTel = jsonObject.optString("District_TEL").toString();
                        mandalNameTelegu = jsonObject.optString("Mandal_TEL").toString();
                        panchayatNameTel = jsonObject.optString("GP_TEL").toString();
                        purposeTelegu = jsonObject.optString("Purpose_TEL").toString();
                        remarksTelegu = jsonObject.optString("Remarks_TEL").toString();

                    }
            } else {
                AlertUser("No data available");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            AlertUser(getString(R.string.try_again));
            return false;
        }
        return true;
    }

    /**
     * Must run only after parseJsonData has returned true, since it reads the fields that parse
     * filled.
     */
    private void populatingViews() {
        final Typeface tfNumbers = Typeface.defaultFromStyle(Typeface.BOLD);
        // The rupee suffix resource is appended to the raw amount, so "1500" shows as "1500"
        // followed by that suffix.
        final String amountEng = amount.concat(getResources().getString(R.string.in_rupees_fto));

        tvFTONumber.setText(ftoNumber);
        tvUploadedDate.setText(uploadedDate);
        tvStatus.setText(status);
        tvAccBankName.setText(bankName);
        tvifsc_code.setText(ifscCode);
        tvPaymentRejectedDate.setText(paymentRejectedDate);
        tvAccountHolderName.setText(accHolderName);
        tvRemarks.setText(remarks);
        tvgeneratedDate.setText(generatedDate);
        tvBankRefNo.setText(bankRefNumber);
        tvPurpose.setText(purpose);
        tvHeadAccount.setText(headAccount);
        tvDistrict.setText(district);
        tvMandal.setText(mandal);
        tvGramParishad.setText(gramParishad);
        tvWorkID.setText(workID);
        tvWorkName.setText(workName);
        tvAgency.setText(agency);
        tvAmount.setText(amountEng);


        tvUploadedDate.setTypeface(tfNumbers);
        tvStatus.setTypeface(tfNumbers);
        tvAccBankName.setTypeface(tfNumbers);
        tvifsc_code.setTypeface(tfNumbers);
        tvFTONumber.setTypeface(tfNumbers);
        tvPaymentRejectedDate.setTypeface(tfNumbers);
        tvAccountHolderName.setTypeface(tfNumbers);
        tvRemarks.setTypeface(tfNumbers);
        tvgeneratedDate.setTypeface(tfNumbers);
        tvBankRefNo.setTypeface(tfNumbers);
        tvPurpose.setTypeface(tfNumbers);
        tvHeadAccount.setTypeface(tfNumbers);
        tvDistrict.setTypeface(tfNumbers);
        tvMandal.setTypeface(tfNumbers);
        tvGramParishad.setTypeface(tfNumbers);
        tvWorkID.setTypeface(tfNumbers);
        tvWorkName.setTypeface(tfNumbers);
        tvAgency.setTypeface(tfNumbers);
        tvAmount.setTypeface(tfNumbers);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and may touch views. doInBackground runs
     * on a worker thread and only performs the network call.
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

            // Returns the server's raw reply text, which onPostExecute inspects.
            return InternetConnection.internetConnect(url);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is dismissed first so that any alert shown next is not hidden behind it.
            progressDialog.dismiss();

            // InternetConnection answers "null" when the fetch failed.
            if (result.equals("null")) {
                AlertUser(mContext.getString(R.string.try_again));
            } else {
                // An empty object "{}" has no status, so parseJsonData reports it as no data.
                if (parseJsonData(result)) {
                    populatingViews();
                }
            }
        }
    }

    /**
     * The alert cannot be cancelled, so the user must press OK, which leaves this screen for the
     * dashboard.
     */
    private void AlertUser(String msg) {
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("MGNREGS Telangana")
                .setMessage(msg)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_lay, new DashBoardFragment())
                                .addToBackStack(null)
                                .commit();
                    }
                })
                .show();
    }

    /**
     * Sets both the JVM default locale and the activity resources' configuration. Later getString
     * calls and the worker adapter's "te" check both follow the choice made here.
     */
    public void setLocale(final String lang) {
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
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
}
