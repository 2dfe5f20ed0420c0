/*
 * Builds a two-tab pager for one salt, titled from the saltName extra. Both fragments receive the
 * saltId extra under the argument key salt_id. Before the tabs are built, SearchActivity's
 * coordinates are copied into SimpleTabsActivity's statics. The pager reuses
 * PartyTabsActivity.ViewPagerAdapter, and tabs appear in the order of the addFragment calls: SALT
 * INFO, then PRODUCTS.
 */
package com.aldalia.pharmanxt.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.fragment.SaltInformationFragment;
import com.aldalia.pharmanxt.fragment.SaltProductDetailsFragment;

/**
 * The salt detail: the salt name as title, and the salt information and products tabs, both for
 * the "saltId" extra.
 */
public class SaltDetailsTabActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salt_details_tab);
        // SaltInformationFragment sends SimpleTabsActivity's location.
        SimpleTabsActivity.mLatitude = SearchActivity.mLatitude;
        SimpleTabsActivity.mLongitude = SearchActivity.mLongitude;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("saltName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        // The adapter takes the support fragment manager, so the fragments are owned by this
        // activity.
        PartyTabsActivity.ViewPagerAdapter adapter = new PartyTabsActivity.ViewPagerAdapter(getSupportFragmentManager());
        SaltInformationFragment saltInformationFragment = new SaltInformationFragment();
        // Each fragment gets its own Bundle; if the saltId extra is missing, null is passed on as
        // the argument.
        Bundle infoArgs = new Bundle();
        infoArgs.putString("salt_id", getIntent().getStringExtra("saltId"));
        saltInformationFragment.setArguments(infoArgs);
        adapter.addFragment(saltInformationFragment, "SALT INFO");

        SaltProductDetailsFragment saltProductDetailsFragment = new SaltProductDetailsFragment();
        Bundle productsArgs = new Bundle();
        productsArgs.putString("salt_id", getIntent().getStringExtra("saltId"));
        saltProductDetailsFragment.setArguments(productsArgs);
        adapter.addFragment(saltProductDetailsFragment, "PRODUCTS");
        // Set only after both fragments are added, so the pager sees both pages on its first
        // layout.
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabs);
        // Must follow setAdapter, because setupWithViewPager builds the tabs from the pager's
        // current adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
