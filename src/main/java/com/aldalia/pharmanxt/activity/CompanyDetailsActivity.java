/*
 * Shows a multiple-choice list of companies loaded in the background and, on Next, copies the
 * ticked rows into two static lists before opening CompanySelectDetailsActivity. The CompanyList
 * task fills companyNames and companyIds side by side on a worker thread, and onPostExecute binds
 * companyNames to the list. As a result, list row i, companyNames[i] and companyIds[i] always
 * describe the same company. The load starts only when Utils.haveInternet reports a connection;
 * otherwise a dialog is shown and the list stays empty.
 */
package com.aldalia.pharmanxt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists every company with a check box. "Next" hands the ticked names and ids to
 * CompanySelectDetailsActivity, which downloads their HSN codes.
 */
public class CompanyDetailsActivity extends AppCompatActivity {
    /**
     * The ticked company names and, at the same positions, their ids (not list positions), read by
     * CompanySelectDetailsActivity.
     */
    static ArrayList<String> names = new ArrayList<>();
    /**
     * Both selection lists are static, so they outlive this screen and are replaced on every tap
     * of Next.
     */
    static ArrayList<String> company_selected_postions = new ArrayList<>();
    /**
     * Written on the worker thread and read on the UI thread once onPostExecute runs; index i
     * pairs with companyIds[i].
     */
    ArrayList<String> companyNames = new ArrayList<>();
    ArrayList<String> companyIds = new ArrayList<>();
    ListView lv_company;
    Button btn_next;
    SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Companies");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_company = findViewById(R.id.lv_company);
        // Multiple choice mode is what lets getCheckedItemPositions report every ticked row.
        lv_company.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a second tap of Next, for example after coming back, from
                // appending to the earlier selection.
                names.clear();
                company_selected_postions.clear();
                // get(i) is false for rows never touched, so untouched and unticked rows are both
                // skipped. For example, with rows 0 to 3 and rows 1 and 3 ticked, names becomes
                // [companyNames[1], companyNames[3]] and the ids follow in the same order.
                SparseBooleanArray checked = lv_company.getCheckedItemPositions();
                // Bounded by companyNames, so before the load finishes nothing can be selected and
                // the warning dialog shows instead.
                for (int i = 0; i < companyNames.size(); i++) {
                    if (checked.get(i)) {
                        names.add(companyNames.get(i));
                        company_selected_postions.add(companyIds.get(i));
                    }
                }
                if (names.isEmpty()) {
                    Utils.customDialog(CompanyDetailsActivity.this, "Please select at least one company");
                } else {
                    startActivity(new Intent(CompanyDetailsActivity.this, CompanySelectDetailsActivity.class));
                }
            }
        });

        if (Utils.haveInternet(this)) {
            new CompanyList().execute();
        } else {
            Utils.customDialog(this, "Internet is not available. Please connect to the internet !");
        }
    }

    class CompanyList extends AsyncTask<String, Integer, NewItemDataset> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it; because it is cancelable, the user
            // can close it while the task keeps running.
            pDialog = new SweetAlertDialog(CompanyDetailsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            try {
                // Any failure, such as a network error, a null array or a missing key, ends in the
                // catch and returns null. Rows added before the failure stay in the lists.
                NewItemDataset result = WebServicesnew.companyDetails();
                JSONArray jsonArray = result.getJsonArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("CompanyId");
                    // Both getString calls run before either add, so a row that throws adds
                    // nothing and the two lists stay paired.
                    companyNames.add(Utils.replaceNullOne(jsonObject.getString("CompanyName")));
                    companyIds.add(id);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(NewItemDataset result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            // This tests the list rather than result, so a failed call and an empty answer both
            // show "No Record Found"; the adapter is still attached.
            if (companyNames.isEmpty()) {
                Utils.customDialog(CompanyDetailsActivity.this, "No Record Found");
            }
            // The adapter wraps companyNames itself, so its positions are the indexes the Next
            // handler reads.
            lv_company.setAdapter(new ArrayAdapter<String>(CompanyDetailsActivity.this,
                    android.R.layout.simple_list_item_multiple_choice, companyNames));
        }
    }
}
