/*
 * Lists the companies returned for the party in the "fid" argument and opens a supplier product
 * screen for the tapped one. onCreateView reads the argument and wires the list to this fragment's
 * onItemClick. onStart binds a PartyItemList adapter over partylistitem and runs the Partyitem
 * task only while that list is empty. The task shows a progress dialog and calls
 * WebServicesnew.partyitemdescription in the background. On the main thread it rebuilds
 * partylistitem from ten fields of each JSON row and binds a fresh adapter. onItemClick reads the
 * tapped row from partylistitem by position, relying on the adapter being built over that list.
 */
package com.aldalia.pharmanxt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.SupplierProductTabActivity;
import com.aldalia.pharmanxt.adapter.PartyItemList;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.PartyItemModel;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanynameFragment extends Fragment implements AdapterView.OnItemClickListener {

    String mStrFid;
    TextView tv_record;
    ListView lv_partyiem;
    ArrayList<PartyItemModel> partylistitem = new ArrayList<PartyItemModel>();
    SweetAlertDialog pDialog;

    public CompanynameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Bundle bn = getArguments();
        // getArguments() must not be null here. Without "fid" the request is made with null.
        mStrFid = bn.getString("fid");

        View view= inflater.inflate(R.layout.fragment_compnylist, container, false);
        lv_partyiem= view.findViewById(R.id.lv_partyiem);
        lv_partyiem.setOnItemClickListener(this);
        tv_record= view.findViewById(R.id.tv_record);

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Binding on every start lets a recreated ListView show rows kept from an earlier load,
        // and the request is skipped while there are any.
        PartyItemList dataAdapter = new PartyItemList(getActivity(), R.layout.layout_inflator_partyitem_search, partylistitem);
        lv_partyiem.setAdapter(dataAdapter);
        if (partylistitem.size() <= 0)
        {
            if (Utils.haveInternet(getActivity())) {
                new Partyitem().execute();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Internet is not available")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The row is read by position from partylistitem, which matches what is shown because
            // the adapter is built over it. A failure such as an index outside the list is
            // printed, and no screen opens.
            Intent i = new Intent(getActivity(), SupplierProductTabActivity.class);
            i.putExtra("row_id", partylistitem.get(position).getRow_id());
            i.putExtra("name", partylistitem.get(position).getName());
            i.putExtra("address", partylistitem.get(position).getAddress());
            i.putExtra("phone", partylistitem.get(position).getPhone());
            i.putExtra("mobile", partylistitem.get(position).getMobile());
            i.putExtra("email", partylistitem.get(position).getEmail());
            i.putExtra("website", partylistitem.get(position).getWebsite());

            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hiding the keyboard sits in its own try so that it runs even when starting the activity
        // failed. With no focused view, getCurrentFocus() returns null and the resulting exception
        // is printed.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class Partyitem extends AsyncTask<String, Integer, PartyItemModel>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is kept in a field so onPostExecute can dismiss it. Being cancelable, it can
            // be closed by the user while the fetch continues, and the isShowing check then skips
            // the dismiss.
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected PartyItemModel doInBackground(String... params) {
            PartyItemModel par;
            try
            {
                // An exception and a null response both give a null result.
                par = WebServicesnew.partyitemdescription(mStrFid);
            } catch (Exception e) {
                e.printStackTrace();
                return  null;
            }
            if (par != null)
                return par;
            else
                return null;
        }
        @Override
        protected void onPostExecute(PartyItemModel result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // A null result throws here and reaches the outer catch, which shows "No Record
                // Found". An empty array skips the block, so any rows already in partylistitem
                // stay and no message appears.
                if (result.getJsonArray().length() > 0)
                {
                    // A restart while the first fetch was loading starts a second one, so the
                    // rows of the one that answers first are replaced, not added to.
                    partylistitem.clear();
                    try
                    {
                        JSONArray partyiem = result.getJsonArray();
                        for (int index = 0; index < partyiem.length(); index++)
                        {
                            JSONObject jparty = partyiem.getJSONObject(index);
                            // All ten keys must be present, because getString throws on a missing
                            // one and the inner catch ends the loop. The rows so far are kept, but
                            // no new adapter is bound. For example, if row 4 lacks "website", rows
                            // 1 to 3 stay in the list and the previously set adapter remains.
                            PartyItemModel objpartyiem = new PartyItemModel(jparty.getString("row_id"), jparty.getString("Name"), jparty.getString("Address"),
                                    jparty.getString("PINCode"), jparty.getString("ContactPerson"), jparty.getString("ContactMobile"),
                                    jparty.getString("phone"), jparty.getString("mobile"),jparty.getString("email"),jparty.getString("website"));
                            partylistitem.add(objpartyiem);
                        }

                        if (partylistitem.isEmpty())
                        {
                            tv_record.setVisibility(View.VISIBLE);
                            tv_record.setText("No Record Found");
                        }
                        else
                        {
                            PartyItemList dataAdapter = new PartyItemList(getActivity(),R.layout.layout_inflator_partyitem_search, partylistitem);
                            lv_partyiem.setAdapter(dataAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } }catch (Exception e)
            {
                tv_record.setVisibility(View.VISIBLE);
                tv_record.setText("No Record Found");
            }
        }
    }

}
