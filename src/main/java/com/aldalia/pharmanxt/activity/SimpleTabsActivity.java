package com.aldalia.pharmanxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.fragment.InformationFragment;
import com.aldalia.pharmanxt.fragment.SubstituteFragment;
import com.aldalia.pharmanxt.fragment.SupplierFragment;
import com.aldalia.pharmanxt.utils.Utils;


/**
 * The product detail: a header from the extras, and the salt information, substitutes and
 * suppliers tabs. Its statics are read by the tabs and by other screens.
 */
public class SimpleTabsActivity extends AppCompatActivity {
    /**
     * The device location, copied from SearchActivity ("" until a fix) when this class is first
     * used and on each product opened, so screens reached without this one read it too.
     */
    public static String mLatitude = SearchActivity.mLatitude;
    public static String mLongitude = SearchActivity.mLongitude;
    /**
     * The item id (extra "cId"): SupplierFragment sends it as the item id.
     */
    public static String mCompanyId = "";
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    SupplierFragment supplierFragment;
    /**
     * The suppliers tab loads only once, when it is first selected.
     */
    boolean mSuppliersLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tabs);
        final Intent i = getIntent();
        mCompanyId = i.getStringExtra("cId");
        mLatitude = SearchActivity.mLatitude;
        mLongitude = SearchActivity.mLongitude;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_report_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SimpleTabsActivity.this, ErrorDialogActivity.class);
                intent.putExtra("cId", i.getStringExtra("cId"));
                startActivity(intent);
            }
        });

        ((TextView) findViewById(R.id.tv_item_name)).setText(i.getStringExtra("iName") + " " + i.getStringExtra("iPacking"));
        ((TextView) findViewById(R.id.tv_company_name)).setText(i.getStringExtra("cName"));
        ((TextView) findViewById(R.id.tv_item_mrp)).setText("Rs." + i.getStringExtra("iMrp") + "  " + i.getStringExtra("iStrength"));
        ((TextView) findViewById(R.id.tv_hsn_gst)).setText(Utils.replaceNull(i.getStringExtra("hsnText")) + "  " + Utils.replaceNull(i.getStringExtra("gstText")));

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager, i);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All pages are kept alive (see setupViewPager), so the tab's views exist here.
                if (position == 2 && !mSuppliersLoaded) {
                    mSuppliersLoaded = true;
                    supplierFragment.onItemParty();
                }
            }
        });
    }

    private void setupViewPager(ViewPager viewPager, Intent i) {
        PartyTabsActivity.ViewPagerAdapter adapter = new PartyTabsActivity.ViewPagerAdapter(getSupportFragmentManager());

        InformationFragment informationFragment = new InformationFragment();
        Bundle b1 = new Bundle();
        b1.putString("fid", i.getStringExtra("iFid"));
        informationFragment.setArguments(b1);
        adapter.addFragment(informationFragment, "SALT INFO");

        SubstituteFragment substituteFragment = new SubstituteFragment();
        Bundle b2 = new Bundle();
        b2.putString("fid", i.getStringExtra("iFid"));
        b2.putString("cid", i.getStringExtra("cId"));
        b2.putString("imrp", i.getStringExtra("iMrp"));
        substituteFragment.setArguments(b2);
        adapter.addFragment(substituteFragment, "SUBSTITUTES");

        supplierFragment = new SupplierFragment();
        Bundle b3 = new Bundle();
        b3.putString("cid", i.getStringExtra("cId"));
        supplierFragment.setArguments(b3);
        adapter.addFragment(supplierFragment, "SUPPLIERS");

        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }
}
