/*
 * Shows saved delivery addresses in a RecyclerView and lets the user edit, delete or pick one.
 * Edit opens EditAddress for that address. Delete rewrites the stored address JSON through
 * DataManageDataBase and then drops the row. Tapping the row itself hands the chosen address to
 * CheckOut through the shared UtilApp.selectedaddress list. The adapter keeps the same list object
 * the caller passed in and changes it in place, so the caller sees removals and id renumbering.
 */
package com.zalrenix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrenix.app.activity.CheckOut;
import com.zalrenix.app.activity.DataManageDataBase;
import com.zalrenix.app.activity.EditAddress;
import com.zalrenix.app.model.UserAddressBeans;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class AddressDisplayAdapter  extends RecyclerView.Adapter<AddressDisplayAdapter.CustomViewHolder>
        implements View.OnClickListener {
   Context context;
    /**
     * Kept so the row click handler can turn a clicked view back into its adapter position.
     */
    RecyclerView mrecycle;
    ArrayList<UserAddressBeans> userAddresslist;
    public static int Selected_Position = -1;

    public AddressDisplayAdapter(Context mContext, ArrayList<UserAddressBeans> userAddresslist, RecyclerView mrecycle){
        this.context=mContext;
        this.userAddresslist=userAddresslist;
        this.mrecycle=mrecycle;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.address_activity_layout, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        // Every row view gets this adapter as its click listener, so a tap on a row outside the
        // edit and delete areas reaches onClick below.
        view.setOnClickListener(this);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position){
        holder.firstName.setText(userAddresslist.get(position).getFirstName());
        holder.lastName.setText(userAddresslist.get(position).getLastName());
        // A blank email, including one made only of spaces, hides the field instead of leaving an
        // empty line.
        if(userAddresslist.get(position).getEmail().trim().length()>0){
            holder.eMail.setText(userAddresslist.get(position).getEmail());
            holder.eMail.setVisibility(View.VISIBLE);
        } else {
            holder.eMail.setVisibility(View.GONE);
        }
        holder.phone.setText(userAddresslist.get(position).getPhone());
        holder.city.setText(userAddresslist.get(position).getCity());
        holder.address.setText(userAddresslist.get(position).getAddress());
        // The position is stored in the tag at bind time and read back by the listener, so the
        // listener acts on the row this holder was last bound to.
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent=new Intent(context, EditAddress.class);
                // The extra is named position but carries the address id, not the adapter index.
                mintent.putExtra("position",userAddresslist.get(Integer.parseInt(v.getTag().toString())).getId());
                context.startActivity(mintent);
            }
        });
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    int position=Integer.parseInt(v.getTag().toString());
                    ArrayList<UserAddressBeans>userAddressArrayList= new ArrayList<UserAddressBeans>();
                    userAddressArrayList.clear();
                    Gson gson = new Gson();
                    DataManageDataBase manageDataBase=new DataManageDataBase(context);
                    String data=manageDataBase.getAddress();
                    // A null or "[]" stored value skips parsing and leaves the new list empty, so
                    // the write below stores an empty array.
                    if(data!=null && !data.equalsIgnoreCase("[]")) {
                        UserAddressBeans[] addres = gson.fromJson(data, UserAddressBeans[].class);
                        for (int i = 0; i < addres.length; i++) {
                            // Keeps every stored address whose id differs from the tapped row's
                            // id, compared ignoring case.
                            if(!addres[i].getId().equalsIgnoreCase(""+userAddresslist.get(position).getId())){
                                userAddressArrayList.add(addres[i]);
                            }
                        }
                        // Renumbers the kept addresses 0, 1, 2 and so on by index, and gives the
                        // matching shown entry the same new id, so ids in the list and in storage
                        // stay equal. Example: stored ids 0, 1, 2 with 1 deleted leave 0 and 2,
                        // which become 0 and 1, and the shown entry with id 2 becomes 1.
                        for(int i=0;i<userAddressArrayList.size();i++){
                            for(UserAddressBeans shown : userAddresslist){
                                if(shown.getId().equalsIgnoreCase(userAddressArrayList.get(i).getId())){
                                    shown.setId(""+i);
                                }
                            }
                            userAddressArrayList.get(i).setId(""+i);
                        }
                    }
                    // The row is removed from the screen only when UpdateData returns a
                    // non-negative result; otherwise the list and view stay as they were.
                    int check = manageDataBase.UpdateData("1", "ads", gson.toJson(userAddressArrayList));
                    if (check >= 0) {
                        userAddresslist.remove(position);
                        notifyDataSetChanged();
                        // Deleting the last address closes this screen and also the checkout
                        // screen held in the static CheckOut.activity; a failure while finishing
                        // the latter is ignored.
                        if(userAddresslist.size()==0){
                            ((Activity) context).finish();
                            try {
                                CheckOut.activity.finish();
                            }catch (Exception e){}

                        }
                    }
                }catch (Exception e){}
            }
        });
    }
    @Override
    public int getItemCount() {
        return userAddresslist.size();
    }
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView firstName,lastName,eMail,phone,city,address;
        RelativeLayout edit,delete;
        public CustomViewHolder(View view) {
            super(view);
            firstName = (TextView)view.findViewById(R.id.aFirstName);
            lastName = (TextView)view.findViewById(R.id.aLastName);
            eMail = (TextView)view.findViewById(R.id.aEmail);
            phone = (TextView)view.findViewById(R.id.aPhone);
            city = (TextView)view.findViewById(R.id.aCity);
            address = (TextView)view.findViewById(R.id.aAddress);
            edit = (RelativeLayout) view.findViewById(R.id.editaddresss);
            delete = (RelativeLayout) view.findViewById(R.id.deleteadress);
        }
    }
    @Override
    public void onClick(final View v) {
        // A row tap only goes on with a network connection and a non-empty stored product list;
        // otherwise it shows a red snackbar and stays here.
        if (UtilApp.isNetworkAvailable(context) ) {
            DataManageDataBase dataManageDataBases = new DataManageDataBase(context);
            String data = dataManageDataBases.getProductsList();
            if (data != null && !data.equalsIgnoreCase("[]")) {
                // Maps the tapped view back to its adapter position through the RecyclerView given
                // to the constructor.
                int position = mrecycle.getChildPosition(v);
                Intent intent = new Intent(context, CheckOut.class);
                // Clearing first means the shared list holds only the chosen address when CheckOut
                // starts.
                UtilApp.selectedaddress.clear();
                UtilApp.selectedaddress.add(userAddresslist.get(position));
                context.startActivity(intent);
                // Finishes whatever CheckOut instance the static field holds after the new one is
                // requested; exceptions here, such as a null field, are ignored.
                try {
                    CheckOut.activity.finish();
                }catch (Exception e){}
            } else {
                Snackbar snackbar = Snackbar.make(v, "Select some items first", Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                snackbar.show();
            }
        }else{
            Snackbar snackbar = Snackbar.make(v, "Plesase check your internet connections", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            sbView.setBackgroundColor(Color.parseColor("#ed2729"));
            snackbar.show();
        }
    }
}
