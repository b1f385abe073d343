/*
 * Shows the delivery time slots for one day and reports the chosen slot back to the checkout
 * screen. onCreate reads the "title" extra and uses it both as the heading and to choose between
 * the two slot lists held statically on CheckOut: "Tomorrow" (any case) picks the tomorrow list,
 * and any other title picks the today list. The inner adapter builds each row. A tap or a checked
 * radio button passes the row index and the title to the TimeSlotsInterface taken from
 * CheckOut.activity, then closes this screen. CheckOut's static lists and activity must be set
 * before this screen starts.
 */
package com.zalrenix.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrenix.app.adapter.TimeSlotsDialogsAdapter;
import com.zalrenix.app.model.DeliverySlotsBean;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class TimeSlotsDialogs extends AppCompatActivity {
    ListView lv;
    ImageView logo;
    private RecyclerView mRecyclerView;
    private TimeSlotsDialogsAdapter adapter;
    Bundle bundle;
    TimeSlotsInterface timeSlotsInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeslots);
        TextView title=(TextView)findViewById(R.id.title);
        // Concatenating with an empty string turns a missing extra into the text "null" rather
        // than passing null to setText.
        title.setText(""+getIntent().getStringExtra("title"));
        lv=(ListView)findViewById(R.id.listView);
        bundle=getIntent().getExtras();
        ArrayList<DeliverySlotsBean> slots;
        if(getIntent().getStringExtra("title").equalsIgnoreCase("Tomorrow"))
        {
            slots= CheckOut.tomorrowdeliverArraylist;
        }
        else
        {
            slots= CheckOut.todaydeliverArraylist;
        }
        lv.setAdapter(new CustomAdapter(this, slots,lv));
        // CheckOut.activity must implement TimeSlotsInterface, or this cast throws
        // ClassCastException.
        timeSlotsInterface= (TimeSlotsInterface) CheckOut.activity;
    }
/**
 * Adapter over the chosen slot list. The row count equals the list size.
 */
class CustomAdapter extends BaseAdapter {

    int[] imageId;
    Context context;
    LayoutInflater inflater = null;
    ListView lv;
    String[] result;
    ArrayList<DeliverySlotsBean> data;


    public CustomAdapter(Context context,ArrayList<DeliverySlotsBean>  data,ListView lv) {
        this.context = context;
        this.data = data;
        this.lv = lv;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class Holder
    {
        TextView name;
        RadioButton repeatChkBx;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;

        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over from a recycled row.
        rowView = inflater.inflate(R.layout.timeslotsdialogs, null);
        holder.name=(TextView) rowView.findViewById(R.id.slote_name);
        holder.name.setText(data.get(position).getDisplay());
        holder.repeatChkBx=(RadioButton)rowView.findViewById(R.id.radioButton);
        // A status of "false" in any case greys the text and disables both the row and its radio
        // button, so taps on them do not register. Any other status leaves the slot selectable.
        if(data.get(position).getStatus().equalsIgnoreCase("false")){
            holder.name.setTextColor(Color.parseColor("#d3d3d3"));
            rowView.setEnabled(false);
            holder.repeatChkBx.setEnabled(false);
        }

        holder.repeatChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking reports, not unchecking. The position is sent as a decimal string,
                // so row 2 becomes "2".
                if (isChecked)
                {
                    timeSlotsInterface.updateTime(""+position,getIntent().getStringExtra("title"));
                    finish();
                }
            }
        });
        // Tapping anywhere on the row reports exactly as the radio button does.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotsInterface.updateTime(""+position,getIntent().getStringExtra("title"));
                finish();
            }
        });
        return rowView;
    }
}
}
