/*
 * Shows one company's contact details, received as Intent extras, above a two-tab pager that lists
 * that company's suppliers and products. onCreate must copy the extras into the fields before
 * initializeAll runs, because setupViewPager copies mCid, mlat and mLng into the fragment argument
 * bundles at that moment; callToSetValue then fills the text views from the same fields. The click
 * handlers open a share chooser, a web search, a category search screen or a call-chooser screen.
 * The call path rebuilds the static numbersList just before starting the call screen, and that
 * screen gets the numbers only through the list.
 */
package com.aldalia.pharmanxt.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.aldalia.pharmanxt.fragment.CompanyProductListFragment;
import com.aldalia.pharmanxt.fragment.CompanySupplierListFragment;
import com.aldalia.pharmanxt.getset.PartyDescriptionModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CompanyDetailsTabsActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView iv_search, iv_call, iv_1, iv_2;
    /**
     * Static, so one list is shared by every instance of this activity and outlives each of them;
     * the call handler clears and refills it on every tap.
     */
    static ArrayList<String> numbersList = new ArrayList<>();
    TextView tv_pins, tv_mob, tv_addresss, partyname, tv_telephone, tv_email, tv_website;
    SweetAlertDialog pDialog;
    RelativeLayout rl_toolbar;
    TextView tv_areaaa, tv_cityy;
    ArrayList<PartyDescriptionModel> partylist = new ArrayList<>();
    /**
     * These empty-string defaults are replaced in onCreate, and getStringExtra returns null for
     * any key the launching Intent did not carry; mFrom is not assigned anywhere here, so it stays
     * "".
     */
    String mCid = "", mAddress = "", mContactMobile = "", mContactPerson = "",
            mEmail = "", mMobile = "", mName = "", mPhone = "", mWebsite = "",
            mlat = "", mLng = "", mFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_product_tab);
        Intent i = getIntent();
        mCid = i.getStringExtra("cid");
        mAddress = i.getStringExtra("address");
        mContactMobile = i.getStringExtra("contact_mobile");
        mContactPerson = i.getStringExtra("contact_person");
        mEmail = i.getStringExtra("email");
        mMobile = i.getStringExtra("mobile");
        mName = i.getStringExtra("name");
        mPhone = i.getStringExtra("phone");
        mWebsite = i.getStringExtra("website");
        mlat = i.getStringExtra("lat");
        mLng = i.getStringExtra("lng");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // initializeAll must come first: it finds the views that callToSetValue writes to, and it
        // builds the pager from the fields filled just above.
        initializeAll();
        callToSetValue();

        // The toolbar row and iv_2 both share the store link, with different subjects; only iv_2
        // adds the promotional text.
        rl_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Dial2Pharma");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.aldalia.pharmanxt");
                CompanyDetailsTabsActivity.this.startActivity(Intent.createChooser(shareIntent, "Share this app via"));
            }
        });

        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first stops repeated taps from appending the same numbers again.
                numbersList.clear();
                if (!mMobile.equalsIgnoreCase("")) {
                    // Splitting on commas keeps any spaces inside each piece. For example, "98765,
                    // 91234" gives "98765" and " 91234", and both are added; only a piece that is
                    // exactly one space is skipped, while an empty piece from ",," is kept.
                    String mbNo[] = mMobile.split(",");
                    for (int i = 0; i < mbNo.length; i++) {
                        if (!mbNo[i].equalsIgnoreCase(" ")) {
                            numbersList.add(mbNo[i]);
                        }
                    }
                }
                if (!mPhone.equalsIgnoreCase("")) {
                    String Phno[] = mPhone.split(",");
                    for (int i = 0; i < Phno.length; i++) {
                        if (!Phno[i].equalsIgnoreCase(" ")) {
                            numbersList.add(Phno[i]);
                        }
                    }
                }
                // The call screen is started only when at least one number was collected;
                // otherwise the tap does nothing.
                if (numbersList.size() > 0) {
                    Intent intent = new Intent(CompanyDetailsTabsActivity.this, CallChoosyActivity1.class);
                    // When mFrom is empty, this activity's own label is sent as the caller tag.
                    intent.putExtra("from", mFrom.equals("") ? "CompanyDetailsTabActivity" : mFrom);
                    startActivity(intent);
                }
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompanyDetailsTabsActivity.this, SearchViaCatagory.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both together, so
     * getPageTitle(i) always names getItem(i), and the call order fixes the tab order.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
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

    private void initializeAll() {
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle, which is why
        // setupViewPager has to attach the adapter beforehand.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        tv_pins = findViewById(R.id.tv_pins);
        tv_mob = findViewById(R.id.tv_mob);
        tv_addresss = findViewById(R.id.tv_addresss);
        partyname = findViewById(R.id.tv_partyname);
        iv_search = findViewById(R.id.iv_search);
        iv_call = findViewById(R.id.iv_call);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        tv_telephone = findViewById(R.id.tv_telephone);
        tv_email = findViewById(R.id.tv_email);
        tv_website = findViewById(R.id.tv_website);
        iv_1 = findViewById(R.id.iv_1);
        // Both image views are routed to the activity-level onClick, which tells them apart by
        // view id.
        iv_1.setOnClickListener(this);
        iv_2 = findViewById(R.id.iv_2);
        iv_2.setOnClickListener(this);
    }

    /**
     * Each fragment reads its inputs from its own Bundle. The suppliers tab gets the company id
     * plus the coordinates, while the products tab gets only the company id.
     */
    private void setupViewPager(ViewPager viewPager) {
        CompanyDetailsTabsActivity.ViewPagerAdapter adapter = new CompanyDetailsTabsActivity.ViewPagerAdapter(getSupportFragmentManager());
        CompanySupplierListFragment fragment1 = new CompanySupplierListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("company_id", mCid);
        bundle1.putString("latitude", mlat);
        bundle1.putString("longitude", mLng);
        fragment1.setArguments(bundle1);
        adapter.addFragment(fragment1, "SUPPLIERS");

        CompanyProductListFragment fragment2 = new CompanyProductListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("company_id", mCid);
        fragment2.setArguments(bundle2);
        adapter.addFragment(fragment2, "PRODUCTS");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_1.getId()) {
            try {
                // Encoding the name keeps spaces and symbols intact inside the query fragment.
                // UTF-8 is a charset every Java platform must support, so the catch branch is not
                // expected to run.
                Uri uri = Uri.parse("http://www.google.com/#q=" + URLEncoder.encode(mName, "UTF-8"));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == iv_2.getId()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "PharmaNxt");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using PharmaNxt, Chemist helpline app to know more about unknown " +
                    "medicines, substitute and nearby suppliers. Try it's free, download now" +
                    "\n\n" + "https://play.google.com/store/apps/details?id=com.aldalia.pharmanxt");
            CompanyDetailsTabsActivity.this.startActivity(Intent.createChooser(shareIntent, "Share this app via"));
        }
    }

    private void callToSetValue() {
        try {
            // The backslashes are needed because "*" is a regex metacharacter in replaceAll; every
            // asterisk is removed from the displayed name.
            partyname.setText("" + mName.replaceAll("\\*",""));
            tv_addresss.setText(mAddress);
            // Commas are dropped, the ends are trimmed, and each remaining space becomes a comma.
            // For example, "98765, 91234" becomes "98765 91234" and is then shown as
            // "98765,91234". The next three lines apply the same treatment to the other fields.
            tv_mob.setText(mMobile.replaceAll(",","").trim().replace(" ", ","));
            tv_telephone.setText(mPhone.replaceAll(",","").trim().replace(" ", ","));
            tv_email.setText(mEmail.replaceAll(",","").trim().replace(" ", ","));
            tv_website.setText(mWebsite.replaceAll(",","").trim().replace(" ", ","));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
