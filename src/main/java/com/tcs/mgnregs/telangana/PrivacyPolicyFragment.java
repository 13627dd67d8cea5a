/*
 * Shows a fixed privacy-policy text screen with its own toolbar and menu. On attach it requires
 * the host activity to implement OnHeadlineSelectedListener, and each time the view is built it
 * tells the host that item 1 is selected. The six text views must be looked up before they are
 * filled with hard-coded strings. The menu offers a home action that swaps in the dashboard
 * fragment.
 */
package com.tcs.mgnregs.telangana;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PrivacyPolicyFragment extends Fragment{

    /**
     * Set in onAttach and cleared in onDetach. onCreateView dereferences it, which relies on the
     * lifecycle running onAttach first.
     */
    private OnHeadlineSelectedListener mListener;
    /**
     * Keeps the most recent menu prepared in onPrepareOptionsMenu.
     */
    private Menu menu;
    private TextView textViewFirst;
    private TextView textViewSecond;
    private TextView textViewThird;
    private TextView textViewFourth;
    private TextView textViewFifth;
    private TextView textViewSixth;
    /**
     * The framework recreates fragments through this no-argument constructor, so any data would
     * have to go through arguments rather than constructor parameters.
     */
    public PrivacyPolicyFragment() {
        // Required empty public constructor
    }

    public static PrivacyPolicyFragment newInstance() {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        // Without this the framework would not call onPrepareOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        // Passes position 1 to the host on every view creation, including when the view is rebuilt
        // on return from the back stack.
        mListener.onArticleSelected(1);
        // The layout carries its own toolbar, which is installed as the action bar; the cast
        // throws if the host is not an AppCompatActivity.
        Toolbar toolBar = (Toolbar) view.findViewById(R.id.myToolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
        // The lookup must come before SetValues, whose setText calls need these fields filled.
        InitializingViews(view);
        SetValues();
        return view;
    }

    private void SetValues()
    {
        textViewFirst.setText("MGNREGS-Telangana is a Government of Telangana owned mobile application and currently managed by " +
                "Commissioner of Rural Development, Government of Telangana. As a responsible organization we esteem the privacy of " +
                "the user and take utmost care of their personal information in this application. " +
                "This document sheds some light on how we gather data and manage them; hence users are recommended to go through this document carefully. We presume that by installing this application, the users abide by the privacy policy. ");
        textViewSecond.setText("MGNREGS \u2013 Telangana mobile application collects only the IMEI number of the device when the user opens the application and starts " +
                "using it. We collect IMEI number to keep an eye on what are the devices using this application and to keep updating the user regarding newer versions (i.e: " +
                "Version Control). As we persist in modifying the application by adding different futuristic technologies, the version control functionality makes sure that the user always uses the " +
                "latest version of the application, so that he/she can get the best user experience.");

        // Uses HTML markup so the two permission items appear on separate lines; plain setText
        // would show the tags literally.
        String third="<br/>&#8226;\uf0fc\tCamera: This application is equipped with an in built QR code scanner. For which accessing the camera of the device in inevitable." +
                " <br/>&#8226;\uf0fc\tInternet: This application fetches different data from servers via internet, so the application has been given the permission to access internet.";


        // Html.fromHtml turns the <br/> tags and numeric entities into line breaks and characters
        // before the text is displayed.
        textViewThird.setText(Html.fromHtml(third));
        textViewFourth.setText("Collected information from user, i.e IMEI number of the device is stored along with other information in a database and can been seen and handled by the competent authority. Here competent authority signifies the  owner of this application CRD, Govt. of Telengana. Except this we do not provide access to the user\u2019s personal information unless there is a legal compulsion to do so. Here we would like to inform that, neither " +
                "CRD, Govt. of Telangana does not disclose, sell or do business with the personal data collected from user at any cost." );

        textViewFifth.setText("Commissioner of Rural Development, Government of Telangana preserves all rights to change and modify the privacy policy of this application at any point of time; therefore the users " +
                "are highly recommended to keep on visiting our privacy policy regularly. If any user observes that this privacy policy lacks in credibility then he/she is requested to refrain from using the services " +
                "of this application and uninstall this from their devices.");
        // Plain newlines, not HTML, separate the contact lines here.
        textViewSixth.setText("Director PR & RD Department,\n" +
                "Govt. of Telangana,\n" +
                "Sample Office Building,\n" +
                "H.No.00-00-0000, Sample Road,\n" +
                "Opp. Market, Sampletown-000000,\n" +
                "Office Phone: 000-00000000,\n" +
                "Email: office.desk@mail.example, " +
                "support.desk@mail.example\n");
    }
    private void InitializingViews(View view)
    {
        textViewFirst=(TextView)view.findViewById(R.id.first);
        textViewSecond=(TextView)view.findViewById(R.id.second);
        textViewThird=(TextView)view.findViewById(R.id.third);
        textViewFourth=(TextView)view.findViewById(R.id.fourth);
        textViewFifth=(TextView)view.findViewById(R.id.fifth);
        textViewSixth=(TextView)view.findViewById(R.id.sixth);
    }
    /**
     * Fails fast with a ClassCastException if the host does not implement the listener, because
     * onCreateView calls it unconditionally.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first drops the items the activity or earlier fragments added, so only this
        // screen's menu shows.
        menu.clear();


        getActivity().getMenuInflater().inflate(R.menu.privacy_menu, menu);
        this.menu=menu;

        super.onPrepareOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;


        switch (item.getItemId()) {
            // Replaces whatever is in frame_lay with a new dashboard and records the step under
            // the name "first", so Back returns to this policy screen.
            case R.id.home:
                Fragment fragmentnew = new DashBoardFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.frame_lay, fragmentnew)
                        .addToBackStack("first").commit();
                break;


            default:
                // Unhandled items fall through to the default handling, which returns false so the
                // activity can still act on them.
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to the activity after
        // detaching.
        mListener = null;
    }
}
