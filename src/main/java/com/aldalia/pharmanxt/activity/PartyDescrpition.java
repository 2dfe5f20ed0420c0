/*
 * Shows one party's details and a list of names for the party id passed in the mPPid intent extra.
 * onCreate starts Partydetail and Partyitem together, each behind its own progress dialog that
 * cannot be dismissed. Partydetail fills the address fields from the first returned row, and
 * Partyitem fills the list. The two buttons reload the same list from other web service calls
 * through DealsInbyPartyid and DealsInCompnybyPartyid, which empty partylistitem before refilling
 * it. The search icon opens SearchViaCatagory. A failed request or an unreadable reply ends in a
 * caught exception; the fields keep what they showed, while a reload task has already emptied the
 * list.
 */
package com.aldalia.pharmanxt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.adapter.PartyItemList;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.getset.PartyDescriptionModel;
import com.aldalia.pharmanxt.getset.PartyItemModel;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyDescrpition extends Activity {

    Button btn_companytype,btn_dealsin;
    TextView tv_name,tv_addresss,tv_mobiles,tv_statename,tv_ditrict,tv_citys,tv_areas,tv_pins;
    ImageView iv_search;
    /**
     * pd is shared by Partydetail and both reload tasks, and each of them dismisses whatever
     * dialog pd refers to when it finishes; pd1 is used only by Partyitem.
     */
    ProgressDialog pd,pd1;
    ListView lv_partyiem;
    /**
     * Party id taken from the launching intent, null when the extra is absent; it is passed
     * unchanged to the item request and to both reload requests.
     */
    String mPPid;
    /**
     * partylist collects Partydetail rows, of which only the first is displayed. partylistitem
     * holds the names behind the ListView and is shared by Partyitem and both reload tasks.
     */
    ArrayList<PartyDescriptionModel> partylist = new ArrayList<>();
    ArrayList<PartyItemModel> partylistitem = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partydescrpition);
        Intent i = getIntent();
        mPPid = i.getStringExtra("mPPid");

        //set id

        btn_companytype = findViewById(R.id.btn_companytype);
        btn_dealsin = findViewById(R.id.btn_dealsin);
        tv_name = findViewById(R.id.tv_name);
        iv_search = findViewById(R.id.iv_search);
        lv_partyiem = findViewById(R.id.lv_partyiem);
        tv_addresss = findViewById(R.id.tv_addresss);
        tv_mobiles = findViewById(R.id.tv_mobiles);
        tv_statename = findViewById(R.id.tv_statename);
        tv_ditrict = findViewById(R.id.tv_ditrict);
        tv_citys = findViewById(R.id.tv_citys);
        tv_areas = findViewById(R.id.tv_areas);
        tv_pins = findViewById(R.id.tv_pins);





        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(PartyDescrpition.this, SearchViaCatagory.class);
                startActivity(i);

            }
        });
        btn_companytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.haveInternet(PartyDescrpition.this)) {
                    // The dialog cannot be closed by Back or by an outside touch, so it blocks the
                    // screen until the task's onPostExecute dismisses it.
                    pd = ProgressDialog.show(PartyDescrpition.this, "", "Please Wait..", true, false);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    // Reloads the list through WebServicesnew.companyTypesByParty.
                    new DealsInbyPartyid().execute();
                }else {
                    Utils.customDialog(PartyDescrpition.this,"Internet is not available. Please connect to the internet !");
                }
            }
        });
        btn_dealsin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.haveInternet(PartyDescrpition.this)) {
                    pd = ProgressDialog.show(PartyDescrpition.this, "", "Please Wait..", true, false);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    // Reloads the list through WebServicesnew.dealsInByParty.
                    new DealsInCompnybyPartyid().execute();
                }else {
                    Utils.customDialog(PartyDescrpition.this,"Internet is not available. Please connect to the internet !");
                }
            }
        });

        // The two startup requests run as separate tasks with separate dialogs, so they can finish
        // in either order. Without a connection, each branch calls Utils.customDialog on its own.
        if (Utils.haveInternet(this)){
            pd = ProgressDialog.show(this, "", "Please Wait..", true, false);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            new Partydetail().execute();
        }else {
            Utils.customDialog(this,"Internet is not available. Please connect to the internet !");
        }

        if (Utils.haveInternet(this)){
            pd1 = ProgressDialog.show(this, "", "Please Wait..", true, false);
            pd1.setCancelable(false);
            pd1.setCanceledOnTouchOutside(false);
            new Partyitem().execute();
        }else {
            Utils.customDialog(this,"Internet is not available. Please connect to the internet !");
        }


    }

    /**
     * Loads the first item list for mPPid. Rows are appended to partylistitem without clearing it,
     * and then a new PartyItemList adapter is built over that list.
     */
    class Partyitem extends AsyncTask<String, Integer, PartyItemModel> {
        @Override
        protected PartyItemModel doInBackground(String... params) {
            try {
                final PartyItemModel items = WebServicesnew.partyitemdescription(mPPid);
                if (items != null) {
                    return items;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(PartyItemModel result) {
            super.onPostExecute(result);
            if (pd1 != null && pd1.isShowing()) {
                pd1.dismiss();
            }
            try {

                // With a null result this throws before anything is added and is caught by the
                // outer block; the dialog has already been dismissed above.
                if (result.getJsonArray().length() > 0) {

                    try {
                        JSONArray bShop = result.getJsonArray();
                        for (int i = 0; i < bShop.length(); i++) {
                            JSONObject responseJson = bShop.getJSONObject(i);
                            PartyItemModel pbean = new PartyItemModel();
                            // Only the Name field of each row is read. A row without it throws
                            // JSONException, which stops the loop and skips setting the adapter,
                            // so earlier rows stay in partylistitem but are not shown.
                            pbean.setName(responseJson.getString("Name"));

                            partylistitem.add(pbean);
                        }

                        PartyItemList details = new PartyItemList(PartyDescrpition.this, R.layout.layout_inflator_partyitem_search, partylistitem);
                        lv_partyiem.setAdapter(details);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class Partydetail extends AsyncTask<String, Integer, NewItemDataset> {
        @Override
        protected NewItemDataset doInBackground(String... params) {

            return null;
        }

        /**
         * Reads every row into partylist but shows only the first through CallToSetValue. An empty
         * array leaves the fields untouched, and a null result throws and is caught by the outer
         * block.
         */
        @Override
        protected void onPostExecute(NewItemDataset result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            try {

                if (result.getJsonArray().length() > 0) {

                    try {
                        JSONArray bShop = result.getJsonArray();
                        for (int i = 0; i < bShop.length(); i++) {
                            JSONObject responseJson = bShop.getJSONObject(i);
                            PartyDescriptionModel pbean = new PartyDescriptionModel();
                            // Every key below must be present, because getString throws on a
                            // missing key. That aborts the loop before CallToSetValue runs, so no
                            // field is set.
                            pbean.setName(responseJson.getString("Name"));
                            pbean.setAddress(responseJson.getString("Address"));
                            pbean.setMobile(responseJson.getString("Mobile"));
                            pbean.setPhone(responseJson.getString("Phone"));
                            pbean.setContactPerson(responseJson.getString("Contact_person"));
                            pbean.setArea(responseJson.getString("Area"));
                            pbean.setDistrict(responseJson.getString("District"));
                            pbean.setCity(responseJson.getString("City"));
                            pbean.setPincode(responseJson.getString("PinCode"));
                            pbean.setState(responseJson.getString("State"));
                            pbean.setZone(responseJson.getString("Zone"));
                            partylist.add(pbean);
                        }
                        CallToSetValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Copies index 0 of partylist into the text views. Phone, contact person and zone are
         * parsed into the model but are not displayed here.
         */
        private void CallToSetValue() {
            tv_name.setText(partylist.get(0).getName());
            tv_addresss.setText(partylist.get(0).getAddress());
            tv_mobiles.setText(partylist.get(0).getMobile());
            tv_statename.setText(partylist.get(0).getState());
            tv_ditrict.setText(partylist.get(0).getDistrict());
            tv_citys.setText(partylist.get(0).getCity());
            tv_areas.setText(partylist.get(0).getArea());
            tv_pins.setText(partylist.get(0).getPincode());
        }
    }

    /**
     * Replaces the list with the names returned by companyTypesByParty for this party.
     */
    class DealsInbyPartyid extends AsyncTask<String, Integer, PartyItemModel> {
        @Override
        protected PartyItemModel doInBackground(String... params) {
            try {
                // Reached from btn_companytype; an exception is logged and gives a null result.
                final PartyItemModel items = WebServicesnew.companyTypesByParty(mPPid);
                if (items != null) {
                    return items;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(PartyItemModel result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            try {
                // Cleared before the length check, so an empty reply still empties the list shown
                // (its adapter is told), but the adapter is only replaced when rows exist.
                partylistitem.clear();
                // The cast holds because PartyItemList is the only adapter type set on this
                // ListView in this class.
                if (lv_partyiem.getAdapter() != null) {
                    ((PartyItemList) lv_partyiem.getAdapter()).notifyDataSetChanged();
                }
                if (result.getJsonArray().length() > 0) {
                    partylistitem.clear();
                    try {
                        JSONArray bShop = result.getJsonArray();
                        for (int i = 0; i < bShop.length(); i++) {
                            JSONObject responseJson = bShop.getJSONObject(i);
                            PartyItemModel pbean = new PartyItemModel();
                            pbean.setName(responseJson.getString("Name"));
                            partylistitem.add(pbean);
                        }

                        PartyItemList details = new PartyItemList(PartyDescrpition.this, R.layout.layout_inflator_partyitem_search, partylistitem);
                        // Each reload sets a new adapter over partylistitem instead of notifying
                        // the existing one.
                        lv_partyiem.setAdapter(details);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces the list with the names returned by dealsInByParty for this party. Exceptions from the
     * request are dropped without logging.
     */
    class DealsInCompnybyPartyid extends AsyncTask<String, Integer, PartyItemModel> {
        @Override
        protected PartyItemModel doInBackground(String... params) {
            try {
                // Reached from btn_dealsin; a failed request returns null.
                final PartyItemModel items = WebServicesnew.dealsInByParty(mPPid);
                if (items != null) {
                    return items;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(PartyItemModel result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // The list is emptied first. With a null result the length check below throws, and the
            // outer catch drops it without a log or message, so the user just sees an empty list.
            try {
                partylistitem.clear();
                if (lv_partyiem.getAdapter() != null) {
                    ((PartyItemList) lv_partyiem.getAdapter()).notifyDataSetChanged();
                }

                if (result.getJsonArray().length() > 0) {
                    partylistitem.clear();
                    try {
                        JSONArray bShop = result.getJsonArray();
                        for (int i = 0; i < bShop.length(); i++) {
                            JSONObject responseJson = bShop.getJSONObject(i);
                            PartyItemModel pbean = new PartyItemModel();
                            // A row missing Name stops the loop; the inner catch logs it, and the
                            // adapter is not replaced, so the list keeps showing as empty.
                            pbean.setName(responseJson.getString("Name"));
                            partylistitem.add(pbean);
                        }
                        PartyItemList details = new PartyItemList(PartyDescrpition.this, R.layout.layout_inflator_partyitem_search, partylistitem);
                        lv_partyiem.setAdapter(details);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
