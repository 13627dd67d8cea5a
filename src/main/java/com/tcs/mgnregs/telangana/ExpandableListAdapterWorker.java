/*
 * Adapts DetailsWageSeekers groups to an expandable list. Each group row shows the wage seeker
 * count in bold with an up or down arrow, and a section below the header is visible only while the
 * group is expanded. Each child row shows the code, name and age of one WorkersDetails entry. When
 * the default locale's language is "te", the name is drawn in a font loaded from assets and all
 * three fields get platform text appearances; otherwise the name is bold.
 */
package com.tcs.mgnregs.telangana;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class ExpandableListAdapterWorker extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Each group's getWorkersDetails() list supplies its children.
     */
    private ArrayList<DetailsWageSeekers> groups;
    private Typeface tfNumbers;
    /**
     * Holds the asset font, which is loaded again for every child row drawn under the Telugu
     * locale.
     */
    private Typeface tf;

    public ExpandableListAdapterWorker(Context context, ArrayList<DetailsWageSeekers> groups) {
        this.context = context;
        this.groups = groups;
        tfNumbers = Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        ArrayList<WorkersDetails> chList = groups.get(groupPosition).getWorkersDetails();
        return chList.size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        DetailsWageSeekers group = (DetailsWageSeekers) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.list_group, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView imagetoshow = (ImageView)convertView.findViewById(R.id.imageindicator);
        // Section under the header whose visibility follows the expanded state.
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_below);

        imagetoshow.setImageResource((isExpanded) ? R.drawable.up : R.drawable.down);
        // Both states are set explicitly because a recycled header may arrive in the other state.
        layout.setVisibility((isExpanded) ? View.VISIBLE : View.GONE);
        // The count is shown after a tab, so 12 seekers shows as a tab followed by "12".
        tv.setText("\t" + (group.getNoWageSeekers()));
        tv.setTypeface(tfNumbers);
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<WorkersDetails> chList = groups.get(groupPosition).getWorkersDetails();
        return chList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        final WorkersDetails child = (WorkersDetails) getChild(groupPosition, childPosition);
        // The layout is inflated only when the list has no row to recycle; otherwise the old row
        // is refilled below.
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService
                    (context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.worker_details, null);
        }

        TextView w_s_code = (TextView) convertView.findViewById(R.id.ws_code);
        TextView w_s_name = (TextView) convertView.findViewById(R.id.ws_name);
        TextView w_s_age = (TextView) convertView.findViewById(R.id.ws_age);

        w_s_code.setText((child.getWSCode()).toString());
        w_s_name.setText((child.getWSName()).toString());
        w_s_age.setText((child.getWSAge()).toString());

        w_s_code.setTypeface(tfNumbers);
        w_s_age.setTypeface(tfNumbers);

        // The default locale checked here is the one FTODetailsFragment.setLocale installs with
        // Locale.setDefault.
        if (Locale.getDefault().getLanguage().equals("te")) {
            tf = Typeface.createFromAsset(context.getAssets(), "BRHTEL_0.TTF");
            w_s_name.setTextAppearance(context, android.R.style.TextAppearance_Medium); // Telugu style
            w_s_code.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
            w_s_age.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
            // The name's typeface is set after setTextAppearance so that the style's own typeface
            // settings do not replace the Telugu font.
            w_s_name.setTypeface(tf);

        } else {
            // Code and age were already made bold above, so only the name needs it here.
            w_s_name.setTypeface(tfNumbers);
        }

        return convertView;
    }
}
