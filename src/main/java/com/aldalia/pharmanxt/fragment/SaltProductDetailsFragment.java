/*
 * Shows the products that contain one salt, given as the "salt_id" fragment argument, as a paged
 * list loaded from WebServicesnew.getSaltItems. onActivityCreated starts the first ProductSearch
 * at offset 0, and the scroll listener starts each later one when scrolling stops at the last row.
 * Each task parses its page into NewItemDataset rows on a worker thread, and onPostExecute appends
 * them to productList and rebuilds the adapter from it. Tapping a row copies that product's fields
 * into extras and opens SimpleTabsActivity.
 */
package com.aldalia.pharmanxt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.SimpleTabsActivity;
import com.aldalia.pharmanxt.adapter.NewItemSearch;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaltProductDetailsFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView lv_productList;
    ProgressBar progressBar;
    RelativeLayout rl_adView1;
    /**
     * Rows of every page loaded so far, in arrival order. The adapter is rebuilt from this list
     * after each page, so a row's position in the ListView is its index here, which onItemClick
     * relies on.
     */
    ArrayList<NewItemDataset> productList = new ArrayList<>();
    /**
     * Sent as the first argument of every ProductSearch; it stays empty if the fragment has no
     * arguments.
     */
    String mSaltId = "";
    /**
     * Offset of the most recently requested page. It starts at 0 and grows by 20, the page size
     * ProductSearch asks for, so successive loads request offsets 0, 20, 40 and so on.
     */
    int mIndex = 0;
    boolean mScrolled = false;
    /**
     * False until the first scroll-triggered load; onPostExecute reads it to choose between
     * jumping to the top and keeping the reader's place. Nothing in this class sets it back to
     * false.
     */
    boolean isScrolled = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.mSaltId = getArguments().getString("salt_id");
            // Empties the accumulated rows so that offset 0 starts a fresh list.
            this.productList.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_product_list, container, false);
        this.progressBar = view.findViewById(R.id.progress);
        this.lv_productList = view.findViewById(R.id.lv_productList);
        this.lv_productList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // The list's current row count. With 20 rows loaded the next page is requested
                // when row 19 is the last visible one and the scroll has come to rest.
                int count = SaltProductDetailsFragment.this.lv_productList.getCount();
                SaltProductDetailsFragment.this.mScrolled = true;
                // Load the next page once scrolling stops at the end of the list
                if (scrollState == SCROLL_STATE_IDLE && SaltProductDetailsFragment.this.lv_productList.getLastVisiblePosition() >= count - 1) {
                    if (Utils.haveInternet(SaltProductDetailsFragment.this.getActivity())) {
                        // The offset advances before the request, so the page after 0..19 is asked
                        // for at 20. Each further stop at the bottom asks for the next offset
                        // again, even after an empty page.
                        SaltProductDetailsFragment.this.mIndex += 20;
                        SaltProductDetailsFragment.this.progressBar.setVisibility(View.VISIBLE);
                        SaltProductDetailsFragment.this.isScrolled = true;
                        new ProductSearch().execute(SaltProductDetailsFragment.this.mSaltId, String.valueOf(SaltProductDetailsFragment.this.mIndex));
                        return;
                    }
                    // Without a connection the offset is left unchanged, so a later stop at the
                    // bottom requests the same page.
                    Utils.customDialog(SaltProductDetailsFragment.this.getActivity(), "Internet is not available. Please connect to the internet !");
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.lv_productList.setOnItemClickListener(this);
        this.rl_adView1 = view.findViewById(R.id.rl_adView1);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Utils.haveInternet(getActivity())) {
            this.progressBar.setVisibility(View.VISIBLE);
            // First page for this salt, at offset 0. The progress bar stays visible until
            // onPostExecute hides it.
            new ProductSearch().execute(this.mSaltId, "0");
            return;
        }
        // Offline at start: the dialog only closes when confirmed, and nothing is loaded until the
        // user scrolls with a connection.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Internet is not available").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(getActivity().getApplicationContext(), SimpleTabsActivity.class);
            // Position indexes productList directly; this works because the adapter is always
            // built from that list. Any failure here, including an out-of-range index, is printed
            // and no screen opens.
            intent.putExtra("cName", this.productList.get(position).getCompany_Name());
            intent.putExtra("cId", this.productList.get(position).getItem_ID());
            intent.putExtra("iName", this.productList.get(position).getItem_Name());
            intent.putExtra("iMrp", this.productList.get(position).getMrp());
            intent.putExtra("iPacking", this.productList.get(position).getPacking());
            // "iType" and "imageType" both carry getType().
            intent.putExtra("iType", this.productList.get(position).getType());
            intent.putExtra("iFid", this.productList.get(position).getFormula_id());
            intent.putExtra("iStrength", this.productList.get(position).getStrength());
            intent.putExtra("companyId", this.productList.get(position).getCompany_id());
            intent.putExtra("imageType", this.productList.get(position).getType());
            intent.putExtra("hsnText", this.productList.get(position).getHsn_text());
            intent.putExtra("gstText", this.productList.get(position).getGst_text());
            Bundle bundle = new Bundle();
            // The keyboard is hidden in its own try block. If there is no focused view, the
            // resulting exception is caught here and startActivity still runs.
            try {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params[0] is the salt id and params[1] is the offset as a string. onPostExecute reads
     * indexedproductList, this task's own page, not the returned object.
     */
    class ProductSearch extends AsyncTask<String, Integer, NewItemDataset> {
        private String companyId = "";
        /**
         * This task's page only. It is filled on the worker thread and read in onPostExecute, so
         * the shared productList is changed only on the main thread.
         */
        private ArrayList<NewItemDataset> indexedproductList = new ArrayList<>();

        ProductSearch() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            NewItemDataset saltItems;
            try {
                // The third argument, "20", is the page size, and it matches the step the scroll
                // listener adds to mIndex.
                saltItems = WebServicesnew.getSaltItems(params[0], params[1], "20");
                // A null result still reaches onPostExecute, which then appends nothing because
                // indexedproductList is still empty.
                if (saltItems == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                // An empty page returns early, so onPostExecute appends nothing.
                if (saltItems.getJsonArray().length() <= 0) {
                    return saltItems;
                }
                JSONArray jsonArray = saltItems.getJsonArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setItem_Name(jsonObject.getString("ItemName"));
                    dataset.setItem_ID(jsonObject.getString("ItemId"));
                    dataset.setCompany_Name(jsonObject.getString("CompanyName"));
                    dataset.setMrp(jsonObject.getString("mrp"));
                    dataset.setPacking(jsonObject.getString("packing"));
                    dataset.setType(jsonObject.getString("Type"));
                    dataset.setFormula_id(jsonObject.getString("formula_id"));
                    dataset.setStrength(jsonObject.getString("STRENGTH"));
                    dataset.setCompany_id(jsonObject.getString("CompanyID"));
                    // Spaces are removed from the HSN code, so a code made only of spaces counts
                    // as empty below.
                    String hsnCode = jsonObject.getString("HSN_CODE").replaceAll(" ", "");
                    double gstValue = Double.parseDouble(jsonObject.getString("gst_taxper").replaceAll(" ", ""));
                    DecimalFormat format = new DecimalFormat("0.##");
                    format.setRoundingMode(RoundingMode.DOWN);
                    // The tax percentage is cut, not rounded, to at most two decimals, and
                    // trailing zeros are dropped. So 12.0 gives "12", 18.999 gives "18.99", and
                    // 0.004 gives "0".
                    String gst = format.format(gstValue);
                    // A part is shown only when it has a value. For example, HSN "3004" with GST
                    // 12.0 gives "HSN:3004" and "GST:12%", while no HSN with GST 5.0 gives an
                    // empty HSN text and "GST: 5%".
                    if (hsnCode.isEmpty() && gst.equalsIgnoreCase("0")) {
                        dataset.setHsn_text("");
                        dataset.setGst_text("");
                    } else if (hsnCode.isEmpty() && !gst.equalsIgnoreCase("0")) {
                        dataset.setGst_text("GST: " + gst + "%");
                        dataset.setHsn_text("");
                    } else if (!hsnCode.isEmpty() && gst.trim().equalsIgnoreCase("0")) {
                        dataset.setHsn_text("HSN:" + hsnCode);
                        dataset.setGst_text("");
                    } else if (!hsnCode.isEmpty() && !gst.trim().equalsIgnoreCase("0")) {
                        dataset.setHsn_text("HSN:" + hsnCode);
                        dataset.setGst_text("GST:" + gst + "%");
                    }
                    this.indexedproductList.add(dataset);
                }
                return saltItems;
            } catch (Exception e) {
                // A missing key or an unparsable gst_taxper stops the loop. Rows parsed before it
                // stay in indexedproductList and are still shown.
                e.printStackTrace();
                return saltItems;
            }
        }

        @Override
        protected void onPostExecute(NewItemDataset saltItems) {
            super.onPostExecute(saltItems);
            SaltProductDetailsFragment.this.progressBar.setVisibility(View.GONE);
            // The page is appended before the activity check, so rows that arrive after the user
            // has left are still kept in the list.
            SaltProductDetailsFragment.this.productList.addAll(this.indexedproductList);
            // The user left the screen before the page came: there is nothing to show it on.
            if (SaltProductDetailsFragment.this.getActivity() == null) {
                return;
            }
            // Reached only when no page so far has produced a row; a later empty page on a
            // non-empty list falls through and rebuilds the list unchanged.
            if (SaltProductDetailsFragment.this.productList.isEmpty()) {
                Toast.makeText(SaltProductDetailsFragment.this.getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                return;
            }
            // The last visible position is read before setAdapter, which resets scrolling. For
            // example, 19 after the first page puts that row back at the top once rows 20..39 are
            // added.
            int lastIndex = SaltProductDetailsFragment.this.lv_productList.getLastVisiblePosition();
            NewItemSearch newItemSearch = new NewItemSearch(SaltProductDetailsFragment.this.getActivity(), R.layout.layout_inflator_item_search_products, SaltProductDetailsFragment.this.productList, null, 0);
            SaltProductDetailsFragment.this.lv_productList.setAdapter(newItemSearch);
            if (!SaltProductDetailsFragment.this.isScrolled) {
                SaltProductDetailsFragment.this.lv_productList.setSelectionFromTop(0, 0);
            } else {
                SaltProductDetailsFragment.this.lv_productList.setSelectionFromTop(lastIndex, 0);
            }
        }
    }
}
