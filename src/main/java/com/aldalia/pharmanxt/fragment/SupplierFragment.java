/*
 * Lists the parties that supply one company's product and lets the user narrow and open them.
 * onItemParty starts an Itemparty task when online. The task reads the company id, the location
 * from SimpleTabsActivity, and the saved party id and distance from preferences, asks
 * WebServicesnew.ItemDetails for parties, and appends them to partylist. onPostExecute shows that
 * list or "Coming soon". Typing two or more characters rebuilds filterlist from partylist by
 * prefix, trying the name first, then the address, then the area. A tapped row opens
 * PartyTabsActivity for that party.
 */
package com.aldalia.pharmanxt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.PartyTabsActivity;
import com.aldalia.pharmanxt.activity.SimpleTabsActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.adapter.NewpartySearch;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.ItemParty;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierFragment extends Fragment {
    Activity activity;
    RelativeLayout adView1;
    ProgressBar company_progressBar;
    EditText et_company_search;
    ListView lv_alternate;
    AdView mAdView;
    SweetAlertDialog pDialog;
    /**
     * Saved party id, read in onCreateView and read again at the start of each Itemparty load.
     */
    String partyid;
    RelativeLayout rl_search;
    /**
     * Holds the "cid" argument until a load replaces it with SimpleTabsActivity.mCompanyId.
     */
    String strCid;
    TextView tv_record;
    View rootView = null;
    /**
     * Every party loaded. It is the source for the search and the list shown when the search box
     * is empty.
     */
    ArrayList<ItemParty> partylist = new ArrayList<>();
    /**
     * Result of the latest search, rebuilt from partylist on each qualifying keystroke.
     */
    ArrayList<ItemParty> filterlist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans rather than resizes when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Kept so that Itemparty can build its dialog and adapter from this activity.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment was created with arguments; getArguments() is not checked for null
        // here.
        this.strCid = getArguments().getString("cid");
        this.partyid = SplashScreen.getPreferences("partyId", "");
        this.rootView = inflater.inflate(R.layout.fragment_three, container, false);
        // Must run after rootView is inflated and before the listeners below, which use the views
        // it looks up.
        initializeAll();
        this.et_company_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field clears it, removes its icon and shows the full list again.
                // Clearing the text also triggers onTextChanged with length 0, which sets the full
                // list as well.
                SupplierFragment.this.et_company_search.setText("");
                SupplierFragment.this.et_company_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                NewpartySearch alternateAdapter = new NewpartySearch(SupplierFragment.this.getActivity(), R.layout.layout_inflator_innerparty_search, SupplierFragment.this.partylist);
                SupplierFragment.this.lv_alternate.setAdapter(alternateAdapter);
            }
        });
        this.et_company_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searching starts at two characters. At exactly one character the shown list is
                // left as it was.
                if (SupplierFragment.this.et_company_search.getText().length() >= 2) {
                    try {
                        SupplierFragment.this.filterlist.clear();
                        SupplierFragment.this.company_progressBar.setVisibility(View.VISIBLE);
                        SupplierFragment.this.et_company_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Match by party name first, then by address, then by area
                        for (int j = 0; j < SupplierFragment.this.partylist.size(); j++) {
                            // The whole typed text, with spaces removed and case ignored, is
                            // compared with as many first characters of the field as were typed.
                            // A field shorter than the text is compared whole, so it doesn't match.
                            if (s.toString().toLowerCase().replaceAll(" ", "").trim().equalsIgnoreCase(SupplierFragment.this.partylist.get(j).getPartyName().substring(0, Math.min(s.length(), SupplierFragment.this.partylist.get(j).getPartyName().length())).toLowerCase().replaceAll(" ", "").trim())) {
                                // Example: "ram m" is 5 characters, so it is compared with the
                                // first 5 of "Ram Medicos". Both become "ramm" once spaces are
                                // removed and case is ignored, so the party matches.
                                SupplierFragment.this.filterlist.add(SupplierFragment.this.partylist.get(j));
                            }
                        }
                        // Addresses are tried only when no party name matched. In this pass and
                        // the next, case is handled only by equalsIgnoreCase.
                        if (SupplierFragment.this.filterlist.isEmpty()) {
                            for (int j = 0; j < SupplierFragment.this.partylist.size(); j++) {
                                if (s.toString().replaceAll(" ", "").trim().equalsIgnoreCase(SupplierFragment.this.partylist.get(j).getAddress().substring(0, Math.min(s.length(), SupplierFragment.this.partylist.get(j).getAddress().length())).replaceAll(" ", "").trim())) {
                                    SupplierFragment.this.filterlist.add(SupplierFragment.this.partylist.get(j));
                                }
                            }
                        }
                        // Areas are the last fallback, tried only when neither names nor addresses
                        // matched.
                        if (SupplierFragment.this.filterlist.isEmpty()) {
                            for (int j = 0; j < SupplierFragment.this.partylist.size(); j++) {
                                if (s.toString().replaceAll(" ", "").trim().equalsIgnoreCase(SupplierFragment.this.partylist.get(j).getArea().substring(0, Math.min(s.length(), SupplierFragment.this.partylist.get(j).getArea().length())).replaceAll(" ", "").trim())) {
                                    SupplierFragment.this.filterlist.add(SupplierFragment.this.partylist.get(j));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception, such as a missing name, address or area, ends the search
                        // early. The rows matched before it are still shown.
                        e.printStackTrace();
                    }
                    // The filtered result is shown even when it is empty, and the cross icon then
                    // marks the field as clearable.
                    NewpartySearch alternateAdapter = new NewpartySearch(SupplierFragment.this.getActivity(), R.layout.layout_inflator_innerparty_search, SupplierFragment.this.filterlist);
                    SupplierFragment.this.lv_alternate.setAdapter(alternateAdapter);
                    SupplierFragment.this.company_progressBar.setVisibility(View.GONE);
                    SupplierFragment.this.et_company_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                } else if (SupplierFragment.this.et_company_search.getText().length() < 1) {
                    NewpartySearch alternateAdapter = new NewpartySearch(SupplierFragment.this.getActivity(), R.layout.layout_inflator_innerparty_search, SupplierFragment.this.partylist);
                    SupplierFragment.this.lv_alternate.setAdapter(alternateAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.lv_alternate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(SupplierFragment.this.getActivity().getApplicationContext(), PartyTabsActivity.class);
                    // Passes the id of the party in the tapped row, of the full or the searched list,
                    // and "from" = "ProductModule" to PartyTabsActivity.
                    intent.putExtra("pPid", ((ItemParty) parent.getItemAtPosition(position)).getParty_Id());
                    intent.putExtra("from", "ProductModule");
                    SupplierFragment.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this.rootView;
    }

    private void initializeAll() {
        this.lv_alternate = this.rootView.findViewById(R.id.lv_alternate);
        this.tv_record = this.rootView.findViewById(R.id.tv_record);
        this.rl_search = this.rootView.findViewById(R.id.rl_search);
        // The search bar starts hidden, and Itemparty's onPostExecute keeps it hidden in both of
        // its outcomes.
        this.rl_search.setVisibility(View.GONE);
        this.mAdView = this.rootView.findViewById(R.id.adView);
        this.et_company_search = this.rootView.findViewById(R.id.et_company_search);
        this.company_progressBar = this.rootView.findViewById(R.id.company_progressbar);
        // Initial search icon; it is swapped for the cross after a search and removed when the
        // field is tapped.
        this.et_company_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.itemserch, 0);
        this.adView1 = this.rootView.findViewById(R.id.rl_adView1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the ads SDK is initialised and a new ad requested each time
        // the fragment becomes visible.
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mAdView.loadAd(adRequest);
    }


    /**
     * Loads the supplier parties. It takes no parameters, because every input is read inside
     * doInBackground.
     */
    public class Itemparty extends AsyncTask<String, Integer, ItemParty> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The progress dialog uses the activity captured in onCreate. Any failure to show
                // it is caught and does not stop the load.
                SupplierFragment.this.pDialog = new SweetAlertDialog(SupplierFragment.this.activity, SweetAlertDialog.PROGRESS_TYPE);
                SupplierFragment.this.pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                SupplierFragment.this.pDialog.setTitleText("Loading...");
                // The user can cancel the dialog, but the load keeps running. onPostExecute
                // dismisses the dialog only if it is still showing.
                SupplierFragment.this.pDialog.setCancelable(true);
                SupplierFragment.this.pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ItemParty doInBackground(String... params) {
            try {
                // Both ids are read again here, so the company comes from
                // SimpleTabsActivity.mCompanyId rather than from the "cid" argument.
                SupplierFragment.this.partyid = SplashScreen.getPreferences("partyId", "");
                SupplierFragment.this.strCid = SimpleTabsActivity.mCompanyId;
                String lat = SimpleTabsActivity.mLatitude;
                String lng = SimpleTabsActivity.mLongitude;
                // Saved reach distance, sent with the latitude and longitude to ItemDetails.
                String distanceRange = SplashScreen.getPreferences("distanceReach", "");
                ItemParty response = WebServicesnew.ItemDetails(SupplierFragment.this.strCid, SupplierFragment.this.partyid, lat, lng, distanceRange);
                if (response == null) {
                    return null;
                }
                try {
                    // An empty array returns the response without adding parties, which leads to
                    // "Coming soon" when partylist is also empty.
                    if (response.getJsonArray().length() <= 0) {
                        return response;
                    }
                    JSONArray jsonArray = response.getJsonArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ItemParty party = new ItemParty();
                        // Address and area are stored as read, while the other fields pass through
                        // Utils.replaceNullOne. The search calls substring on address and area.
                        party.setAddress(jsonObject.getString("Address"));
                        party.setArea(jsonObject.getString("area"));
                        party.setContact_person(Utils.replaceNullOne(jsonObject.getString("CONT_PERS")));
                        party.setEmail(Utils.replaceNullOne(jsonObject.getString("Email")));
                        party.setMobile(Utils.replaceNullOne(jsonObject.getString("mobile")));
                        party.setPartyName(Utils.replaceNullOne(jsonObject.getString("PartyName")));
                        party.setParty_Id(Utils.replaceNullOne(jsonObject.getString("Party_Id")));
                        party.setPhone(Utils.replaceNullOne(jsonObject.getString("phone1")));
                        party.setPhone2(Utils.replaceNullOne(jsonObject.getString("Phone2")));
                        party.setMobile1(Utils.replaceNullOne(jsonObject.getString("mobile1")));
                        party.setDistance_reach(Utils.replaceNullOne(jsonObject.getString("Distance_Reach")));
                        // Rows are appended to partylist from this worker thread, in server order.
                        SupplierFragment.this.partylist.add(party);
                    }
                    return response;
                } catch (Exception e) {
                    // A missing key ends parsing. Parties added before it are kept, and the
                    // response is still returned, so they are shown.
                    e.printStackTrace();
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ItemParty result) {
            super.onPostExecute(result);
            if (SupplierFragment.this.pDialog != null && SupplierFragment.this.pDialog.isShowing()) {
                SupplierFragment.this.pDialog.dismiss();
            }
            // A null result, from a failed call or a null response, only closes the dialog and
            // leaves the list as it was.
            if (result != null) {
                // No parties, whether from an empty response or from none parsed, show the "Coming
                // soon" text instead of a list.
                if (SupplierFragment.this.partylist.isEmpty()) {
                    SupplierFragment.this.rl_search.setVisibility(View.GONE);
                    SupplierFragment.this.tv_record.setVisibility(View.VISIBLE);
                    SupplierFragment.this.tv_record.setText("Coming soon");
                    return;
                }
                SupplierFragment.this.rl_search.setVisibility(View.GONE);
                // This list uses layout fragment_supplier for its rows, while the search paths
                // above use layout_inflator_innerparty_search.
                NewpartySearch alternateAdapter = new NewpartySearch(SupplierFragment.this.activity, R.layout.fragment_supplier, SupplierFragment.this.partylist);
                SupplierFragment.this.lv_alternate.setAdapter(alternateAdapter);
            }
        }
    }

    /**
     * Starts a party load when online. Offline, it only shows a warning that closes on confirm and
     * loads nothing.
     */
    public void onItemParty() {
        if (Utils.haveInternet(getActivity())) {
            new Itemparty().execute();
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Internet is not available").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
        }
    }
}
