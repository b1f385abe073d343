/*
 * Lists the delivery time slots for one day, showing each slot's display text in a row. Tapping a
 * row or checking its radio button reports the row's position as a string, together with the day,
 * to the hosting context through TimeSlotsInterface.updateTime. The context must implement that
 * interface.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrenix.app.activity.TimeSlotsInterface;
import com.zalrenix.app.model.DeliverySlotsBean;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class TimeSlotsDialogsAdapter extends RecyclerView.Adapter<TimeSlotsDialogsAdapter.CustomViewHolder>
        implements View.OnClickListener {
    Context mContext;
    View view;
    RecyclerView mrecycle;
    TimeSlotsInterface timeSlotsInterface;
    String day;
    ArrayList<DeliverySlotsBean> slots;

    public TimeSlotsDialogsAdapter(Context context, ArrayList<DeliverySlotsBean> slots, String day, RecyclerView mrecycle) {
        mContext = context;
        // Throws ClassCastException if the context does not implement TimeSlotsInterface.
        timeSlotsInterface = (TimeSlotsInterface) context;
        this.slots = slots;
        this.day = day;
        this.mrecycle = mrecycle;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The field is overwritten by every new row, so it only refers to the last inflated one.
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timeslotsdialogs, null);
        // The adapter itself handles clicks on every row and works out which row was clicked in
        // onClick.
        view.setOnClickListener(this);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        customViewHolder.name.setText("" + slots.get(i).getDisplay());

    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public void onClick(View view) {
        int position;
        // The RecyclerView maps the clicked row view back to its adapter position. For example,
        // the third row gives 2, which is sent as "2".
        position = mrecycle.getChildPosition(view);
        timeSlotsInterface.updateTime("" + position, day);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View mview;
        RadioButton repeatChkBx;

        public CustomViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mview = itemLayoutView;

            name = (TextView) itemLayoutView.findViewById(R.id.slote_name);
            repeatChkBx = (RadioButton) itemLayoutView.findViewById(R.id.radioButton);

            repeatChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only a check is reported; unchecking a radio button sends nothing.
                    if (isChecked) {

                        timeSlotsInterface.updateTime("" + getAdapterPosition(), day);
                    }
                }
            });
        }
    }
}
