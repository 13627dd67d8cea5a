/*
 * Backs an ExpandableListView with a list of Asset objects, using each Asset as both a group and
 * that group's only child. The group row shows a running number and the work name, switching to
 * the Telugu name and an asset font when the default locale language is "te". The child row writes
 * each detail value with a leading tab in bold and hides the image areas when the asset's image is
 * "-". Ids are plain positions.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class ExpandableListAdapterAssets extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<Asset> groups;
    private Typeface tf,tfNumbers;

    public ExpandableListAdapterAssets(Context context, ArrayList<Asset> groups) {
        this.context = context;
        this.groups = groups;
        // Only the bold default face is made here; the Telugu face is loaded lazily in
        // getGroupView.
        tfNumbers =  Typeface.defaultFromStyle(Typeface.BOLD);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // each group has a single child: the asset itself
    	return  groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, since each group has exactly one child.
        return childPosition;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Asset child = (Asset) getChild(groupPosition, childPosition);
        // A fresh row is inflated only when no recycled view is offered, so every field below must
        // be set on each call to overwrite old values.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.assets_details, null);
        }

        TextView startDate = (TextView) convertView.findViewById(R.id.start_date);
        TextView wageAmount = (TextView) convertView.findViewById(R.id.wage_amount_ex);
        TextView personDaysGenerated = (TextView) convertView.findViewById(R.id.person_days_gen);
        TextView materialAmountExp = (TextView) convertView.findViewById(R.id.material_amount_ex);
        TextView totalExp = (TextView) convertView.findViewById(R.id.total_amount_ex);
        TextView lastPayOrderDate = (TextView) convertView.findViewById(R.id.end_date_ex);
        TextView latitude = (TextView) convertView.findViewById(R.id.latitutde);
        TextView longitude = (TextView) convertView.findViewById(R.id.longitude);
        ImageView view = (ImageView) convertView.findViewById(R.id.iv_assests);


        // A recycled row may come with the image areas hidden, so they are shown again.
        if(child.getmImage().equals("-")){
        	convertView.findViewById(R.id.view_img).setVisibility(View.GONE);
        	convertView.findViewById(R.id.ll_img).setVisibility(View.GONE);
        }else{
        	convertView.findViewById(R.id.view_img).setVisibility(View.VISIBLE);
        	convertView.findViewById(R.id.ll_img).setVisibility(View.VISIBLE);
        }
        
        // Every getter result is dereferenced, so each Asset must carry non-null values for these
        // fields.
        startDate.setText("\t" + child.getmWorkStartDate().toString());
        wageAmount.setText("\t" + child.getmWageExpenditure().toString());
        personDaysGenerated.setText("\t" + child.getmPersonDaysGenerated().toString());
        materialAmountExp.setText("\t" + child.getmMaterialExpenditure().toString());
        totalExp.setText("\t" + child.getmTotalExpenditure().toString());
        lastPayOrderDate.setText("\t" + child.getmLastPayOrder().toString());
        latitude.setText("\t" + child.getmLat().toString());
        longitude.setText("\t" + child.getmLong().toString());
        

        startDate.setTypeface(tfNumbers);
        wageAmount.setTypeface(tfNumbers);
        personDaysGenerated.setTypeface(tfNumbers);
        materialAmountExp.setTypeface(tfNumbers);
        totalExp.setTypeface(tfNumbers);
        lastPayOrderDate.setTypeface(tfNumbers);
        latitude.setTypeface(tfNumbers);
        longitude.setTypeface(tfNumbers);
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at 1, matching getChild, which returns the group's own Asset whatever the child
        // position.
        return 1;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Asset group = (Asset) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.asset_group, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.lblListHeader);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.lblListHeaderNumber);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageindicator);
        // The arrow is reset on each bind because recycled rows keep the previous group's
        // drawable.
        imageView.setImageResource(isExpanded ? R.drawable.up : R.drawable.down);
        tv.setTypeface(tfNumbers);
        // Numbers are shown starting from 1; for example, groupPosition 0 shows "1)".
        tvNumber.setText(String.valueOf(groupPosition + 1) + ")");
        String languageToLoad = Locale.getDefault().getLanguage();
        if(languageToLoad.equals("te")){
        	// The font is loaded from assets again on every Telugu bind and stored in the shared
        	// tf field.
        	tf = Typeface.createFromAsset(context.getAssets(), "BRHTEL_0.TTF");
        	tv.setText(group.getmWorkNameHeadingTelugu());
        	// Appearance is applied before setTypeface so the Telugu font is the one the header
        	// ends with.
        	tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        	tv.setTypeface(tf);
		}
		else{
			tv.setText(group.getmWorkNameHeading());
		}
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids although they are simply positions, so ids shift if the list changes
        // order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
