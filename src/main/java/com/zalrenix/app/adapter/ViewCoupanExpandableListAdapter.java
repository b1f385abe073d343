/*
 * Shows coupons as an expandable list. Each coupon is a group row with its code and a radio
 * button, and its terms form the single child row under it. Both kinds of row are read by position
 * straight from the list the caller passed in, because the constructor keeps that reference. The
 * radio state is taken from each model's isSelected flag; the adapter itself never changes it.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrenix.app.model.ViewCoupanCodeModel;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class ViewCoupanExpandableListAdapter extends BaseExpandableListAdapter {
    Context context;
    ArrayList<ViewCoupanCodeModel> coupanArray;

    public ViewCoupanExpandableListAdapter(Context context, ArrayList<ViewCoupanCodeModel> coupanArray) {
        this.context = context;
        this.coupanArray = coupanArray;
    }

    @Override
    public int getGroupCount() {
        return coupanArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every coupon has exactly one child row, the text of its terms.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return coupanArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return coupanArray.get(groupPosition).getTerms();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused, but its text and check state are set again on every call, so
        // it never shows another coupon's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupan_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.coupanname)).setText(coupanArray.get(groupPosition).getCoupon());
        ((RadioButton) convertView.findViewById(R.id.coupanselect)).setChecked(coupanArray.get(groupPosition).getIsSelected());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupan_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.coupanterms)).setText(coupanArray.get(groupPosition).getTerms());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the terms row be clicked.
        return true;
    }
}
