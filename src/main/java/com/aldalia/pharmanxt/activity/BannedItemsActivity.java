/*
 * Shows a searchable, paged list of DPCO items fetched from a web service. Each load runs in a
 * SearchText task. The task captures the search text on the UI thread, requests a page from a
 * start index and parses the JSON rows. Back on the UI thread, it merges them into bannedlist and
 * rebinds the list view. onStart loads the first page behind a progress dialog, and typing three
 * or more characters or clearing the box starts a search from index "0". Scrolling to the last row
 * asks for the next page from mIndex, which each parsed row moves forward.
 */
package com.aldalia.pharmanxt.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.adapter.BandedItemSearch;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.BandedArraryList;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannedItemsActivity extends AppCompatActivity
{
    private Toolbar toolbar;
    /**
     * progress shows while a typed or cleared search loads; progress_dialog, together with
     * rl_fourth, shows only while a scroll-triggered page loads.
     */
    ProgressBar progress, progress_dialog;
    TextView tv_disclamer;
    EditText et_search1;
    ListView bannedlist_item;
    RelativeLayout rl_fourth;
    /* To Store Starting Index Of Each Get Request */
    String mIndex = "0";

    /**
     * Rows bound to the list view; cleared by onStart and by every text change, and filled only in
     * SearchText.onPostExecute on the UI thread.
     */
    ArrayList<BandedArraryList> bannedlist = new ArrayList<BandedArraryList>();

    /**
     * Created in onStart only when online and dismissed by onPostExecute once a load finishes; it
     * stays null until onStart has run online, hence the null checks.
     */
    SweetAlertDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banneditem_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(Html.fromHtml("<font color='#ffffff'> DPCO Items List  </font>"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tv_disclamer = findViewById(R.id.tv_disclamer);
        progress = findViewById(R.id.progress);
        // The font is loaded from the app's assets on each create, and only the disclaimer text
        // uses it.
        Typeface myFont = Typeface.createFromAsset(getAssets(), "Raleway-Regular.ttf");
        tv_disclamer.setTypeface(myFont);
        tv_disclamer.setText(R.string.dissclamer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_search1 = findViewById(R.id.et_search1);
        // The search icon sits at the right edge of the box; it is removed while a typed search
        // runs and put back only after a non-empty result.
        et_search1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.itemserch, 0);
        progress_dialog = findViewById(R.id.progress_dialog);
        rl_fourth = findViewById(R.id.rl_fourth);
        bannedlist_item = findViewById(R.id.bannedlist_item);

        bannedlist_item.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With threshold 1 the next page loads once the final row is visible: for 20 rows,
                // when getLastVisiblePosition() reaches 19, checked only after scrolling has
                // stopped.
                int threshold = 1;
                int count = bannedlist_item.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (bannedlist_item.getLastVisiblePosition() >= count - threshold) {
                        boolean isConnected = Utils.haveInternet(BannedItemsActivity.this);
                        if (isConnected) {
                            progress_dialog.setVisibility(View.VISIBLE);
                            rl_fourth.setVisibility(View.VISIBLE);
                            // mIndex holds one past the last ID parsed, so the request continues
                            // where the previous page ended, with the current box text read again
                            // in onPreExecute.
                            new SearchText().execute(mIndex);
                        } else {
                            Utils.customDialog(BannedItemsActivity.this, "Internet is not available. Please connect to the internet !");
                        }
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        et_search1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is emptied on every keystroke, before any check; the view is rebound
                // only by the branches below or by the task result.
                bannedlist.clear();

                // Three or more characters start a search, an empty box reloads the full list from
                // index "0", and one or two characters leave the list empty.
                if (et_search1.getText().toString().length() >=3) {
                    // Text of only spaces, such as three blanks, trims to empty and starts
                    // nothing.
                    if (et_search1.getText().toString().trim().equalsIgnoreCase("") || et_search1.getText().toString().trim().equalsIgnoreCase(null)) ;
                    else {
                        try {

                            boolean isConnected = Utils.haveInternet(BannedItemsActivity.this);
                            if (isConnected) {

                                // A query with two consecutive spaces is refused with a dialog
                                // instead of being sent.
                                if (et_search1.getText().toString().contains("  ")) {
                                    Utils.customDialog(BannedItemsActivity.this,"Remove Double Space to search");
                                } else {
                                    if (Utils.haveInternet(BannedItemsActivity.this)) {
                                        progress.setVisibility(View.VISIBLE);
                                        et_search1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        if (et_search1.getText().toString().length() >= 2) {
                                            // Each new query starts from index "0" rather than
                                            // mIndex, so its results begin at the first page.
                                            new SearchText().execute("0");
                                        }
                                    } else {
                                        Utils.customDialog(BannedItemsActivity.this, "Internet is not available. Please connect to the internet !");
                                    }
                                }
                            } else {
                                Utils.customDialog(BannedItemsActivity.this, "Oops internet not available. Please connect and retry !");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else if (et_search1.getText().toString().equalsIgnoreCase("")){
                    try {
                        boolean isConnected = Utils.haveInternet(BannedItemsActivity.this);
                        if (isConnected) {
                            progress.setVisibility(View.VISIBLE);
                            et_search1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            new SearchText().execute("0");
                        } else {
                            Utils.customDialog(BannedItemsActivity.this,"Oops internet not available. Please connect and retry !");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // For one or two characters, binding the emptied list blanks the view until
                    // the query is long enough.
                    BandedItemSearch bandedItemSearch=new BandedItemSearch(BannedItemsActivity.this,R.layout.layout_inflator_bandeitem_search,bannedlist);
                    bannedlist_item.setAdapter(bandedItemSearch);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start clears the list and reloads from index "0". Without internet, the warning is
        // shown and the screen closes once it is confirmed.
        boolean isConnected = Utils.haveInternet(BannedItemsActivity.this);
        if (isConnected) {
            bannedlist.clear();
            // SearchText dismisses this dialog in onPostExecute, whichever branch it takes.
            pDialog = new SweetAlertDialog(BannedItemsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Getting DPCO Items...");
            pDialog.setCancelable(true);
            pDialog.show();
            new SearchText().execute("0");
        } else {
            new SweetAlertDialog(BannedItemsActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Internet is not available")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Fetches one page for the current search text. Its rows go into bannedlist, and are shown, on
     * the UI thread afterwards.
     */
    class SearchText extends AsyncTask<String, Integer, BandedArraryList> {

        /**
         * Snapshot of the search box taken on the UI thread in onPreExecute, so the background
         * work uses the text as it was when the task started and never reads the view.
         */
        String et_search_txt;
        // The page read in the background, and whether it replaces the rows held or is appended
        ArrayList<BandedArraryList> rows = new ArrayList<BandedArraryList>();
        /**
         * Left false for empty text so pages of the full list pile up as the user scrolls; any
         * non-empty query sets it, so each page for a query takes the place of the rows held.
         */
        boolean replace;
        @Override
        protected void onPreExecute() {
            et_search_txt = et_search1.getText().toString();
        }

        @Override
        protected BandedArraryList doInBackground(String... params) {

            // Stays null if the service call throws; then no rows are parsed and onPostExecute
            // shows only what bannedlist already holds.
            BandedArraryList response = null;

            try {



                String index = params[0];
                // The value returned by Utils.replaceZero is both stored in mIndex and sent as the
                // start index.
                mIndex = Utils.replaceZero(index);
                response = WebServicesnew.BannedItem(et_search_txt.trim(),mIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                try {
                    JSONArray jsonArray = response.getJsonArray();

                    // An empty page leaves replace false and rows empty, so the rows already shown
                    // are kept.
                    if (jsonArray.length() > 0) {

                        if (et_search_txt.equalsIgnoreCase(null) || et_search_txt.equalsIgnoreCase("")) {

                        } else {
                            replace = true;
                        }

                        try {
                            jsonArray = response.getJsonArray();

                            // All eight fields are read with getString, which throws if a key is
                            // missing; the loop then stops, but rows added before that object stay
                            // in rows.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                BandedArraryList band = new BandedArraryList();
                                band.setBrand(jsonObject.getString("BRAND"));
                                band.setCompany(jsonObject.getString("COMPANY"));
                                band.setID(jsonObject.getString("ID"));
                                band.setMRP(jsonObject.getString("MRP"));
                                band.setPTR(jsonObject.getString("PTR"));
                                band.setPTS(jsonObject.getString("PTS"));
                                band.setSKU(jsonObject.getString("SKU"));
                                band.setSUBGroup(jsonObject.getString("SUBGROUP"));
                                rows.add(band);
                                // mIndex moves to one past this row's ID, so after the loop it
                                // points past the last row: a last ID of "250" makes the next
                                // scroll request start at "251". A non-numeric ID throws here,
                                // after its row was already added.
                                mIndex = String.valueOf(Integer.parseInt(jsonObject.getString("ID")) + 1);

                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                }
            }

            return response;

        }

        @Override
        protected void onPostExecute(BandedArraryList response) {
            // Runs on the UI thread; the replace and rows fields set in doInBackground decide
            // whether the old rows are dropped and what is added.
            if (replace) {
                bannedlist.clear();
            }
            bannedlist.addAll(rows);

            // An empty list after merging means nothing is held at all; the empty adapter clears
            // any rows still shown, and the search icon is not put back in this branch.
            if (bannedlist.isEmpty()) {
                progress.setVisibility(View.GONE);
                Toast.makeText(BannedItemsActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                bannedlist_item.setAdapter(new BandedItemSearch(BannedItemsActivity.this, R.layout.layout_inflator_bandeitem_search, bannedlist));

            } else {
                // The last visible position is read before the adapter is replaced, because
                // setAdapter resets the scroll; setSelectionFromTop below returns the view there,
                // so an appended page appears under the rows the user was reading.
                int lastList = bannedlist_item.getLastVisiblePosition();
                progress.setVisibility(View.GONE);

                BandedItemSearch bandedItemSearch=new BandedItemSearch(BannedItemsActivity.this,R.layout.layout_inflator_bandeitem_search,bannedlist);
                bannedlist_item.setAdapter(bandedItemSearch);

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                bannedlist_item.setSelectionFromTop(lastList, 0);
                et_search1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.itemserch, 0);

            }
            // These hide the paging spinner and dismiss the dialog in every case, including an
            // empty or failed load.
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

}
