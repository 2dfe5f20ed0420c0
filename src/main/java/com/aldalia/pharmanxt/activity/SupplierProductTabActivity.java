package com.aldalia.pharmanxt.activity;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * A company opened from a party's COMPANY tab: the CompanyDetailsTabsActivity screen, with the
 * company id in the "row_id" extra.
 */
public class SupplierProductTabActivity extends CompanyDetailsTabsActivity {
    /**
     * The same list as CompanyDetailsTabsActivity.numbersList, which the inherited call button fills.
     */
    static ArrayList<String> numbersList = CompanyDetailsTabsActivity.numbersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read as "cid" by the company screen, which passes it to both tabs as company_id
        getIntent().putExtra("cid", getIntent().getStringExtra("row_id"));
        mFrom = "SupplierProductTabActivity";
        super.onCreate(savedInstanceState);
    }
}
