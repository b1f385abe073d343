/*
 * Keeps static cart and address state and the helpers around it. setDataFromDatabase merges one
 * changed item into the selected list. insertdata turns that list into JSON with Gson and stores
 * it through DataManageDataBase, and getDataFromDatabase reads the JSON back into objects.
 * countPrice totals a list, showToast replaces its previous toast, isNetworkAvailable checks
 * connectivity, and jsonData parses an address object into a static list. Every field is static,
 * so its value is shared by all callers in the process.
 */
package com.zalrenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrenix.app.activity.DataManageDataBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UtilApp
{
	public static String checkactivity;
	public static int activitystate=0;
	public static double shippingamount = 0.0;
	public static CategoriesBean categorys=new CategoriesBean();
	public static ArrayList<SelectedDataModal> selectedDataArray = new ArrayList<SelectedDataModal>();
	/**
	 * Used in milliseconds by CustomProgress, both for the animation length and for the delays
	 * between steps.
	 */
	public static int ANIMATE_DURATION = 500;
	public static Toast toast = null;
	public static double shipping = 0.0;
	public static UserAddressBeans selectedaddressforedit=new UserAddressBeans();
	public static ArrayList<UserAddressBeans> selectedaddress = new ArrayList<UserAddressBeans>();
	public static int checkpositions = -1;


	public static String URL = "https://api.grocery-app.example/apps/mobile/android/v3/";

	public static void showToast(Context _context, String message)
	{
		// Cancels the previous toast so a new message replaces it at once instead of waiting in
		// the queue.
		if(toast != null) toast.cancel();

		toast = Toast.makeText(_context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Static, so each successful jsonData call appends one more entry and the list keeps growing
	 * for the life of the process.
	 */
	static ArrayList<UserAddressBeans> userAddressesList = new ArrayList<UserAddressBeans>();

	/*
	 * arrayList for json data
	 */

	public static ArrayList<UserAddressBeans> jsonData(String newData) {
		System.out.println("ParseAddress" + newData);
		// On any parse error, such as a missing key, the stack trace is printed and the list is
		// returned without a new entry.
		try {
			JSONObject jsonObject = new JSONObject(newData);
			System.out.println("jsondata" + jsonObject);

			UserAddressBeans userAddress = new UserAddressBeans();
				for (int i = 0; i <= jsonObject.length(); i++) {
					userAddress.setFirstName(jsonObject
							.getString("editFirstName"));
					userAddress.setLastName(jsonObject.getString("editLastName"));
					userAddress.setEmail(jsonObject.getString("editEmail"));
					userAddress.setPhone(jsonObject.getString("editPhone"));
					userAddress.setCity(jsonObject.getString("editCity"));
					userAddress.setAddress(jsonObject.getString("editAddress"));
				}

			userAddressesList.add(userAddress);

			System.out.println("Arraylistitem" + userAddressesList);
		} catch (Exception e) { e.printStackTrace(); }

		return userAddressesList;
	}


	//get data from database
	public static ArrayList<SelectedDataModal> getDataFromDatabase(Context mcontext)
	{
		DataManageDataBase dataManageDataBase = new DataManageDataBase(mcontext);
		String getdata=dataManageDataBase.getProductsList();
		ArrayList<SelectedDataModal> productlist = new ArrayList<SelectedDataModal>();
		// A null value or the literal "[]" gives an empty list; any other text is parsed by Gson
		// as a list of SelectedDataModal.
		if (getdata!=null && !getdata.equalsIgnoreCase("[]"))
		{
			Gson gson = new Gson();
			productlist.clear();
			Type listType = new TypeToken<List<SelectedDataModal>>(){}.getType();
			productlist = gson.fromJson(getdata, listType);
		}
		return productlist;
	}

	public static String getDataFromDatabase1(Context mcontext) {

		DataManageDataBase dataManageDataBase = new DataManageDataBase(mcontext);
		String getdata=dataManageDataBase.getProductsList();
		return getdata;
	}

	//replace, remove (count "0") or add the cart item in the selected list
	public static ArrayList<SelectedDataModal> setDataFromDatabase(Context mcontext,ArrayList<SelectedDataModal> getSelectedData,SelectedDataModal cartitem)
	{
		boolean isExstdata=false;
		// Matches on code, ignoring case, and stops at the first match. Example: for [A, B] and an
		// item with B's code and count "0", B is replaced and then removed, leaving [A]. With any
		// other count, B is replaced where it stands.
		for (int i = 0 ; i < getSelectedData.size() ; i++) {
			if(getSelectedData.get(i).getCode().equalsIgnoreCase(""+cartitem.getCode())){
				getSelectedData.remove(i);
				getSelectedData.add(i,cartitem);
				isExstdata=true;
				if(cartitem.getTotalcount().equalsIgnoreCase("0"))
				{
					getSelectedData.remove(i);
				}
				break;
			}
		}

		// An item with no matching code is added at the end as it is.
		if(isExstdata==false)
			getSelectedData.add(cartitem);

		// Points the static field at the same list object, not a copy, so later changes to the
		// caller's list show up there too.
		selectedDataArray=getSelectedData;

		return getSelectedData;
	}

	//insert data in database
	public static void insertdata(Context mcontext,ArrayList<SelectedDataModal> getSelectedData)
	{
		DataManageDataBase dataManageDataBase = new DataManageDataBase(mcontext);
		Gson gson=new Gson();
		String json=gson.toJson(getSelectedData);
		SharedPreferences sharedpreferences = mcontext.getSharedPreferences("pref",Context.MODE_PRIVATE);
		// The "inserted" preference records whether the row with id "1" and key "plist" was
		// created; the first call sets it and inserts, and later calls update.
		String share= sharedpreferences.getString("inserted",null);
		if(share!=null){
			dataManageDataBase.UpdateData("1","plist",json);
		}else{
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("inserted","inserted");
			editor.commit();
			dataManageDataBase.insertData("1","plist",json);
		}
	}

	//calculate total cost
	public static double countPrice(ArrayList<SelectedDataModal> arrayList) {
		double totalprice=0;
		for(int i=0;i<arrayList.size();i++)
		{
			// Both values are parsed from strings, so a value that is not numeric throws
			// NumberFormatException. Example: price "2.5" with count "4" plus price "1" with count
			// "3" gives 13.0.
			double itemprice= Double.parseDouble(arrayList.get(i).getPrice());
			double count=Double.parseDouble(arrayList.get(i).getTotalcount());
			double price=itemprice*count ;
			totalprice+=price ;
		}
		return totalprice;
	}

	public static boolean isNetworkAvailable(Context mcontext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available; with no active network, it
		// returns false.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}



}
