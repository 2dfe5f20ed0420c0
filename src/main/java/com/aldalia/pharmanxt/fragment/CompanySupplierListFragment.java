/*
 * Lists the suppliers for one company, fetched over the network, and opens a party screen when a
 * row is tapped. onCreate reads the company id from the arguments, onCreateView binds the views,
 * and onActivityCreated starts the Itemparty task when a connection is available. The task clears
 * partylist, fills it in the background from the JSON array that
 * WebServicesnew.ItemDetailsByCompany returns, then hides the progress bar and binds a
 * NewpartySearch adapter over that same list. Because onItemClick indexes partylist by the tapped
 * position, the list and the adapter must stay in step.
 */
package com.aldalia.pharmanxt.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.PartyTabsActivity;
import com.aldalia.pharmanxt.activity.SearchActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.adapter.NewpartySearch;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.ItemParty;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanySupplierListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ArrayList<NewItemDataset> productList =new ArrayList<NewItemDataset>();

    private String mParam1;
    private String mParam2;
    ListView lv_supplierList;
    TextView tv_record;
    RelativeLayout rl_adView1;

    private OnFragmentInteractionListener mListener;
    ProgressBar progressBar;
    String mCompanyId ="", mLatitude="" , mLongitude="";
    ArrayList<ItemParty> partylist = new ArrayList<ItemParty>();

    public CompanySupplierListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and a missing key gives null. Only mCompanyId
        // reaches the request below; the latitude and longitude sent are read from
        // SearchActivity's static fields instead.
        mCompanyId = getArguments().getString("company_id");
        mLatitude = getArguments().getString("latitude");
        mLongitude = getArguments().getString("longitude");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_company_supplier_list_fragment, container, false);
        progressBar = view.findViewById(R.id.progress);
        lv_supplierList = view.findViewById(R.id.lv_supplierList);
        // The fragment handles row taps itself and resolves each one through partylist in
        // onItemClick.
        lv_supplierList.setOnItemClickListener(this);
        tv_record = view.findViewById(R.id.tv_record);
        rl_adView1 = view.findViewById(R.id.rl_adView1);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar is shown here and hidden only in Itemparty.onPostExecute. With no
        // connection no task runs, and only a warning dialog that can be dismissed appears.
        if (Utils.haveInternet(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            new Itemparty().execute();
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("Internet is not available")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The position maps straight into partylist because the adapter set in onPostExecute
            // is built over that same list. A tap that fails, for example on an index outside the
            // list, is printed and opens nothing.
            Intent intent = new Intent(getActivity().getApplicationContext(), PartyTabsActivity.class);
            intent.putExtra("pPid", partylist.get(position).getParty_Id());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs the supplier request off the main thread and turns its JSON rows into ItemParty entries
     * in partylist; onPostExecute then chooses between the empty message and the list.
     */
    public class Itemparty extends AsyncTask<String, Integer, ItemParty> {
        String partyid = "";
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A recreated view loads again, so the rows of the earlier load are dropped first.
            partylist.clear();
        }
        @Override
        protected ItemParty doInBackground(String... params) {
            ItemParty partydesc;
            try
            {
                String mStrLatitude, mStrlongitude, distanReach;
                // The request uses SearchActivity's current static coordinates and the saved
                // distanceReach preference, which is an empty string if unset, not the coordinates
                // passed in the arguments.
                mStrLatitude = SearchActivity.mLatitude;
                mStrlongitude = SearchActivity.mLongitude;
                distanReach = SplashScreen.getPreferences("distanceReach", "");

                partydesc = WebServicesnew.ItemDetailsByCompany(mCompanyId, mStrLatitude, mStrlongitude, distanReach);

                // A null response, or an exception from the call, makes the task return null.
                // onPostExecute then only hides the progress bar and leaves the rest of the screen
                // as it was.
                if(partydesc==null)
                    return  null;

                try
                {
                    if (partydesc.getJsonArray().length() > 0)
                    {
                        try
                        {
                            JSONArray jrdealpartydesc = partydesc.getJsonArray();
                            for (int index = 0; index < jrdealpartydesc.length(); index++)
                            {
                                // getString throws when a key is absent, which ends the loop in
                                // the inner catch. Rows already added stay and the response is
                                // still returned, so a failure at row 3 of 5 shows the first two.
                                JSONObject jdelpartydesc = jrdealpartydesc.getJSONObject(index);

                                ItemParty itemparty = new ItemParty();
                                // The address is stored as received, while every other field
                                // passes through Utils.replaceNullOne.
                                itemparty.setAddress(jdelpartydesc.getString("address"));
                                itemparty.setContact_person(Utils.replaceNullOne(jdelpartydesc.getString("cont_pers")));
                                itemparty.setEmail(Utils.replaceNullOne(jdelpartydesc.getString("email")));
                                itemparty.setMobile(Utils.replaceNullOne(jdelpartydesc.getString("mobile")));
                                itemparty.setPartyName(Utils.replaceNullOne(jdelpartydesc.getString("Name")));
                                itemparty.setParty_Id(Utils.replaceNullOne(jdelpartydesc.getString("ID")));
                                itemparty.setPhone(Utils.replaceNullOne(jdelpartydesc.getString("phone")));
                                itemparty.setPinCode(Utils.replaceNullOne(jdelpartydesc.getString("pincode")));
                                itemparty.setWebSite(Utils.replaceNullOne(jdelpartydesc.getString("website")));
                                itemparty.setMobile1(Utils.replaceNullOne(jdelpartydesc.getString("cont_mobl")));
                                itemparty.setDistance_reach(Utils.replaceNullOne(jdelpartydesc.getString("Distance")));
                                partylist.add(itemparty);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return  null;
            }
            return partydesc;
        }
        @Override
        protected void onPostExecute(ItemParty partydesc)
        {
            super.onPostExecute(partydesc);
            progressBar.setVisibility(View.GONE);
            // Only a non-null response updates the screen. An empty JSON array leaves partylist
            // empty after the clear in onPreExecute, so the "Coming soon" text is shown instead of
            // an adapter.
            if (partydesc != null) {
                if (partylist.isEmpty()) {
                    tv_record.setVisibility(View.VISIBLE);
                    tv_record.setText("Coming soon");
                } else {
                    NewpartySearch partyAdapter = new NewpartySearch(getActivity(), R.layout.fragment_supplier, partylist);
                    lv_supplierList.setAdapter(partyAdapter);
                }
            }
        }
    }
}
