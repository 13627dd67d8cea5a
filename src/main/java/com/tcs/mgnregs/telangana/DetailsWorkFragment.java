/*
 * Shows the details of one work, looked up by the scanned code passed in the fragment's arguments.
 * onCreate sets the app locale from the "languageKey" preference. onCreateView inflates the screen
 * and a separate header, then either starts the Download task or shows a no-internet dialog.
 * Download fetches JSON off the UI thread, and parseJsonData copies it into the string fields.
 * populatingViews then fills the header in English or Telugu and hands two groups built by
 * SetStandardGroups to the expandable list. Every failure path ends in a dialog whose OK button
 * swaps the container back to DashBoardFragment.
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
import android.text.method.ScrollingMovementMethod;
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

public class DetailsWorkFragment extends Fragment {
	private ExpandableListView mExpandableListView;
	private ExpandableListAdapterWork mExpandableListAdapter;
	/**
	 * Read by neither the parser nor the list builder; the list rows come from SetStandardGroups
	 * instead.
	 */
	private ArrayList<ListDetails> workerDetailsArrayList;
	private Context mContext;
	private RequestQueue queue;
	private ProgressDialog progressDialog;
	private OnHeadlineSelectedListener mCallback;
	/**
	 * Estimate and expenditure values are written by parseJsonData on the UI thread and read later
	 * by SetStandardGroups; they stay null until a successful parse.
	 */
	private String estPersonDays, estWageAmount;
	private String estTotalAmount, estMaterialAmount;
	private String expPersonDays, expWageAmount, expMaterialAmount;
	private String expTotalAmount, expCompletedPercentage;
	private String expStartDate, expLastPayOrder;
	private String intentData;
	private String pccInfoCode, workId, workNameTelugu, workName, image,
			latitude;
	private String beneficiaryName, beneficiaryNameTelugu, location,
			locationTelugu;
	private String landOwnerShip, workStatus, beneficiaryId,workStatusTelugu;
	private String url;
	/**
	 * Inflated in onCreateView but attached to the list only in populatingViews, so the header
	 * appears only after data loads.
	 */
	private View header;
	private Typeface tf;
	private Locale myLocale;
	private SharedPreferences sharedpreferences;
	private TextView tvHoldNumber, tvLandOwnerName, tvWorkId, tvWorkName,
			tvLocationName, tvWorkStatus, tvBeneficiaryName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mCallback is set in onAttach, which the fragment lifecycle runs before onCreate, so it
		// is non-null here.
		mCallback.onArticleSelected(1);
		sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		tf = Typeface.createFromAsset(getActivity().getAssets(),
				"BRHTELRN.TTF");
		String languageToLoad = sharedpreferences.getString("languageKey",
				null);
		// compareTo gives 0 only for exactly "en", and a missing preference is also forced to 0.
		// So null or "en" selects English, and any other stored value, such as "te" (compareTo
		// gives a positive number), selects Telugu.
		int language_changed  = (languageToLoad != null ? languageToLoad
				.compareTo("en") : 0);
		// The locale must be set here, before any views exist, because populatingViews later
		// branches on Locale.getDefault().
		if (language_changed == 0) {
			setLocale("en");
		}
		else {
			setLocale("te");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_details, container, false);
		// Inflated with a null parent because it is added to the list later as a header view
		// rather than to a layout now.
		header = inflater.inflate(R.layout.header, null);
		Toolbar toolBar = (Toolbar) view.findViewById(R.id.myToolbar);
		((AppCompatActivity)getActivity()).setSupportActionBar(toolBar);

		tvHoldNumber = (TextView) header.findViewById(R.id.household_number);
		tvBeneficiaryName = (TextView) header
				.findViewById(R.id.beneficiary_name);
		tvBeneficiaryName.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvLandOwnerName = (TextView) header.findViewById(R.id.land_ownership);
		tvLocationName = (TextView) header.findViewById(R.id.location);
		tvWorkId = (TextView) header.findViewById(R.id.work_id);
		tvWorkStatus = (TextView) header.findViewById(R.id.work_status);
		tvWorkName = (TextView) header.findViewById(R.id.work_name);
		tvWorkName.setMovementMethod(ScrollingMovementMethod.getInstance());
		mExpandableListView = (ExpandableListView) view.findViewById(R.id.exp_lv);

		// Requires arguments carrying DashBoardFragment.INTENT_SCAN_DATA; getArguments() returning
		// null would throw here.
		intentData = getArguments().getString(DashBoardFragment.INTENT_SCAN_DATA);
		tvHoldNumber.setText(intentData);
		mContext = getActivity();
		// The request is only started when a connection exists. Otherwise the user is sent back to
		// the dashboard, so this screen never stays up without data.
		if (Functions.isConnectedToInternet(mContext)) {
			// The scanned value is appended unencoded as the last path segment; for example, a
			// scan "X1" gives Functions.Url + "getWorkDetails/X1".
			url = Functions.Url + "getWorkDetails/" + intentData;
			Download download = new Download();
			download.execute();
		} else {
			
			  new AlertDialog.Builder(mContext).setCancelable(false)
						.setTitle("MGNREGS Telangana")
						.setMessage(R.string.no_internet)
						.setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
									   dialog.dismiss();
									   getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay,new DashBoardFragment()).addToBackStack(null).commit(); 
									}
								}).show();
			
		}
		return view;
	}

	/**
	 * Returns true only when Work_Status is "EXIST" and Work_Details is an array; every false path
	 * has already shown a dialog that leads back to the dashboard. Missing keys read as "" through
	 * optString rather than failing.
	 */
	private boolean parseJsonData(String response) {
		boolean result = false;
		JSONObject jsonRootObject;
		try {
			jsonRootObject = new JSONObject(response);
			if (jsonRootObject.optString("Work_Status").equals("EXIST")) {
				workerDetailsArrayList = new ArrayList<ListDetails>();
				JSONArray jsonArrayMaster = jsonRootObject
						.optJSONArray("Work_Details");
				if (jsonArrayMaster == null) {
					result = false;
					AlertUser("No data available");
				} 
				else {
					// Each element overwrites the same fields, so with several elements the last
					// one's values are shown. An empty array sets no fields but still returns
					// true.
					for (int i = 0; i < jsonArrayMaster.length(); i++) {
						JSONObject jsonObject = jsonArrayMaster
								.getJSONObject(i);
						estPersonDays = jsonObject
								.optString("EST_PERSON_DAYS").toString();
						estMaterialAmount = jsonObject.optString(
								"EST_MATERIAL_AMOUNT").toString();
						estTotalAmount = jsonObject
								.optString("EST_TOTAL_AMOUNT").toString();
						estWageAmount = jsonObject.optString("EST_WAGE_AMOUNT")
								.toString();
						expTotalAmount = jsonObject
								.optString("EXP_TOTAL_AMOUNT").toString();
						expCompletedPercentage = jsonObject.optString(
								"EXP_COMPLETED_PERCENTAGE").toString();
						expWageAmount = jsonObject
								.optString("EXP_WAGE_AMOUNT").toString();
						expMaterialAmount = jsonObject.optString(
								"EXP_MATERIAL_AMOUNT").toString();
						expPersonDays = jsonObject
								.optString("EXP_PERSON_DAYS").toString();
						expStartDate = jsonObject
								.optString("WORK_STARTED_DATE").toString();
						expLastPayOrder = jsonObject.optString(
								"LAST_PAY_ORDER_DATE").toString();

						pccInfoCode = jsonObject.optString("PCC_INFO_CODE")
								.toString();
						workId = jsonObject.optString("WORK_ID").toString();
						workNameTelugu = jsonObject
								.optString("WORK_NAME_TELUGU").toString();
						workName = jsonObject.optString("WORK_NAME").toString();
						image = jsonObject.optString("IMAGE").toString();
						latitude = jsonObject.optString("LATITUDE").toString();
						beneficiaryName = jsonObject.optString(
								"BENFICARY_NAME").toString();
						beneficiaryNameTelugu = jsonObject.optString(
								"BENFICARY_NAME_TELUGU").toString();
						location = jsonObject.optString("LOCATION").toString();
						locationTelugu = jsonObject.optString("LOCATION_TELUGU")
								.toString();

						landOwnerShip = jsonObject
								.optString("LAND_OWNER_SHIP").toString();
						workStatus = jsonObject.optString("WORK_STATUS")
								.toString();
						workStatusTelugu = jsonObject.optString("WORK_STATUS_TELUGU")
								.toString();
						beneficiaryId = jsonObject.optString("BENFICARY_ID")
								.toString();
					}
					result = true;
				}
			} else {
				result = false;
				AlertUser(getString(R.string.workcard_doesnot_exist));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			AlertUser(getString(R.string.try_again));
		}
		return result;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	 * The spinner therefore covers the whole request and is dismissed before any result dialog
	 * opens.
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
			// Uses the url field, which onCreateView sets before execute(), so the request always
			// sees the built address.
			return InternetConnection.internetConnect(url);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			progressDialog.dismiss();
			// InternetConnection answers "null" when the request failed; only a retry message is
			// offered.
			if (response.equals("null")) {
				AlertUser(mContext.getString(R.string.try_again));
			} else {
				if (parseJsonData(response)) {
					populatingViews();
				}
			}

		}
	}

	/**
	 * Must run only after a successful parse, since it reads the fields parseJsonData filled.
	 */
	private void populatingViews() {
		// The header is added before setAdapter, which older ListView versions require.
		mExpandableListView.addHeaderView(header);
		tvHoldNumber.setText(intentData);
		Typeface tfNumbers =  Typeface.defaultFromStyle(Typeface.BOLD);
		tvLandOwnerName.setText(landOwnerShip);
		tvLandOwnerName.setTypeface(tfNumbers);
		// Reads the default locale that setLocale set in onCreate, so it follows the stored
		// preference rather than the device setting.
		String languageToLoad = Locale.getDefault().getLanguage();
		if (languageToLoad.equals("en")) {
			tvWorkName.setText(workName);
			tvBeneficiaryName.setText(beneficiaryName);
			tvWorkId.setText(workId);
			tvLocationName.setText(location);
			tvWorkStatus.setText(workStatus);
			tvWorkStatus.setTypeface(tfNumbers);
			tvWorkName.setTypeface(tfNumbers);
			tvBeneficiaryName.setTypeface(tfNumbers);
			tvLocationName.setTypeface(tfNumbers);

		} else {
			// Text appearances are applied before the setTypeface calls so that the Telugu font
			// set afterwards is the one the fields keep.
			tvHoldNumber.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Small);
			tvWorkName.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
			tvBeneficiaryName.setTextAppearance(getContext(),  android.R.style.TextAppearance_Medium);
			tvWorkStatus.setTextAppearance(getContext(),  android.R.style.TextAppearance_Medium);
			tvLocationName.setTextAppearance(getContext(),  android.R.style.TextAppearance_Medium);
			tvWorkName.setText(workNameTelugu);
			tvWorkStatus.setText(workStatusTelugu);
			tvBeneficiaryName.setText(beneficiaryNameTelugu);
			tvWorkId.setText(workId);	
			tvLocationName.setText(locationTelugu);
			tvWorkName.setTypeface(tf);
			tvWorkStatus.setTypeface(tf);
			tvBeneficiaryName.setTypeface(tf);
			tvLocationName.setTypeface(tf);
		}
		// The household number and work id are bold in both languages, since they show the same
		// value in either.
		tvHoldNumber.setTypeface(tfNumbers);
		tvWorkId.setTypeface(tfNumbers);
		mExpandableListAdapter = new ExpandableListAdapterWork(getActivity(),SetStandardGroups());
		mExpandableListView.setAdapter(mExpandableListAdapter);
	}

	/**
	 * Always returns exactly two groups, estimation first and expenditure second, each with one
	 * child. The loop and index checks amount to building them in that fixed order.
	 */
	public ArrayList<DetailsELV> SetStandardGroups() {
		DetailsELV group = null;
		ArrayList<DetailsELV> list = new ArrayList<DetailsELV>();
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				group = new DetailsELV();
				group.setHeadingName(mContext.getString(R.string.estimation_details));
				ArrayList<ListDetails> listDetail = new ArrayList<ListDetails>();

				// One child carries all four estimate values, so the group shows them as a single
				// row.
				ListDetails child = new ListDetails();
				child.setPersonDaysEstimation(estPersonDays);
				child.setWageAmountEstimation(estWageAmount);
				child.setTotalAmountEstimation(estTotalAmount);
				child.setMaterialAmountEstimation(estMaterialAmount);
				listDetail.add(child);
				group.setListDetails(listDetail);
				list.add(group);
			}
			if (i == 1) {
				group = new DetailsELV();
				ArrayList<ListDetails> listDetail = new ArrayList<ListDetails>();
				group.setHeadingName(mContext.getString(R.string.expenditure_details));
				// Only the expenditure setters are filled on this child; the estimate values live
				// on the first group's child.
				ListDetails child = new ListDetails();
				child.setPersonDaysExp(expPersonDays);
				child.setWageAmountExp(expWageAmount);
				child.setTotalAmountExp(expTotalAmount);
				child.setMaterialAmountExp(expMaterialAmount);
				child.setCompletedPercentageExp(expCompletedPercentage);
				child.setWorkStartedDate(expStartDate);
				child.setLastPayOrderDate(expLastPayOrder);
				listDetail.add(child);
				group.setListDetails(listDetail);
				list.add(group);
			}
		}
		return list;
	}

	/**
	 * Non-cancelable, so the user must press OK. That dismisses the dialog and replaces frame_lay
	 * with a new DashBoardFragment on the back stack.
	 */
	private void AlertUser(String msg) {
          
     	new AlertDialog.Builder(mContext).setCancelable(false)
     	.setMessage(msg).setTitle(R.string.app_name)
    	.setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
    	@Override
    	public void onClick(DialogInterface dialog,
    			int which) {
    		dialog.dismiss();
    		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay,new DashBoardFragment()).addToBackStack(null).commit(); 
    				
    		}
    			}).show();
			
	}

	/**
	 * Changes the process-wide default Locale and the resources' configuration, so later getString
	 * calls and Locale.getDefault() checks anywhere use the new language.
	 */
	public void setLocale(String lang) {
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
			// The host activity must implement OnHeadlineSelectedListener. Otherwise the attach
			// fails with a ClassCastException naming that activity.
			mCallback = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

}
