/*
 * Shows the details screen for one party: the id passed as the "pPid" extra is handed to three tab
 * fragments and sent, with the device reference and stored coordinates, to the party web service.
 * Partydetail parses the reply off the main thread, then appends the records to partylist and
 * fills the header views from the first record. The call, web search and share controls read
 * partylist or start other screens; the call button gathers numbers into the static numbersList
 * before opening CallChoosyActivity. onCreate must read pPid before building the pager, and must
 * bind the views before attaching listeners.
 */
package com.aldalia.pharmanxt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.fragment.CompanyTypesFragment;
import com.aldalia.pharmanxt.fragment.CompanynameFragment;
import com.aldalia.pharmanxt.fragment.DealsInFragment;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.getset.PartyDescriptionModel;
import com.aldalia.pharmanxt.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class PartyTabsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView tv_pins, tv_mob, tv_addresss, partyname, tv_telephone, tv_email, tv_website, tv_areaaa, tv_cityy;
    SweetAlertDialog pDialog;
    /**
     * Filled only by Partydetail.onPostExecute, and stays empty when the load fails or there is no
     * internet; only the first entry is ever read, and each reader checks the size or catches the
     * failure of get(0).
     */
    ArrayList<PartyDescriptionModel> partylist = new ArrayList<>();
    String pPid = "", mFrom = "";
    ImageView iv_search, iv_call, iv_1, iv_2;
    RelativeLayout rl_toolbar;
    /**
     * Static, so one list serves the whole process; the call button clears and refills it on every
     * tap before opening CallChoosyActivity.
     */
    static ArrayList<String> numbersList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_tabs);

        // Read before initializeAll, because setupViewPager puts this id into the fragments'
        // arguments; it is null when the extra is absent.
        pPid = getIntent().getStringExtra("pPid");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartyTabsActivity.this.finish();

            }
        });

        // Must run before the listeners below, which use views it looks up; attaching a listener
        // to a view not yet found would throw a NullPointerException.
        initializeAll();
        rl_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Dial2Pharma");
                String sAux = "https://play.google.com/store/apps/details?id=com.aldalia.pharmanxt";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sendIntent, "Share this app via"));
            }
        });
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so numbers from an earlier tap are not kept.
                numbersList.clear();

                if (partylist.size() != 0 && !partylist.get(0).getMobile().equalsIgnoreCase("")) {
                    // Splitting "98, 97" on commas gives "98" and " 97"; the check below drops
                    // only entries that are exactly one space, so " 97" is kept with its leading
                    // space.
                    String[] mnumber = partylist.get(0).getMobile().split(",");
                    for (int i = 0; i < mnumber.length; i++) {
                        if (!mnumber[i].equalsIgnoreCase(" "))
                            numbersList.add(mnumber[i]);
                    }
                }
                // Phone numbers are appended after the mobile numbers, split and filtered the same
                // way.
                if (partylist.size() != 0 && !partylist.get(0).getPhone().equalsIgnoreCase("")) {
                    String[] mnumber = partylist.get(0).getPhone().split(",");
                    for (int i = 0; i < mnumber.length; i++) {
                        if (!mnumber[i].equalsIgnoreCase(" "))
                            numbersList.add(mnumber[i]);
                    }
                }
                // With no usable numbers the tap does nothing.
                if (numbersList.size() > 0) {
                    Intent pop = new Intent(PartyTabsActivity.this, CallChoosyActivity.class);
                    startActivity(pop);
                }
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pop = new Intent(PartyTabsActivity.this, SearchViaCatagory.class);
                startActivity(pop);
            }
        });

        // Without internet the details are never fetched, so partylist stays empty and the header
        // views are left as the layout set them.
        if (Utils.haveInternet(PartyTabsActivity.this)) {
            new Partydetail().execute();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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

    /**
     * Binds the views, builds the pager, and registers this activity as the click listener of iv_1
     * and iv_2, so their taps arrive in onClick below.
     */
    private void initializeAll() {
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // Called after setupViewPager has set the adapter, so one tab is created per page,
        // labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        tv_pins = findViewById(R.id.tv_pins);
        tv_mob = findViewById(R.id.tv_mob);
        tv_addresss = findViewById(R.id.tv_addresss);
        partyname = findViewById(R.id.tv_partyname);
        iv_search = findViewById(R.id.iv_search);
        tv_telephone = findViewById(R.id.tv_telephone);
        tv_email = findViewById(R.id.tv_email);
        tv_website = findViewById(R.id.tv_website);
        iv_call = findViewById(R.id.iv_call);
        rl_toolbar = findViewById(R.id.rl_toolbar);

        iv_1 = findViewById(R.id.iv_1);
        iv_1.setOnClickListener(this);
        iv_2 = findViewById(R.id.iv_2);
        iv_2.setOnClickListener(this);
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // All three tabs share one arguments bundle
        CompanynameFragment companynameFragment = new CompanynameFragment();
        Bundle c = new Bundle();
        c.putString("fid", pPid);
        companynameFragment.setArguments(c);
        adapter.addFragment(companynameFragment, "COMPANY");

        CompanyTypesFragment companyTypesFragment = new CompanyTypesFragment();
        c.putString("fid", pPid);
        companyTypesFragment.setArguments(c);
        adapter.addFragment(companyTypesFragment, "COMPANY TYPE");

        DealsInFragment dealsInFragment = new DealsInFragment();
        c.putString("cid", pPid);
        dealsInFragment.setArguments(c);
        adapter.addFragment(dealsInFragment, "CATEGORY");

        viewPager.setAdapter(adapter);
    }

    /**
     * Registered only on iv_1 and iv_2 in initializeAll; a tap on iv_1 before the details load
     * matches neither branch.
     */
    @Override
    public void onClick(View view) {
        // The party name is URL-encoded as UTF-8, so "A B" becomes "A+B". UTF-8 is always
        // supported, so the catch below is never reached. Until the party details have loaded
        // there is no name, and the tap does nothing.
        if (view.getId() == iv_1.getId() && partylist.size() != 0) {
            try {
                String name = partylist.get(0).getName();
                Uri webSearch = Uri.parse("http://www.google.com/#q=" + URLEncoder.encode(name, "UTF-8"));
                Intent intent = new Intent(Intent.ACTION_VIEW, webSearch);
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (view.getId() == iv_2.getId()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PharmaNxt");
            String sAux = "I am using PharmaNxt, Chemist helpline app to know more about unknown medicines, substitute and nearby suppliers. Try it's free, download now\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=com.aldalia.pharmanxt";
            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(sendIntent, "Share this app via"));
        }
    }

    /**
     * Fetches the party record off the main thread, then on the main thread appends it to
     * partylist and fills the header views.
     */
    class Partydetail extends AsyncTask<String, Integer, NewItemDataset> {
        /**
         * Filled on the worker thread and handed to partylist only in onPostExecute, which runs on
         * the main thread, so partylist and the views are not touched from the background.
         */
        ArrayList<PartyDescriptionModel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new SweetAlertDialog(PartyTabsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading..");
            // Cancelable, so the user can close the dialog while the request keeps running;
            // onPostExecute checks isShowing before dismissing.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            NewItemDataset newitemDataset;
            try {
                String mDeviceId = SplashScreen.getPreferences("refId", "");
                // Any exception from the request returns null; onPostExecute still runs, and with
                // loaded empty it leaves partylist empty.
                newitemDataset = WebServicesnew.partydescription(pPid, mDeviceId, "", "", "PARTY", SimpleTabsActivity.mLatitude, SimpleTabsActivity.mLongitude);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (newitemDataset != null) {
                // A parse failure keeps the entries read so far and still returns the dataset
                try {
                    // An empty array adds nothing to loaded, and the dataset is still returned.
                    if (newitemDataset.getJsonArray().length() > 0) {
                        JSONArray jsonArray = newitemDataset.getJsonArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            PartyDescriptionModel partyDescriptionModel = new PartyDescriptionModel();
                            partyDescriptionModel.setName(Utils.replaceNullOne(jsonObject.getString("Name")));
                            partyDescriptionModel.setAddress(Utils.replaceNullOne(jsonObject.getString("Address")));
                            partyDescriptionModel.setPhone(Utils.replaceNullOne(jsonObject.getString("Phone")));
                            partyDescriptionModel.setContactPerson(Utils.replaceNullOne(jsonObject.getString("Contact_Person")));
                            partyDescriptionModel.setArea(Utils.replaceNullOne(jsonObject.getString("Area")));
                            partyDescriptionModel.setDistrict(Utils.replaceNullOne(jsonObject.getString("District")));
                            partyDescriptionModel.setCity(Utils.replaceNullOne(jsonObject.getString("City")));
                            partyDescriptionModel.setPincode(Utils.replaceNullOne(jsonObject.getString("PinCode")));
                            partyDescriptionModel.setState(Utils.replaceNullOne(jsonObject.getString("State")));
                            partyDescriptionModel.setZone(Utils.replaceNullOne(jsonObject.getString("Zone")));
                            partyDescriptionModel.setMobile(Utils.replaceNullOne(jsonObject.getString("Mobile")));
                            partyDescriptionModel.setEmail(Utils.replaceNullOne(jsonObject.getString("email")));
                            partyDescriptionModel.setWebsite(Utils.replaceNullOne(jsonObject.getString("website")));

                            loaded.add(partyDescriptionModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return newitemDataset;
        }

        @Override
        protected void onPostExecute(NewItemDataset result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            // Appends rather than replaces; the header and the buttons read entry 0 only.
            partylist.addAll(loaded);
            callToSetValue();
        }

        private void callToSetValue() {
            try {
                // Removes every asterisk, so "ABC*" shows as "ABC". If partylist is empty, get(0)
                // throws before any view is set and the catch swallows it.
                partyname.setText(partylist.get(0).getName().replaceAll("\\*", ""));
                tv_addresss.setText(partylist.get(0).getAddress());
                // Commas become spaces, the ends are trimmed, and each run of spaces becomes one
                // comma. For example, "98, 97" and "98,97" both become "98,97".
                tv_mob.setText(partylist.get(0).getMobile().replaceAll(",", " ").trim().replaceAll(" +", ","));
                tv_telephone.setText(partylist.get(0).getPhone().replaceAll(",", " ").trim().replaceAll(" +", ","));
                tv_email.setText(partylist.get(0).getEmail().replaceAll(",", " ").trim().replaceAll(" +", ","));
                tv_website.setText(partylist.get(0).getWebsite().replaceAll(",", " ").trim().replaceAll(" +", ","));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the pages in two parallel lists; addFragment appends to both, so position n names the
     * same page in each. setupViewPager adds all pages before setAdapter.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; the adapter never creates fragments itself.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Counted from the fragment list; the title list has the same size because addFragment
            // adds to both.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }


}
