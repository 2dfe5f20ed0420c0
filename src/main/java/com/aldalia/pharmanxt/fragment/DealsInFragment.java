/*
 * Shows a single-column list of names for the party in the "fid" argument, fetched from
 * WebServicesnew.dealsInByParty. Each onStart binds a PartyItemList adapter over partylistitem and
 * runs DealsInCompnybyPartyid only while that list is empty, so rows survive a restart without a
 * new request. The task shows a progress dialog and fetches in the background. On the main thread
 * it replaces partylistitem with one PartyItemModel per JSON row, keeping only "Name", and then
 * binds a fresh adapter.
 */
package com.aldalia.pharmanxt.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.adapter.PartyItemList;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.PartyItemModel;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the names returned by WebServicesnew.dealsInByParty for the "fid" argument.
 */
public class DealsInFragment extends Fragment {

    String mStrFid;
    TextView tv_record;
    ListView lv_partyiem;
    ArrayList<PartyItemModel> partylistitem = new ArrayList<PartyItemModel>();
    SweetAlertDialog pDialog;

    public DealsInFragment() {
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
        // getArguments() must not be null here. A bundle without "fid" sends null to the service.
        mStrFid = bn.getString("fid");

        View view= inflater.inflate(R.layout.fragment_dealsin, container, false);
        lv_partyiem= view.findViewById(R.id.lv_partyiem);
        tv_record= view.findViewById(R.id.tv_record);

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Binding on every start lets a recreated ListView show rows kept from an earlier load.
        PartyItemList dataAdapter = new PartyItemList(getActivity(), R.layout.layout_inflator_partyitem_search, partylistitem);
        lv_partyiem.setAdapter(dataAdapter);
        if (partylistitem.size() <= 0)
        {
            if (Utils.haveInternet(getActivity())) {
                new DealsInCompnybyPartyid().execute();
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

    class DealsInCompnybyPartyid extends AsyncTask<String, Integer, PartyItemModel>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is a field so onPostExecute can dismiss it. Since it is cancelable, the user
            // can close it early, and the isShowing check then skips the dismiss.
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected PartyItemModel doInBackground(String... params) {
            PartyItemModel partyItem = null;
            try
            {
                // Exceptions are dropped without logging and leave partyItem null, the same result
                // as a null response.
                partyItem = WebServicesnew.dealsInByParty(mStrFid);
            }
            catch (Exception e)
            {}
            return partyItem;
        }

        @Override
        protected void onPostExecute(PartyItemModel partyItem) {
            super.onPostExecute(partyItem);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // Clearing first means an empty array drops earlier rows without showing "No
                // Record Found", which only the outer catch sets.
                partylistitem.clear();
                // A null result throws here and reaches the outer catch.
                if (partyItem.getJsonArray().length() > 0)
                {
                    partylistitem.clear();
                    try
                    {
                        JSONArray partyiem = partyItem.getJsonArray();
                        for (int index = 0; index < partyiem.length(); index++)
                        {
                            // A row without "Name" throws into the inner catch. Rows added so far
                            // stay, but no new adapter is bound.
                            JSONObject jparty = partyiem.getJSONObject(index);
                            PartyItemModel objpartyiem = new PartyItemModel();
                            objpartyiem.setName(jparty.getString("Name"));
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
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } }
            catch (Exception e)
            {
                tv_record.setVisibility(View.VISIBLE);
                tv_record.setText("No Record Found");
            }
        }
    }

}
