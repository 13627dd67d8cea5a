/*
 * Adapts a list of DetailsELV groups to an ExpandableListView. Each group row shows its heading
 * with an arrow that follows the expanded state, and each child row shows one ListDetails entry
 * from that group's own list. All child rows use one layout, and the group position picks which of
 * its two sections is shown: position 0 shows estimated wage, material, total and person-days, and
 * position 1 shows the spent amounts, start date and completion percentage. The adapter keeps the
 * list passed to the constructor by reference and reads from it on every call.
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

public class ExpandableListAdapterWork extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Each group's getListDetails() list supplies that group's children, so child counts can
     * differ per group.
     */
    private ArrayList<DetailsELV> groups;
    /**
     * Bold default typeface given to every figure in the child rows.
     */
    private Typeface tfNumbers;
    private Typeface tf;

    public ExpandableListAdapterWork(Context context, ArrayList<DetailsELV> groups) {
        this.context = context;
        this.groups = groups;
        tfNumbers = Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        ArrayList<ListDetails> chList = groups.get(groupPosition).getListDetails();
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
        // The group's position doubles as its ID.
        return groupPosition;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        DetailsELV group = (DetailsELV) getGroup(groupPosition);
        // The list hands back a recycled row when it has one, so the layout is inflated only for
        // the first rows and every field is set again below.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.list_group_work, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView imagetoshow = (ImageView)convertView.findViewById(R.id.imageindicator);
        // The arrow is chosen on every call because a recycled row may still show the arrow of
        // another group's state.
        imagetoshow.setImageResource((isExpanded) ? R.drawable.upwardarrow : R.drawable.dropdownarrow);
        tv.setText(group.getHeadingName());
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
        ArrayList<ListDetails> chList = groups.get(groupPosition).getListDetails();
        return chList.get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's position within its group doubles as its ID.
        return childPosition;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        final String rupeesSymbol = context.getString(R.string.in_rupees);
        final String daysSymbol = context.getString(R.string.in_days);
        final ListDetails child = (ListDetails) getChild(groupPosition, childPosition);
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService
                    (context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.work_details, null);
        }

        // Both sections get their visibility set each time because a recycled row may come from
        // the other group. For group 0 the estimation block shows and the expenditure block is
        // hidden.
        if (groupPosition == 0) {
            LinearLayout expLt =  (LinearLayout) convertView.findViewById(R.id.expenditure_details);
            expLt.setVisibility(View.GONE);

            LinearLayout estLt =  (LinearLayout) convertView.findViewById(R.id.estimation_details);
            estLt.setVisibility(View.VISIBLE);

            TextView wage_probable = (TextView) convertView.findViewById(R.id.wage_amount_es);
            TextView mat_probable = (TextView) convertView.findViewById(R.id.material_amount_es);
            TextView person_days_probable = (TextView) convertView.findViewById(R.id.person_days_es);
            TextView total_amount = (TextView) convertView.findViewById(R.id.total_amount_es);

            // Each value is prefixed with a tab, and toString() is called on the getter's result,
            // so a null value here throws NullPointerException.
            wage_probable.setText("\t" + (child.getWageAmountEstimation()).toString());
            mat_probable.setText("\t" + (child.getMaterialAmountEstimation()).toString());
            total_amount.setText("\t" + (child.getTotalAmountEstimation()).toString());
            person_days_probable.setText("\t" + (child.getPersonDaysEstimation()).toString());

            wage_probable.setTypeface(tfNumbers);
            total_amount.setTypeface(tfNumbers);
            person_days_probable.setTypeface(tfNumbers);
            mat_probable.setTypeface(tfNumbers);

        } else if (groupPosition == 1) {


            // Group 1 reverses the visibility of the two sections, showing expenditure and hiding
            // estimation.
            LinearLayout expLt =  (LinearLayout) convertView.findViewById(R.id.expenditure_details);
            expLt.setVisibility(View.VISIBLE);

            LinearLayout estLt =  (LinearLayout) convertView.findViewById(R.id.estimation_details);
            estLt.setVisibility(View.GONE);

            TextView wage = (TextView) convertView.findViewById(R.id.wage_amount_ex);
            TextView mat = (TextView) convertView.findViewById(R.id.material_amount_ex);
            TextView person_days = (TextView) convertView.findViewById(R.id.person_days_ex);
            TextView total_amount = (TextView) convertView.findViewById(R.id.total_amount_ex);
            TextView percent_completed = (TextView) convertView.findViewById(R.id.completed_percent_ex);
            TextView work_started_date = (TextView) convertView.findViewById(R.id.start_date_ex);

            wage.setText("\t" + (child.getWageAmountExp()).toString());
            mat.setText("\t" + (child.getMaterialAmountExp()).toString());
            total_amount.setText("\t" + (child.getTotalAmountExp()).toString());
            person_days.setText("\t" + (child.getPersonDaysExp()).toString());
            // The percentage gets a trailing " %", so a value of 45 shows as a tab followed by "45
            // %".
            percent_completed.setText("\t" + (child.getCompletedPercentageExp()).toString() + " %");
            work_started_date.setText("\t" + (child.getWorkStartedDate()).toString());

            wage.setTypeface(tfNumbers);
            total_amount.setTypeface(tfNumbers);
            mat.setTypeface(tfNumbers);
            person_days.setTypeface(tfNumbers);
            percent_completed.setTypeface(tfNumbers);
            work_started_date.setTypeface(tfNumbers);
        }
        return convertView;
    }
}
