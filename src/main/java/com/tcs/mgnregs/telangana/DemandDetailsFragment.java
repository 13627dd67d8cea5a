/*
 * Shows the demand rows fetched for a scanned code and lets the user submit one of them back to
 * the server. onCreateView starts a Download task, which fetches JSON from a URL built from the
 * scan data and the device IMEI. parseJsonData turns each entry into a twelve-column row, stores
 * the list through Functions and shows it in the RecyclerView. Tapping a row whose column 7 is not
 * "Y" copies that row into Functions, dayFrom and dayTo, and Submit then posts the XML from
 * getXMLString with Volley. The language picked in onCreate decides between English and Telugu
 * text, and most failure dialogs lead back to DashBoardFragment.
 */
package com.tcs.mgnregs.telangana;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is registered as a click listener, but its onClick body is empty; row taps are
 * handled by the listener that onBindViewHolder attaches to each card.
 */
public class DemandDetailsFragment extends Fragment implements android.view.View.OnClickListener {

    /**
     * A new adapter is built every time populatingViews runs, so this field always refers to the
     * latest one.
     */
    private Recycler_View_Adapter ListAdapter;
    /**
     * Set in onAttach from the host activity and used once in onCreate to report the value 1.
     */
    private OnHeadlineSelectedListener mCallback;
    private Context mContext;
    private String intentData;
    TextView from_date,to_date,text;
    /**
     * Hold the raw server dates ("yyyy-MM-dd HH:mm:ss") of the most recently parsed row.
     */
    String demand_from_date,demand_from_dateTg;
    String demand_to_date,demand_to_dateTg;
    /**
     * Formatted dd/MM/yyyy dates. Parsing leaves the last row's dates here, and a confirmed tap
     * overwrites them with the tapped row's dates, which getXMLString then sends.
     */
    String dayFrom,dayTo;
    ProgressDialog uploadDialog;
    /**
     * Scratch value that becomes column 7 of each row: "Y" when the server's DEMAND_STATUS is "N",
     * otherwise "N".
     */
    String statusDemand;
    String[] columnData,serData;
    /**
     * Filled by splitResponse with one list of "^"-separated fields for each "$"-separated record
     * after the "~" in an upload reply.
     */
    ArrayList<ArrayList<String>> tempList;
    private ProgressDialog progressDialog;
    private String url;
    /**
     * Message chosen for the current dialog, English or Telugu depending on the default locale.
     */
    String Status_final;
    RecyclerView recyclerView;
    /**
     * One list per demand row, with columns 0 status, 1 group id, 2 group name, 3 full name, 4
     * worker code, 5 from date, 6 to date, 7 submitted flag, 8 PCC code, 9 household code, 10
     * group type and 11 demand days.
     */
    private ArrayList<ArrayList<String>> HouseDetailsTotal=new ArrayList<ArrayList<String>>();
    private ArrayList<String> HouseDetailsTotal1=new ArrayList<String>();
    private ArrayList<ArrayList<String>>HouseDetailsTotalBlocked=new ArrayList<ArrayList<String>>();
    private SharedPreferences sharedpreferences;
    private Typeface tf;
    private Locale myLocale;
    private RequestQueue queue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCallback is already set here, because the framework calls onAttach before onCreate.
        mCallback.onArticleSelected(1);
        sharedpreferences=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The typeface from the app's assets is applied to the message view and, in Telugu mode,
        // to the row texts.
        tf = Typeface.createFromAsset(getActivity().getAssets(), "BRHTELRN.TTF");
        String selectLanguage=sharedpreferences.getString("languageKey",null);
        // A null preference yields 0 and selects English; "en" also gives 0; any other stored
        // value, such as "te", gives a nonzero result and selects Telugu.
        if((selectLanguage!=null?selectLanguage.compareTo("en"):0)!=0){
            setLocale("te");
        }else{
            setLocale("en");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demand_cardview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.myToolbar);
        from_date=(TextView)view.findViewById(R.id.from_date);
        to_date=(TextView)view.findViewById(R.id.to_date);
        text=(TextView)view.findViewById(R.id.text);
        text.setTypeface(tf);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
        mContext = getActivity();
        // The fragment must be created with an arguments bundle holding
        // DashBoardFragment.INTENT_SCAN_DATA; otherwise getArguments() or the lookup fails here.
        intentData = getArguments().getString(DashBoardFragment.INTENT_SCAN_DATA);
        mContext = getActivity();
        if (Functions.isConnectedToInternet(mContext)) {
            // The URL path is "getDemandDetails/" followed by the scanned data, then "/" and the
            // IMEI, appended to Functions.Url.
            url = Functions.Url + "getDemandDetails/" + intentData + "/" + Functions.getImei();
            Download download = new Download();
            download.execute();
        }else {
            // When offline, no download is started, and the only way out of the dialog replaces
            // this fragment with DashBoardFragment.
            new AlertDialog.Builder(mContext).setCancelable(false).setTitle("MGNREGS Telangana")
                    .setMessage(R.string.no_internet).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay, new DashBoardFragment()).addToBackStack(null).commit();
                }
            }).show();
        }
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    //to populate the data to designed layout of cardview
    private void populatingViews() {
        // The rows are read back from Functions, so whatever setHouseDetailsTotal last stored is
        // what gets shown. Each call builds a fresh adapter, layout manager and animator.
        HouseDetailsTotal = Functions.getHouseDetailsTotal();
        ListAdapter = new Recycler_View_Adapter(Functions.getHouseDetailsTotal(), mContext);
        recyclerView.setAdapter(ListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ListAdapter.notifyDataSetChanged();
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Adds and removes are animated over 1000 ms each.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
    }

    //parsing the JSON Data
    private boolean parseJsonData(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // optString returns an empty string when Demand_Status is absent, so the split below
            // still yields one element.
            String Status=jsonResponse.optString("Demand_Status");
            JSONArray jsonMainNode = jsonResponse.optJSONArray("Demand_Data");
            // Demand_Status carries the English message before "^" and the Telugu message after
            // it, for example "No demand^...". Without a "^" the one message serves both.
            String[] splitString=Status.split(Pattern.quote("^"));
            // A missing Demand_Data array falls through to the status-message branch. An empty
            // array runs the loop zero times, so no row and no dialog appears.
            if (jsonMainNode != null) {
                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {
                    ArrayList<String>HouseDetails=new ArrayList<String>();
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // The overall status is checked once for each entry, so a non-"SUCCESS" reply
                    // with N entries opens N dialogs.
                    if (Status.equals("SUCCESS")) {
                        String demand_days=jsonChildNode.optString("DEMAND_DAYS").toString();
                        String group_id=jsonChildNode.optString("GROUP_ID").toString();
                        String surname=jsonChildNode.optString("SURNAME").toString();
                        String name=jsonChildNode.optString("HH_NAME").toString();
                        String pcc_info_code=jsonChildNode.optString("PCC_INFO_CODE").toString();
                        String demand_status=jsonChildNode.optString("DEMAND_STATUS").toString();
                        demand_to_date=jsonChildNode.optString("DEMAND_TO_DATE").toString();
                        String group_type=jsonChildNode.optString("GROUP_TYPE").toString();
                        String worker_code=jsonChildNode.optString("WORKER_CODE").toString();
                        String groupName=jsonChildNode.optString("GROUP_NAME").toString();
                        String household_code=jsonChildNode.optString("HOUSEHOLD_CODE").toString();
                        demand_from_date=jsonChildNode.optString("DEMAND_FROM_DATE").toString();

                        // Telugu Data
                        String surnameTg=jsonChildNode.optString("SURNAME_TELUGU").toString();
                        String nameTg=jsonChildNode.optString("HH_NAME_TELUGU").toString();
                        String groupNameTg=jsonChildNode.optString("GROUP_NAME_TELUGU").toString();

                        // Names are joined as given name, a space, then surname, e.g. "A" and "B"
                        // give "A B"; the Telugu form is built the same way.
                        String comName=name+" "+surname;
                        String comNameTeg=nameTg+" "+surnameTg;

                            // A date that does not match the pattern throws ParseException. It is
                            // caught at the end of the method, so later entries are skipped while
                            // rows already added remain.
                            Date dateFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(demand_from_date);
                            // With three y letters the year is still printed in full, so
                            // "2017-05-03 00:00:00" becomes "03/05/2017".
                            dayFrom = new SimpleDateFormat("dd/MM/yyy").format(dateFrom);

                        Date dateTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(demand_to_date);
                        dayTo = new SimpleDateFormat("dd/MM/yyy").format(dateTo);
                        // The default locale set by setLocale picks English or Telugu group and
                        // person names. Apart from these two columns, both branches build
                        // identical rows.
                        if(Locale.getDefault().getLanguage().equals("en")) {
                            HouseDetails.add(demand_status);
                            HouseDetails.add(group_id);
                            HouseDetails.add(groupName);
                            HouseDetails.add(comName);
                            HouseDetails.add(worker_code);
                            HouseDetails.add(dayFrom);
                            HouseDetails.add(dayTo);
                            // Example: DEMAND_STATUS "N" stores "Y" in column 7, which colours the
                            // row and makes taps on it do nothing; any other value stores "N".
                            if(demand_status.equals("N")){
                                statusDemand="Y";
                            }else{
                                statusDemand="N";
                            }
                            HouseDetails.add(statusDemand);
                            HouseDetails.add(pcc_info_code);
                            HouseDetails.add(household_code);
                            HouseDetails.add(group_type);
                            HouseDetails.add(demand_days);
                            // The shared list is stored back in Functions after every row, because
                            // populatingViews reads it from there.
                            HouseDetailsTotal.add(HouseDetails);
                            Functions.setHouseDetailsTotal(HouseDetailsTotal);
                            // The header dates are overwritten for each row, so the last row's
                            // dates are the ones left showing.
                            from_date.setText(dayFrom);
                            to_date.setText(dayTo);
                        }
                        else{
                            HouseDetails.add(demand_status);
                            HouseDetails.add(group_id);
                            HouseDetails.add(groupNameTg);
                            HouseDetails.add(comNameTeg);
                            HouseDetails.add(worker_code);
                            HouseDetails.add(dayFrom);
                            HouseDetails.add(dayTo);
                            if(demand_status.equals("N")){
                                statusDemand="Y";
                            }else{
                                statusDemand="N";
                            }
                            HouseDetails.add(statusDemand);
                            HouseDetails.add(pcc_info_code);
                            HouseDetails.add(household_code);
                            HouseDetails.add(group_type);
                            HouseDetails.add(demand_days);
                            HouseDetailsTotal.add(HouseDetails);
                            Functions.setHouseDetailsTotal(HouseDetailsTotal);
                            from_date.setText(dayFrom);
                            to_date.setText(dayTo);

                        }
                        // The view is rebuilt after each row is added, not once after the loop.
                        populatingViews();
                    }else{
                        // In English the text before "^" is used directly; the Telugu branch also
                        // puts the message into the text view, which carries the Telugu typeface,
                        // and reads it back.
                        if(Locale.getDefault().getLanguage().equals("en")) {
                            Status_final = splitString[0];
                        }else{
                            Status_final = splitString.length > 1 ? splitString[1] : splitString[0];
                            text.setText(Status_final);
                            Status_final=text.getText().toString();
                        }
                        AlertUser(Status_final);
                    }
                }
            }else{
                // The same message selection applies when the reply has no Demand_Data array, but
                // both languages pass through the text view here.
                if(Locale.getDefault().getLanguage().equals("en")) {
                    Status_final = splitString[0];
                    text.setText(Status_final);
                    Status_final=text.getText().toString();
                }else{
                    Status_final = splitString.length > 1 ? splitString[1] : splitString[0];
                    text.setText(Status_final);
                    Status_final=text.getText().toString();
                }
                AlertUser(Status_final);

            }

        } catch (JSONException e) {
            // Malformed JSON opens the retry dialog, which returns to DashBoardFragment.
            e.printStackTrace();
            AlertUser(mContext.getString(R.string.try_again));
        } catch (ParseException e) {
            // A date parse failure is only logged, with no dialog shown.
            e.printStackTrace();
        }
        // Returns true on every normal exit, and onPostExecute ignores the result.
        return true;
    }

    //to do the uploading function...
    public void Submit(final int position) {
        try {
            final String mRequestBody = getXMLString();
            // The non-cancelable progress dialog stays up until the response or error listener
            // dismisses it.
            uploadDialog = new ProgressDialog(mContext);
            uploadDialog.setMessage("Uploading please wait..");
            uploadDialog.setCancelable(false);
            uploadDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Functions.UPLOAD_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    uploadDialog.dismiss();
                    //response from the server
                    // An expected reply looks like "code^message~row^col$row^col". A part before
                    // "~" without "^" is shown whole as the message.
                    if(response!=null&&response!=""&&!response.equals("")) {
                        // Parses the records after "~" into tempList before the status part is
                        // handled.
                        splitResponse(response);
                        System.out.println("stat" + response);
                        // Example: "0^Saved~1^A" gives AdviceStatus "0^Saved", code "0" and
                        // message "Saved".
                        String AdviceStatus = response.split(Pattern.quote("~"))[0];
                        String[] adviceParts = AdviceStatus.split(Pattern.quote("^"));
                        String serverResponseCode = adviceParts[0];
                        String serverResponseMessage = adviceParts.length > 1 ? adviceParts[1] : AdviceStatus;
                        // Code "0" is treated as success; any other code only shows the message
                        // and leaves the row unchanged.
                        if (serverResponseCode.equals("0")) {
                            new AlertDialog.Builder(mContext).setTitle("MGNREGS Telegana").setMessage(serverResponseMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Marking column 7 "Y" after OK colours the row, and later
                                    // taps on it are ignored. The updated list is stored and the
                                    // views are rebuilt.
                                    HouseDetailsTotal.get(position).set(7, "Y");
                                    Functions.setHouseDetailsTotal(HouseDetailsTotal);
                                    populatingViews();

                                }
                            }).show();
                        }else{
                            new AlertDialog.Builder(mContext).setTitle("MGNREGS Telegana").setMessage(serverResponseMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }

                    }else{
                        // A null or empty reply shows a fixed message and changes nothing.
                        new AlertDialog.Builder(mContext).setTitle("MGNREGS Telegana").setMessage("Not Valid Data. Please Try again...").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Two dialogs open on error: this plain one and the AlertUser one, which
                    // returns to DashBoardFragment when dismissed.
                    uploadDialog.dismiss();
                    new AlertDialog.Builder(mContext).setCancelable(false).setTitle("MGNREGS Telegana").setMessage(error.getMessage()).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    AlertUser(error.getMessage());
                    Log.e("VOLLEY", error.toString());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "text/xml; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // A null body sends the POST without content; otherwise the XML is sent as
                        // UTF-8 bytes, matching the declared charset.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "text/xml; charset=utf-8");
                    return headers;
                }
            };
            // Each attempt waits 20000 ms, with one retry scaled by Volley's default backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued on the app-wide queue that RequestSingleton keeps for the
            // context.
            RequestSingleton.getInstance(mContext).addToRequestQueue(stringRequest);
        }catch (Exception e){

        }
    }

    //XML Data
    private String getXMLString() throws ParseException {
        // The group ID needs at least six characters; a shorter one makes substring throw, and
        // Submit's catch ends the upload.
        String pid = Functions.getGroupID().substring(0, 6);
        Calendar c = Calendar.getInstance();
        // Today's date, e.g. "05/03/2017", forms the last part of the authentication string.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyy");
        String formattedDate = df.format(c.getTime());
        // Produces "QRApp~" + the group ID prefix + "~" + IMEI + "~" + date inside an
        // AUTHENTICATION element.
        String authentication="<AUTHENTICATION>QRApp~"+pid+"~"+Functions.getImei()+"~"+formattedDate+"</AUTHENTICATION>";
        // A single DEMAND element carries the tapped row's values from Functions plus dayFrom and
        // dayTo; RECEIPT is always "NA".
        String xmlString="<DEMANDS>"+authentication+"<DEMAND><PCC_INFO_CODE>"+Functions.getPCC()+"</PCC_INFO_CODE><HOUSEHOLD_CODE>"+Functions.getHouseholdCode()+"</HOUSEHOLD_CODE>"+
                "<WORKER_CODE>"+Functions.getWorkerCode()+"</WORKER_CODE><DEMAND_DAYS>"+Functions.getDemandDays()+"</DEMAND_DAYS><DEMAND_FROM_DATE>"+dayFrom+
                "</DEMAND_FROM_DATE><DEMAND_TO_DATE>"+dayTo+"</DEMAND_TO_DATE><GROUP_ID>"+Functions.getGroupID()+"</GROUP_ID><GROUP_TYPE>"+Functions.getGroupType()+"</GROUP_TYPE><RECEIPT>NA</RECEIPT>"+
                "</DEMAND></DEMANDS>";
        return xmlString;

    }
    /**
     * Inner class, so its click handler can reach the fragment's rows, dialogs and Submit.
     */
    public class Recycler_View_Adapter extends RecyclerView.Adapter<View_Holder> {
        ArrayList<ArrayList<String>> list=new ArrayList<>();
        Context context;

        public Recycler_View_Adapter(ArrayList<ArrayList<String>> list, Context context) {
            super();

            // Keeps the list reference it is given; rows added to that list later show up once the
            // adapter is notified.
            this.list = list;
            this.context = context;
        }
        @Override
        public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout1, parent, false);

            View_Holder holder = new View_Holder(v);

            return holder;
        }

        @Override
        public void onBindViewHolder(View_Holder holder, final int position) {
            // A card shows column 3 (full name), column 4 (worker code) and column 2 (group name).
            holder.workName.setText(list.get(position).get(3));
            holder.workId.setText(list.get(position).get(4));
            holder.groupName.setText(list.get(position).get(2));
            // Setting OnClick Listener
            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read from the fragment's HouseDetailsTotal at tap time, not from
                    // the adapter's list, using the position captured at bind time.
                    String Status = HouseDetailsTotal.get(position).get(7);
                    if(!Status.equals("Y")) {
                        new AlertDialog.Builder(mContext).setTitle("MGNREGS Telegana").setMessage("Do you want to submit?").setCancelable(false)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // These values must be set before Submit, because
                                        // getXMLString reads them.
                                        dayFrom = HouseDetailsTotal.get(position).get(5);
                                        dayTo = HouseDetailsTotal.get(position).get(6);
                                        Functions.setHouseDetailsTotal(HouseDetailsTotal);
                                        // Columns 8, 9, 4, 11, 1 and 10 feed the PCC, household,
                                        // worker, demand-days, group-ID and group-type setters
                                        // read by getXMLString.
                                        Functions.setPCC(HouseDetailsTotal.get(position).get(8));
                                        Functions.setHouseholdCode(HouseDetailsTotal.get(position).get(9));
                                        Functions.setWorkerCode(HouseDetailsTotal.get(position).get(4));
                                        Functions.setDemandDays(HouseDetailsTotal.get(position).get(11));
                                        Functions.setGroupID(HouseDetailsTotal.get(position).get(1));
                                        Functions.setGroupType(HouseDetailsTotal.get(position).get(10));
                                        Submit(position);
                                    }
                                }).show();
                    }
                }
            });
            // Telugu mode switches the name and group texts to the medium text style and the asset
            // typeface; English rows keep the layout's defaults.
            if(Locale.getDefault().getLanguage().equals("te")) {
                holder.workName.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
                holder.groupName.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
                holder.workName.setTypeface(tf);
                holder.groupName.setTypeface(tf);
            }
            // Only "Y" rows are coloured; a recycled holder loses its earlier colour.
            if(list.get(position).get(7).equals("Y")){
                holder.Rl.setBackgroundColor(Color.parseColor("#ff9900"));
            }else{
                holder.Rl.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        @Override
        public int getItemCount() {
            // The count follows the list given to the constructor.
            return list.size();
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    //downloading data from server
    public class Download extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown on the main thread before the background fetch starts and is
            // dismissed in onPostExecute.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread; the string it returns is handed to onPostExecute on the
            // main thread.
            return InternetConnection.internetConnect(url);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // InternetConnection answers "null" when the download failed. A null response would
            // throw here.
            if (!response.equals("null") && !response.equals("")) {
                parseJsonData(response);
            } else {
                AlertUser(mContext.getString(R.string.try_again));
            }
        }
    }

    /**
     * Every message shown here ends, after OK, by replacing this fragment with DashBoardFragment
     * and adding the change to the back stack.
     */
    private void AlertUser(String msg) {
        new AlertDialog.Builder(mContext).setCancelable(false).setTitle("MGNREGS Telangana").setMessage(msg)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_lay, new DashBoardFragment()).addToBackStack(null).commit();
                    }
                }).show();
    }
    // Split the response into individual data
    public void splitResponse(String strRes) {
        // Example: "0^Saved~1^A$2^B" gives tempList [[1, A], [2, B]]. A reply with nothing after
        // "~" leaves tempList empty.
        tempList = new ArrayList<ArrayList<String>>();
        if (strRes.split(Pattern.quote("~")).length > 1) {
            serData = strRes.split(Pattern.quote("~"))[1].split(Pattern.quote("$"));
            for (int s = 0; s < serData.length; s++) {
                columnData = serData[s].toString().split(Pattern.quote("^"));
                tempList.add(new ArrayList<String>(Arrays.asList(columnData)));
            }
        }
    }
    //setting Locale Language
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        // Changes the process-wide default locale, which parseJsonData and onBindViewHolder read
        // through Locale.getDefault().getLanguage().
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // The fragment's resources are updated so that later getString and R.string lookups use
        // the chosen language.
        res.updateConfiguration(conf, dm);

    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnHeadlineSelectedListener; otherwise attaching
            // throws a ClassCastException naming the activity.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
}
