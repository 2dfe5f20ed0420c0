/*
 * Shows the substitutes of one medicine, identified by the "cid", "fid" and "imrp" arguments, as a
 * list sorted by MRP with zero-MRP rows last, and lets the user narrow the list by dosage type and
 * by strength. When nothing is loaded, onStart fetches pages of every type through Itemdetail, and
 * the "all" controls do the same; both add rows to productList. The type controls run
 * ItemdetailWithType instead, which adds rows of one type to searchList and then copies them into
 * productList. Scrolling to the end adds 20 to mIndex and requests the next page for the current
 * mType, and isScrolled tells the finishing task whether to keep the position or return to the
 * top. Strength chips, built after each Itemdetail load, either filter the loaded rows locally
 * through calltoFilterStrength and calltoDisplayData or request the type again with a strength,
 * and tapping a row opens SimpleTabsActivity with that row's fields.
 */
package com.aldalia.pharmanxt.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.aldalia.pharmanxt.activity.SimpleTabsActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.adapter.NewItemSearch;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubstituteFragment extends Fragment implements View.OnClickListener {

    /**
     * Category code of the list shown. "all" sends loads and paging through Itemdetail. Any other
     * value goes through ItemdetailWithType as its type argument and chooses the branch of the
     * local filters. The controls set it to "all", "CAP", "TAB", "INJ", "SYP" or "OTH".
     */
    String mType= "all";
    /**
     * mStrength is null while no strength chip is selected and otherwise holds the selected chip's
     * text; the type controls send it with their request when it is set. mStrFid, mStrCid and
     * mIMrp come from the fragment arguments: rows whose id equals mStrCid are dropped from each
     * list a load task builds, and mIMrp is handed to every adapter.
     */
    String mStrength,mStrCid,mStrFid,mIMrp;
    ImageButton btn_all,btn_capsule,btn_syrup,btn_others,btn_tablet,btn_injection;
    ListView lv_alternate;
    RelativeLayout rl_all,rl_capsule,rl_syrup,rl_others,rl_tab,rl_injection;
    RelativeLayout adView1;
    LinearLayout ll_strength_Layout;
    /**
     * Rows of the "all" list, grown page by page and re-sorted in Itemdetail.onPostExecute.
     * ItemdetailWithType overwrites it with its sorted searchList, and the local strength and type
     * filters read from it. onStart loads a first page only while it is empty.
     */
    LinkedList<NewItemDataset> productList=new LinkedList<>();
    /**
     * Rows of the current single type, grown page by page in ItemdetailWithType.onPostExecute and
     * cleared by the type controls before a first-page request, so rows of another type or
     * strength are not mixed in.
     */
    LinkedList<NewItemDataset> searchList=new LinkedList<>();
    /**
     * Scratch list for zero-MRP rows: each sort moves them here, sorts the rest, appends them back
     * and clears this list. The local filters do not clear it before use, so they rely on it being
     * empty when they start.
     */
    LinkedList<NewItemDataset> productWithZeroValues=new LinkedList<>();
    View rootView;
    SweetAlertDialog pDialog;
    HorizontalScrollView hs_scroll_view;
    TextView tv_record;
    ProgressBar progress_dialog;
    RelativeLayout rl_fourth;
    AdView mAdView;
    /**
     * Values for the strength chips. Being a HashSet, it holds each value once and has no defined
     * order, so chip order follows the set's iteration order rather than the order of the rows.
     */
    HashSet<String> strengths=new HashSet<String>();
    /**
     * Start index of the last page requested for the current mType. Every control resets it to 0
     * and every scroll to the end adds 20, so page requests go out for 0, 20, 40 and so on.
     */
    int mIndex=0;
    boolean mScrolled=false;
    /**
     * True when the pending load appends a page after a scroll to the end, so the finishing task
     * restores the last visible position. False after a control tap, so the list returns to its
     * top.
     */
    boolean isScrolled;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must not be null and should hold the "fid", "cid" and "imrp" strings; a
        // missing key leaves the matching field null.
        mStrFid= getArguments().getString("fid");
        mStrCid= getArguments().getString("cid");
        mIMrp= getArguments().getString("imrp");
        rootView = inflater.inflate(R.layout.fragment_two, container, false);
        hs_scroll_view=rootView.findViewById(R.id.hs_scroll_view);
        // The horizontal scroll view is hidden as soon as the view is inflated, and this class
        // never makes it visible again.
        hs_scroll_view.setVisibility(View.GONE);
        // initializeAll must run before the listeners below are set, because it assigns the
        // buttons and the list they are attached to.
        initializeAll();

        // Switches to the "all" list and reloads its first page. Unlike the type controls, it
        // clears productList and goes through Itemdetail whatever mStrength holds; mStrength
        // itself is not reset.
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType="";
                mType="all";
                mIndex=0;
                btn_all.setBackgroundResource(R.drawable.doctorover);
                btn_capsule.setBackgroundResource(R.drawable.capsulenew);
                btn_syrup.setBackgroundResource(R.drawable.syrup);
                btn_others.setBackgroundResource(R.drawable.others);
                btn_injection.setBackgroundResource(R.drawable.injectionnew);
                btn_tablet.setBackgroundResource(R.drawable.tabletnew);
                progress_dialog.setVisibility(View.GONE);
                rl_fourth.setVisibility(View.GONE);
                try {

                    if (Utils.haveInternet(getActivity())) {
                        // Clearing before page 0 keeps the new first page from being appended to
                        // rows already loaded.
                        productList.clear();

                        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Please wait...");
                        // The user can cancel the dialog. Cancelling does not stop the task, and
                        // onPostExecute dismisses the dialog only while it is still showing.
                        pDialog.setCancelable(true);
                        pDialog.show();
                        // With isScrolled false, the finished load scrolls the list back to its
                        // first row instead of keeping the old position.
                        isScrolled = false;
                        new Itemdetail().execute("0");

                    }else
                    {
                        Utils.customDialog(getActivity(), "Internet is not available.");

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Switches to capsules. With no strength selected, it clears searchList and fetches the
        // first "CAP" page with an empty strength behind a progress dialog. With a strength, it
        // fetches that type and strength with no dialog.
        btn_capsule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mType="";
                mType="CAP";
                mIndex=0;

                btn_all.setBackgroundResource(R.drawable.doctornew);
                btn_capsule.setBackgroundResource(R.drawable.capsuleover);
                btn_syrup.setBackgroundResource(R.drawable.syrup);
                btn_others.setBackgroundResource(R.drawable.others);
                btn_injection.setBackgroundResource(R.drawable.injectionnew);
                btn_tablet.setBackgroundResource(R.drawable.tabletnew);
                progress_dialog.setVisibility(View.GONE);
                rl_fourth.setVisibility(View.GONE);

                if (Utils.haveInternet(getActivity())) {
                    // Example: with chip "500MG" selected, the else branch calls execute("CAP",
                    // "500MG"), a first-page request for 500MG capsules that shows only the inline
                    // bar state set above.
                    if (mStrength == null) {
                        searchList.clear();
                        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading...");
                        pDialog.setCancelable(true);
                        pDialog.show();
                        isScrolled=false;
                        new ItemdetailWithType().execute(mType,"","0");
                    } else {
                        isScrolled=false;
                        searchList.clear();
                        new ItemdetailWithType().execute(mType,mStrength);
                    }
                }else
                {
                    // When offline, this control shows a warning SweetAlertDialog that closes on
                    // confirm, where the other controls call Utils.customDialog.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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

        });

        // Same flow as the capsule control with type "TAB": the tablet image is highlighted,
        // searchList is cleared and a first page of tablets is requested, with the selected
        // strength if there is one.
        btn_tablet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType="";
                mType="TAB";
                mIndex=0;

                btn_all.setBackgroundResource(R.drawable.doctornew);
                btn_capsule.setBackgroundResource(R.drawable.capsulenew);
                btn_syrup.setBackgroundResource(R.drawable.syrup);
                btn_others.setBackgroundResource(R.drawable.others);
                btn_injection.setBackgroundResource(R.drawable.injectionnew);
                btn_tablet.setBackgroundResource(R.drawable.tablethover);
                progress_dialog.setVisibility(View.GONE);
                rl_fourth.setVisibility(View.GONE);

                if (Utils.haveInternet(getActivity())) {
                    if (mStrength == null) {
                        searchList.clear();
                        isScrolled=false;
                        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading...");
                        pDialog.setCancelable(true);
                        pDialog.show();
                        new ItemdetailWithType().execute(mType,"","0");
                    } else {
                        isScrolled=false;
                        searchList.clear();
                        new ItemdetailWithType().execute(mType,mStrength);
                    }
                }else
                {
                    Utils.customDialog(getActivity(), "Internet is not available.");
                }
            }

        });

        // Same flow with type "INJ": injections highlighted, searchList cleared, first page
        // requested with or without the selected strength.
        btn_injection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType="";
                mType="INJ";
                mIndex=0;

                btn_all.setBackgroundResource(R.drawable.doctornew);
                btn_capsule.setBackgroundResource(R.drawable.capsulenew);
                btn_syrup.setBackgroundResource(R.drawable.syrup);
                btn_others.setBackgroundResource(R.drawable.others);
                btn_injection.setBackgroundResource(R.drawable.injectionover);
                btn_tablet.setBackgroundResource(R.drawable.tabletnew);
                progress_dialog.setVisibility(View.GONE);
                rl_fourth.setVisibility(View.GONE);

                if (Utils.haveInternet(getActivity())) {
                    if (mStrength == null) {
                        searchList.clear();
                        isScrolled=false;
                        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading...");
                        pDialog.setCancelable(true);
                        pDialog.show();
                        new ItemdetailWithType().execute(mType,"","0");
                    } else {
                        isScrolled=false;
                        searchList.clear();
                        new ItemdetailWithType().execute(mType,mStrength);
                    }
                }else
                {
                    Utils.customDialog(getActivity(), "Internet is not available.");

                }
            }

        });
        // Same flow with type "SYP". The request carries only "SYP", while calltoDisplayData
        // treats "SYP" and "SUSPENSION" rows together when it filters locally.
        btn_syrup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType="";
                mType="SYP";
                mIndex=0;

                btn_all.setBackgroundResource(R.drawable.doctornew);
                btn_capsule.setBackgroundResource(R.drawable.capsulenew);
                btn_syrup.setBackgroundResource(R.drawable.syrup_over);
                btn_others.setBackgroundResource(R.drawable.others);
                btn_injection.setBackgroundResource(R.drawable.injectionnew);
                btn_tablet.setBackgroundResource(R.drawable.tabletnew);
                progress_dialog.setVisibility(View.GONE);
                rl_fourth.setVisibility(View.GONE);

                if (Utils.haveInternet(getActivity())) {
                    if (mStrength == null) {
                        searchList.clear();
                        isScrolled=false;
                        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading...");
                        pDialog.setCancelable(true);
                        pDialog.show();
                        new ItemdetailWithType().execute(mType,"","0");
                    } else {
                        isScrolled=false;
                        searchList.clear();
                        new ItemdetailWithType().execute(mType,mStrength);
                    }
                }else
                {
                    Utils.customDialog(getActivity(), "Internet is not available.");

                }
            }

        });
        // Same flow with type "OTH"; the requests pass the literal "OTH", which equals mType at
        // this point.
        btn_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType="";
                mType="OTH";
                mIndex=0;
                btn_all.setBackgroundResource(R.drawable.doctornew);
                btn_capsule.setBackgroundResource(R.drawable.capsulenew);
                btn_syrup.setBackgroundResource(R.drawable.syrup);
                btn_others.setBackgroundResource(R.drawable.others_over);
                btn_injection.setBackgroundResource(R.drawable.injectionnew);
                btn_tablet.setBackgroundResource(R.drawable.tabletnew);
                progress_dialog.setVisibility(View.GONE);
                rl_fourth.setVisibility(View.GONE);

                if (Utils.haveInternet(getActivity())) {
                    if (mStrength == null) {
                        searchList.clear();
                        isScrolled=false;
                        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading...");
                        pDialog.setCancelable(true);
                        pDialog.show();
                        new ItemdetailWithType().execute("OTH","","0");
                    } else {
                        searchList.clear();
                        isScrolled=false;
                        new ItemdetailWithType().execute("OTH",mStrength);
                    }
                }else
                {
                    Utils.customDialog(getActivity(), "Internet is not available.");

                }
            }

        });



        lv_alternate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // The row tapped, as the shown adapter holds it: a loaded row, or a row of the
                    // list that the local type and strength filters built.
                    NewItemDataset item = (NewItemDataset) parent.getItemAtPosition(position);
                    // The row's fields go to SimpleTabsActivity as extras. The type is sent twice,
                    // as "iType" and "imageType", and the HSN and GST labels built while parsing
                    // go as "hsnText" and "gstText".
                    Intent in = new Intent(getActivity().getApplicationContext(), SimpleTabsActivity.class);
                    in.putExtra("cName", item.getCompany_Name());
                    in.putExtra("cId", item.getItem_ID());
                    in.putExtra("iName", item.getItem_Name());
                    in.putExtra("iMrp", item.getMrp());
                    in.putExtra("iPacking", item.getPacking());
                    in.putExtra("iType", item.getType());
                    in.putExtra("iFid", item.getFormula_id());
                    in.putExtra("iStrength", item.getStrength());
                    in.putExtra("companyId", item.getCompany_id());
                    in.putExtra("imageType", item.getType());
                    in.putExtra("hsnText", item.getHsn_text());
                    in.putExtra("gstText", item.getGst_text());
                    startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        return rootView;
    }

    /**
     * Handles taps on the six RelativeLayout containers registered in initializeAll. Each branch
     * mirrors the listener of the matching image button: it sets mType, resets mIndex, updates the
     * highlight and starts a load. The branches are separate if statements, but v equals at most
     * one container.
     */
    @Override
    public void onClick(View v) {
        if (v == rl_all)
        {
            mType="";
            mType="all";
            mIndex=0;
            btn_all.setBackgroundResource(R.drawable.doctorover);
            btn_capsule.setBackgroundResource(R.drawable.capsulenew);
            btn_syrup.setBackgroundResource(R.drawable.syrup);
            btn_others.setBackgroundResource(R.drawable.others);
            btn_injection.setBackgroundResource(R.drawable.injectionnew);
            btn_tablet.setBackgroundResource(R.drawable.tabletnew);
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);

            try {
                if (Utils.haveInternet(getActivity())) {
                    productList.clear();
                    isScrolled=false;
                    // Unlike btn_all, this branch also shows the inline progress bar and its
                    // container next to the dialog; onPostExecute hides both again.
                    progress_dialog.setVisibility(View.VISIBLE);
                    rl_fourth.setVisibility(View.VISIBLE);

                    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Please wait...");
                    pDialog.setCancelable(true);
                    pDialog.show();

                    new Itemdetail().execute("0");

                } else {
                    Utils.customDialog(getActivity(), "Internet is not available.");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == rl_capsule)
        {
            mType="";
            mType="CAP";
            mIndex=0;
            btn_all.setBackgroundResource(R.drawable.doctornew);
            btn_capsule.setBackgroundResource(R.drawable.capsuleover);
            btn_syrup.setBackgroundResource(R.drawable.syrup);
            btn_others.setBackgroundResource(R.drawable.others);
            btn_injection.setBackgroundResource(R.drawable.injectionnew);
            btn_tablet.setBackgroundResource(R.drawable.tabletnew);
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);
            // The whole capsule branch sits under mStrength == null. While a strength is selected,
            // a tap here changes only mType, mIndex and the highlight, and no list is loaded.
            if (mStrength == null ) {
                if (Utils.haveInternet(getActivity())) {
                    if (mStrength == null) {
                        isScrolled=false;
                        searchList.clear();
                        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Loading...");
                        pDialog.setCancelable(true);
                        pDialog.show();
                        new ItemdetailWithType().execute(mType,"","0");
                    } else {
                        isScrolled=false;
                        searchList.clear();
                        calltoFilterStrength(mType, mStrength);
                    }
                } else {
                    Utils.customDialog(getActivity(), "Internet is not available.");

                }
            }

        }
        // Same flow as the injection image button: a first page of "INJ", with the selected
        // strength if any and a progress dialog only without one.
        if (v == rl_injection)
        {
            mType="";
            mType="INJ";
            mIndex=0;
            btn_all.setBackgroundResource(R.drawable.doctornew);
            btn_capsule.setBackgroundResource(R.drawable.capsulenew);
            btn_syrup.setBackgroundResource(R.drawable.syrup);
            btn_others.setBackgroundResource(R.drawable.others);
            btn_injection.setBackgroundResource(R.drawable.injectionover);
            btn_tablet.setBackgroundResource(R.drawable.tabletnew);
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);
            if (Utils.haveInternet(getActivity())) {
                if (mStrength == null) {
                    isScrolled=false;
                    searchList.clear();
                    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Loading...");
                    pDialog.setCancelable(true);
                    pDialog.show();
                    new ItemdetailWithType().execute(mType,"","0");
                } else {
                    isScrolled=false;
                    searchList.clear();
                    new ItemdetailWithType().execute(mType,mStrength);
                }
            } else {
                Utils.customDialog(getActivity(), "Internet is not available.");

            }
        }

        // Same flow as the tablet image button with type "TAB".
        if (v == rl_tab)
        {
            mType="";
            mType="TAB";
            mIndex=0;

            btn_all.setBackgroundResource(R.drawable.doctornew);
            btn_capsule.setBackgroundResource(R.drawable.capsulenew);
            btn_syrup.setBackgroundResource(R.drawable.syrup);
            btn_others.setBackgroundResource(R.drawable.others);
            btn_injection.setBackgroundResource(R.drawable.injectionnew);
            btn_tablet.setBackgroundResource(R.drawable.tablethover);
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);

            if (Utils.haveInternet(getActivity())) {
                if (mStrength == null) {
                    isScrolled=false;
                    searchList.clear();
                    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Loading...");
                    pDialog.setCancelable(true);
                    pDialog.show();
                    new ItemdetailWithType().execute(mType,"","0");
                } else {
                    isScrolled=false;
                    searchList.clear();
                    new ItemdetailWithType().execute(mType,mStrength);
                }
            } else {
                Utils.customDialog(getActivity(), "Internet is not available.");

            }

        }

        // Same flow as the syrup image button with type "SYP".
        if (v == rl_syrup)
        {
            mType="";
            mType="SYP";
            mIndex=0;

            btn_all.setBackgroundResource(R.drawable.doctornew);
            btn_capsule.setBackgroundResource(R.drawable.capsulenew);
            btn_syrup.setBackgroundResource(R.drawable.syrup_over);
            btn_others.setBackgroundResource(R.drawable.others);
            btn_injection.setBackgroundResource(R.drawable.injectionnew);
            btn_tablet.setBackgroundResource(R.drawable.tabletnew);
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);

            if (Utils.haveInternet(getActivity())) {
                if (mStrength == null) {
                    isScrolled=false;
                    searchList.clear();
                    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Loading...");
                    pDialog.setCancelable(true);
                    pDialog.show();
                    new ItemdetailWithType().execute(mType,"","0");
                } else {
                    isScrolled=false;
                    searchList.clear();
                    new ItemdetailWithType().execute(mType,mStrength);
                }
            } else {
                Utils.customDialog(getActivity(), "Internet is not available.");

            }
        }

        // Others container. Without a strength, it fetches the first "OTH" page. With a strength,
        // it clears searchList and filters the rows already in productList locally, sending no
        // request, though the internet check still applies.
        if (v == rl_others)
        {
            mType="";
            mType="OTH";
            mIndex=0;
            btn_all.setBackgroundResource(R.drawable.doctornew);
            btn_capsule.setBackgroundResource(R.drawable.capsulenew);
            btn_syrup.setBackgroundResource(R.drawable.syrup);
            btn_others.setBackgroundResource(R.drawable.others_over);
            btn_injection.setBackgroundResource(R.drawable.injectionnew);
            btn_tablet.setBackgroundResource(R.drawable.tabletnew);
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);
            if (Utils.haveInternet(getActivity())) {
                if (mStrength == null) {
                    isScrolled=false;
                    searchList.clear();
                    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Loading...");
                    pDialog.setCancelable(true);
                    pDialog.show();
                    new ItemdetailWithType().execute(mType,"","0");
                } else {
                    isScrolled=false;
                    searchList.clear();
                    // calltoFilterStrength has a branch for "Others", not "OTH", so this call
                    // takes its general branch and keeps rows whose type is "OTH" and whose
                    // strength equals mStrength, ignoring case.
                    calltoFilterStrength(mType, mStrength);
                }
            } else {
                Utils.customDialog(getActivity(), "Internet is not available.");

            }
        }

    }

    /**
     * Looks up the views of R.layout.fragment_two, sets the paging scroll listener and registers
     * this fragment as the click listener of the category containers. It has to run before any
     * listener reads these fields.
     */
    private void initializeAll() {

        ll_strength_Layout= rootView.findViewById(R.id.ll_strength_Layout);
        lv_alternate= rootView.findViewById(R.id.lv_alternate);

        // Load the next page of 20 items when the list is scrolled to its end
        lv_alternate.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both branches use the same end-of-list test and step mIndex by 20. They differ
                // only in the task they start: Itemdetail for "all", ItemdetailWithType for a
                // single type.
                if (mType.equals("all")) {
                    int count=lv_alternate.getCount();
                    mScrolled=true;
                    // Only the moment scrolling stops can start a load, so a fling past the end
                    // asks for one page once it settles.
                    if (scrollState == SCROLL_STATE_IDLE) {

                        // Holds when the last visible position reaches the last row. Example: with
                        // 20 rows loaded the count is 20, and once row 19 is visible when
                        // scrolling stops, the next page is requested.
                        if(lv_alternate.getLastVisiblePosition() >= count -1)
                        {
                            if (Utils.haveInternet(getActivity())) {

                                // The index is raised before the request: from mIndex 0 the first
                                // stop at the end requests "20", the next one "40".
                                mIndex+= 20;
                                progress_dialog.setVisibility(View.VISIBLE);
                                rl_fourth.setVisibility(View.VISIBLE);
                                // Tells onPostExecute to append and keep the position. No dialog
                                // is shown for a page; the inline progress bar marks the load.
                                isScrolled=true;
                                new Itemdetail().execute(String.valueOf(mIndex));

                            }
                            else
                            {
                                Utils.customDialog(getActivity(), "Internet is not available. Please connect to the internet !");

                            }
                        }
                    }
                } else {

                    int count=lv_alternate.getCount();
                    mScrolled=true;

                    if (scrollState == SCROLL_STATE_IDLE) {

                        if(lv_alternate.getLastVisiblePosition() >= count -1)
                        {
                            if (Utils.haveInternet(getActivity())) {

                                mIndex+= 20;
                                progress_dialog.setVisibility(View.VISIBLE);
                                rl_fourth.setVisibility(View.VISIBLE);
                                isScrolled=true;

                                // Type pages use the three-argument form (type, strength, start
                                // index) with an empty strength and the new index.
                                new ItemdetailWithType().execute(mType,"",String.valueOf(mIndex));

                            }
                            else
                            {
                                Utils.customDialog(getActivity(), "Internet is not available. Please connect to the internet !");

                            }
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        btn_syrup = rootView.findViewById(R.id.btn_syrup);
        btn_others = rootView.findViewById(R.id.btn_others);
        tv_record = rootView.findViewById(R.id.tv_record);
        btn_injection = rootView.findViewById(R.id.btn_injection);
        btn_tablet = rootView.findViewById(R.id.btn_tablet);
        btn_capsule = rootView.findViewById(R.id.btn_capsule);
        btn_all = rootView.findViewById(R.id.btn_all);
        rl_all = rootView.findViewById(R.id.rl_all);
        rl_capsule = rootView.findViewById(R.id.rl_capsule);
        rl_syrup = rootView.findViewById(R.id.rl_syrup);
        rl_others= rootView.findViewById(R.id.rl_others);
        rl_injection= rootView.findViewById(R.id.rl_injection);
        rl_tab = rootView.findViewById(R.id.rl_tab);
        mAdView = rootView.findViewById(R.id.adView);
        // Container taps go to this fragment's onClick, separate from the anonymous listeners set
        // on the image buttons.
        rl_all.setOnClickListener(this);
        rl_capsule.setOnClickListener(this);
        rl_syrup.setOnClickListener(this);
        rl_others.setOnClickListener(this);
        rl_injection.setOnClickListener(this);
        rl_tab.setOnClickListener(this);
        adView1= rootView.findViewById(R.id.rl_adView1);
        progress_dialog= rootView.findViewById(R.id.progress_dialog);
        rl_fourth= rootView.findViewById(R.id.rl_fourth);
    }


    /**
     * Fetches one page of 20 substitutes across all types into page, appends it to productList on
     * the UI thread, then re-sorts and redraws the whole accumulated list and adds strength chips.
     */
    class Itemdetail extends AsyncTask<String, Integer, NewItemDataset> {
        /**
         * Rows parsed by doInBackground off the UI thread. They stay here until onPostExecute adds
         * them to productList, so the shared list and the adapter reading it change only on the UI
         * thread.
         */
        LinkedList<NewItemDataset> page = new LinkedList<>();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("null")
        @Override
        protected NewItemDataset doInBackground(String... strings) {
            NewItemDataset response = null;


            try {
                // strings[0] is the start index as a decimal string, such as "0" or "20".
                String index = strings[0];

                String partyId = SplashScreen.getPreferences("partyId", "");
                // Requests rows from index on, with page size "20", for the current item id and
                // formula id, the party id stored in preferences ("" when absent) and the location
                // held in SimpleTabsActivity.
                response = WebServicesnew.ItemParty(mStrCid,mStrFid, partyId, SimpleTabsActivity.mLatitude, SimpleTabsActivity.mLongitude,index,"20");
                // A null response or an empty array returns the response as it is and adds no
                // rows. The array itself is not null-checked here, so a response without one
                // throws and the catch returns null.
                if (response != null && response.getJsonArray().length() > 0) {
                    JSONArray array = response.getJsonArray();
                    response.getStrengthArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobject = array.getJSONObject(i);
                        NewItemDataset pSearchHighItem = new NewItemDataset();
                        // Company and item names are trimmed and keep their inner spaces. All spaces
                        // are removed from every other field, so "500 MG" becomes "500MG". Strength
                        // is compared as a stripped string by the strength filter, so chip text and
                        // item strength both depend on this stripping.
                        pSearchHighItem.setCompany_Name(Utils.replaceNullOne(jsonobject.getString("Company_Name")).trim());
                        pSearchHighItem.setItem_ID(Utils.replaceNullOne(jsonobject.getString("Item_ID")).replaceAll(" ", ""));
                        pSearchHighItem.setItem_Name(Utils.replaceNullOne(jsonobject.getString("Item_Name")).trim());
                        pSearchHighItem.setMrp(Utils.replaceNullOne(jsonobject.getString("Mrp")).replaceAll(" ", ""));
                        pSearchHighItem.setPacking(Utils.replaceNullOne(jsonobject.getString("Packing")).replaceAll(" ", ""));
                        pSearchHighItem.setType(Utils.replaceNullOne(jsonobject.getString("Type")).replaceAll(" ", ""));
                        pSearchHighItem.setFormula_id(Utils.replaceNullOne(jsonobject.getString("formula_id")).replaceAll(" ", ""));
                        pSearchHighItem.setStrength(Utils.replaceNullOneStrength(jsonobject.getString("strength")).replaceAll(" ", ""));
                        pSearchHighItem.setCompany_id(Utils.replaceNullOne(jsonobject.getString("CompanyID")).replaceAll(" ", ""));

                        // "Others" holds "<hsn>;<gst>"
                        String others = jsonobject.getString("Others");
                        // Example: "3004;12.0" splits into "3004" and "12.0". A value without a
                        // GST part, such as "3004", "3004;" or "", yields one element, so the next
                        // access throws and the task result becomes null.
                        String hsnAndGst[] = others.split(";");
                        String hsn = hsnAndGst[0];
                        double gst = Double.parseDouble(hsnAndGst[1]);
                        // The rate is cut, not rounded, to at most two decimals, with trailing
                        // zeros dropped: 18.0 gives "18", 12.567 gives "12.56", 0.0 gives "0".
                        // DecimalFormat writes the default locale's decimal separator.
                        DecimalFormat df = new DecimalFormat("0.##");
                        df.setRoundingMode(RoundingMode.DOWN);
                        String gstNew = df.format(gst);
                        // Four cases build the tax labels. No HSN and a zero rate leave both
                        // empty. A rate alone gives "GST: 12%" with a space after the colon. An
                        // HSN alone gives "HSN:3004". Both give "HSN:3004" and "GST:12%" with no
                        // space.
                        if (hsn.isEmpty() && gstNew.equalsIgnoreCase("0")) {
                            pSearchHighItem.setHsn_text("");
                            pSearchHighItem.setGst_text("");
                        } else if (hsn.isEmpty() && !gstNew.equalsIgnoreCase("0")) {
                            pSearchHighItem.setGst_text("GST: " + gstNew + "%");
                            pSearchHighItem.setHsn_text("");
                        } else if (!hsn.isEmpty() && gstNew.trim().equalsIgnoreCase("0")) {
                            pSearchHighItem.setHsn_text("HSN:" + hsn);
                            pSearchHighItem.setGst_text("");
                        } else if (!hsn.isEmpty() && !gstNew.trim().equalsIgnoreCase("0")) {
                            pSearchHighItem.setHsn_text("HSN:" + hsn);
                            pSearchHighItem.setGst_text("GST:" + gstNew + "%");
                        }

                        // A row reaches page only after its tax labels are set, so a row whose
                        // "Others" field fails to parse is never added.
                        page.add(pSearchHighItem);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // A null result makes onPostExecute skip rebuilding the list. Items parsed before
                // the failure are still added to productList.
                response = null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(NewItemDataset itemDataset) {
            super.onPostExecute(itemDataset);
            // Paging loads start without a dialog and the user may have cancelled one, so pDialog
            // is dismissed only if it exists and is still showing.
            if(pDialog != null && pDialog.isShowing()) pDialog.dismiss();
            // The inline progress bar and its container are hidden on every finish, whether the
            // load succeeded or not.
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);
            // Pages are appended in the order their tasks finish. The whole list is re-sorted
            // below, so page order does not decide row order.
            productList.addAll(page);

            if (itemDataset != null) {
                // Shown when no page so far has produced any row.
                if (productList.isEmpty()) {
                    tv_record.setVisibility(View.VISIBLE);
                    tv_record.setText("No Record Found");
                }
                else {
                    // Read before the adapter is replaced. After a page append, this is the last
                    // row that was on screen, and the list is positioned there again below.
                    int index = lv_alternate.getLastVisiblePosition();
                    productWithZeroValues.clear();
                    // Drop the item the substitutes are shown for
                    for (int p = 0; p < productList.size(); p++) {
                        // mStrCid is compared with the id after doInBackground removed its spaces.
                        if (productList.get(p).getItem_ID().equals(mStrCid)) {
                            productList.remove(p);
                        }
                    }

                    // Items without MRP are moved to the end of the list
                    for(int m=0; m < productList.size() ; m++)
                    {
                        // Only an MRP string equal to "0.0" counts as zero here. Values such as
                        // "0" or "0.00" stay with the priced rows and sort to the front as 0.
                        if(productList.get(m).getMrp().equalsIgnoreCase("0.0"))
                        {
                            // The copy keeps every field doInBackground set, including company id
                            // and the GST and HSN labels, so moved rows still fill every intent
                            // extra on tap.
                            NewItemDataset dataset = new NewItemDataset();
                            dataset.setCompany_Name(Utils.replaceNullOne(productList.get(m).getCompany_Name()));
                            dataset.setItem_ID(Utils.replaceNullOne(productList.get(m).getItem_ID()));
                            dataset.setItem_Name(Utils.replaceNullOne(productList.get(m).getItem_Name()));
                            dataset.setMrp(Utils.replaceNullOne(productList.get(m).getMrp()));
                            dataset.setPacking(Utils.replaceNullOne(productList.get(m).getPacking()));
                            dataset.setType(Utils.replaceNullOne(productList.get(m).getType()));
                            dataset.setFormula_id(Utils.replaceNullOne(productList.get(m).getFormula_id()));
                            dataset.setCompany_id(Utils.replaceNullOne(productList.get(m).getCompany_id()));
                            dataset.setStrength(Utils.replaceNullOneStrength(productList.get(m).getStrength()));
                            dataset.setGst_text(productList.get(m).getGst_text());
                            dataset.setHsn_text(productList.get(m).getHsn_text());
                            productList.remove(m);
                            // Stepping back after a removal makes the loop check the element that
                            // moved into slot m; without it, the second of two adjacent zero rows
                            // would stay in place.
                            m--;
                            productWithZeroValues.add(dataset);
                        }

                    }

                    // Sorts ascending by parsed MRP. The sort is stable, so equal prices keep
                    // their previous order. Example: MRPs 45.5, 0.0, 12 and 30 become 12, 30,
                    // 45.5, and 0.0 is appended after them.
                    Collections.sort(productList, new Comparator<NewItemDataset>() {
                        @Override
                        public int compare(NewItemDataset s1, NewItemDataset s2) {
                            return Double.compare(Double.parseDouble(s1.getMrp()), Double.parseDouble(s2.getMrp()));
                        }
                    });

                    productList.addAll(productWithZeroValues);
                    productWithZeroValues.clear();
                    // getActivity() is null once the fragment is detached, and the adapter needs a
                    // context, so the list is not redrawn then.
                    if(getActivity()!=null) {
                        // A new adapter wraps the whole accumulated list after each page and
                        // receives mIMrp and the value 1.
                        NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, productList, mIMrp,1);
                        adapter.notifyDataSetChanged();
                        lv_alternate.setAdapter(adapter);
                        tv_record.setVisibility(View.GONE);
                        // After paging, the row that was last visible becomes the top row at
                        // offset 0. After a control tap, the list starts from its first row.
                        if(isScrolled) {
                            lv_alternate.setSelectionFromTop(index, 0);

                        }
                        else
                        {
                            lv_alternate.setSelectionFromTop(0, 0);

                        }
                    }
                }

            }

            // The chips are built whether or not the load succeeded, from whatever strengths holds
            // at this point.
            ArrayList<String> mArrayList = new ArrayList<String>(strengths);

            // One selectable strength chip per value, each followed by a divider view
            for(int j=0; j<mArrayList.size();j++) {
                final RelativeLayout rl = new RelativeLayout(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                final TextView textView = new TextView(getActivity());
                textView.setPadding(8, 16, 8, 0);
                textView.setLayoutParams(params);
                textView.setText(mArrayList.get(j).toString());
                // Ids 1 to n let the click handler tell this chip apart from the others when it
                // clears their backgrounds.
                textView.setId(j+1);
                // Both drawables belong to this chip. The selected state is tested by comparing
                // the current background with this blue instance, not by comparing colours.
                final ColorDrawable blue = new ColorDrawable(Color.parseColor("#2cbcb3"));
                final  ColorDrawable white = new ColorDrawable(Color.parseColor("#ffffff"));
                textView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {

                        // A selected chip was tapped again: it is cleared and mStrength is set
                        // back to null.
                        if(textView.getBackground() == blue)
                        {
                            textView.setBackgroundDrawable(white);
                            mStrength = null;

                            // In "all" mode, the unfiltered productList is shown again without a
                            // request. For a type, the first page is fetched again with a single
                            // space as strength.
                            if (mType.equals("all")) {
                                calltoDisplayData(mType);
                            }
                            else
                            {
                                new ItemdetailWithType().execute(mType," ");
                            }

                        }
                        else
                            {
                                // Selecting this chip stores its text in mStrength and resets
                                // every other chip to white.
                                textView.setBackgroundDrawable(blue);
                                mStrength = textView.getText().toString();
                                int count = ll_strength_Layout.getChildCount();

                                // Children alternate between chip container and divider, so
                                // stepping by 2 visits only the containers, and child 0 of each is
                                // the chip TextView.
                                for (int i = 0 ; i < count ; ) {

                                    RelativeLayout rl = (RelativeLayout) ll_strength_Layout.getChildAt(i);
                                    TextView tv = (TextView) rl.getChildAt(0);
                                    if(tv.getId()!= textView.getId()) {
                                        tv.setBackgroundDrawable(white);
                                    }

                                    i+= 2;
                                }

                                // In "all" mode, the loaded rows are filtered locally. For a type,
                                // the first page with that strength is requested.
                                if(mType.equals("all")) {
                                        calltoFilterStrength(mType, mStrength);
                                }
                                else
                                 new ItemdetailWithType().execute(mType,mStrength);

                        }

                    }
                });

                // Dividers are 1 pixel wide and as tall as their parent.
                ViewGroup.LayoutParams dividerParams = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.FILL_PARENT);
                rl.addView(textView);
                ll_strength_Layout.addView(rl);

                View view = new View(getActivity());
                view.setLayoutParams(dividerParams);
                view.setBackgroundColor(getResources().getColor(R.color.l_gray));
                ll_strength_Layout.addView(view);

            }
        }
    }

    /**
     * Rebuilds the list from productList without a network call, filtered by type. Its one caller,
     * the chip handler, passes "all", which shows productList as it is. The other branches copy
     * matching rows, move rows whose MRP is "0.00" to the end and sort the rest by MRP.
     */
    private void calltoDisplayData(String mType) {

        // The adapter wraps productList itself, so the rows appear in the order the last load left
        // them.
        if(mType.equals("all")) {
            NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, productList,mIMrp,1);
            adapter.notifyDataSetChanged();
            lv_alternate.setAdapter(adapter);
        }
        else if (mType.equals("Others"))
        {
            ArrayList<NewItemDataset> othersList= new ArrayList<>();
            for(int i = 0; i < productList.size(); i++)
            {
                if(!productList.get(i).getType().equalsIgnoreCase("CAP") && !productList.get(i).getType().equalsIgnoreCase("INJ") && !productList.get(i).getType().equalsIgnoreCase("TAB")
                   && !productList.get(i).getType().equalsIgnoreCase("SYP") && !productList.get(i).getType().equalsIgnoreCase("SUSPENSION") )
                {

                    // These copies carry company name, item id, item name, MRP, packing, type,
                    // formula id and strength; company id and the HSN and GST labels are not set
                    // on them.
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setCompany_Name(Utils.replaceNullOne(productList.get(i).getCompany_Name()));
                    dataset.setItem_ID(Utils.replaceNullOne(productList.get(i).getItem_ID()));
                    dataset.setItem_Name(Utils.replaceNullOne(productList.get(i).getItem_Name()));
                    dataset.setMrp(Utils.replaceNullOne(productList.get(i).getMrp()));
                    dataset.setPacking(Utils.replaceNullOne(productList.get(i).getPacking()));
                    dataset.setType(Utils.replaceNullOne(productList.get(i).getType()));
                    dataset.setFormula_id(Utils.replaceNullOne(productList.get(i).getFormula_id()));
                    dataset.setStrength(Utils.replaceNullOneStrength(productList.get(i).getStrength()));
                    othersList.add(dataset);

                }
            }

            // Here zero MRP means the exact string "0.00". The shared scratch list and the
            // step-back pattern move these rows behind the sorted ones.
            for(int m=0; m<othersList.size() ; m++)
            {
                if(othersList.get(m).getMrp().equalsIgnoreCase("0.00"))
                {
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setCompany_Name(Utils.replaceNullOne(othersList.get(m).getCompany_Name()));
                    dataset.setItem_ID(Utils.replaceNullOne(othersList.get(m).getItem_ID()));
                    dataset.setItem_Name(Utils.replaceNullOne(othersList.get(m).getItem_Name()));
                    dataset.setMrp(Utils.replaceNullOne(othersList.get(m).getMrp()));
                    dataset.setPacking(Utils.replaceNullOne(othersList.get(m).getPacking()));
                    dataset.setType(Utils.replaceNullOne(othersList.get(m).getType()));
                    dataset.setFormula_id(Utils.replaceNullOne(othersList.get(m).getFormula_id()));
                    dataset.setStrength(Utils.replaceNullOneStrength(othersList.get(m).getStrength()));
                    othersList.remove(m);
                    m--;
                    productWithZeroValues.add(dataset);
                }

            }

            Collections.sort(othersList, new Comparator<NewItemDataset>() {
                @Override
                public int compare(NewItemDataset s1, NewItemDataset s2) {
                    return Double.compare(Double.parseDouble(s1.getMrp()), Double.parseDouble(s2.getMrp()));
                }
            });


            othersList.addAll(productWithZeroValues);
            productWithZeroValues.clear();

            NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, othersList, mIMrp, 1);
            adapter.notifyDataSetChanged();
            lv_alternate.setAdapter(adapter);
        }

        else
        {
            ArrayList<NewItemDataset> secondList= new ArrayList<>();
            // Syrup gathers "SYP" rows first and "SUSPENSION" rows second; the sort below then
            // orders both groups together by MRP.
            if(mType.equals("SYP")) {
                String[] types = {"SYP", "SUSPENSION"};

                for (int i = 0; i < types.length; i++) {
                    for (int j = 0; j < productList.size(); j++) {
                        if (types[i].equalsIgnoreCase(productList.get(j).getType())) {
                            NewItemDataset dataset = new NewItemDataset();
                            dataset.setCompany_Name(Utils.replaceNullOne(productList.get(j).getCompany_Name()));
                            dataset.setItem_ID(Utils.replaceNullOne(productList.get(j).getItem_ID()));
                            dataset.setItem_Name(Utils.replaceNullOne(productList.get(j).getItem_Name()));
                            dataset.setMrp(Utils.replaceNullOne(productList.get(j).getMrp()));
                            dataset.setPacking(Utils.replaceNullOne(productList.get(j).getPacking()));
                            dataset.setType(Utils.replaceNullOne(productList.get(j).getType()));
                            dataset.setFormula_id(Utils.replaceNullOne(productList.get(j).getFormula_id()));
                            dataset.setStrength(Utils.replaceNullOneStrength(productList.get(j).getStrength()));
                            secondList.add(dataset);
                        }
                    }
                }
            }
            else
            {
                // Any other code keeps rows whose type equals it, ignoring case; for example,
                // "TAB" keeps rows typed "tab" and "TAB".
                for (int j = 0; j < productList.size(); j++) {
                    if (mType.equalsIgnoreCase(productList.get(j).getType())) {
                        NewItemDataset dataset = new NewItemDataset();
                        dataset.setCompany_Name(Utils.replaceNullOne(productList.get(j).getCompany_Name()));
                        dataset.setItem_ID(Utils.replaceNullOne(productList.get(j).getItem_ID()));
                        dataset.setItem_Name(Utils.replaceNullOne(productList.get(j).getItem_Name()));
                        dataset.setMrp(Utils.replaceNullOne(productList.get(j).getMrp()));
                        dataset.setPacking(Utils.replaceNullOne(productList.get(j).getPacking()));
                        dataset.setType(Utils.replaceNullOne(productList.get(j).getType()));
                        dataset.setFormula_id(Utils.replaceNullOne(productList.get(j).getFormula_id()));
                        dataset.setStrength(Utils.replaceNullOneStrength(productList.get(j).getStrength()));
                        secondList.add(dataset);
                    }
                }
            }

            for(int m=0; m<secondList.size() ; m++)
            {
                if(secondList.get(m).getMrp().equalsIgnoreCase("0.00"))
                {
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setCompany_Name(Utils.replaceNullOne(secondList.get(m).getCompany_Name()));
                    dataset.setItem_ID(Utils.replaceNullOne(secondList.get(m).getItem_ID()));
                    dataset.setItem_Name(Utils.replaceNullOne(secondList.get(m).getItem_Name()));
                    dataset.setMrp(Utils.replaceNullOne(secondList.get(m).getMrp()));
                    dataset.setPacking(Utils.replaceNullOne(secondList.get(m).getPacking()));
                    dataset.setType(Utils.replaceNullOne(secondList.get(m).getType()));
                    dataset.setFormula_id(Utils.replaceNullOne(secondList.get(m).getFormula_id()));
                    dataset.setStrength(Utils.replaceNullOneStrength(secondList.get(m).getStrength()));
                    secondList.remove(m);
                    m--;
                    productWithZeroValues.add(dataset);
                }

            }

            Collections.sort(secondList, new Comparator<NewItemDataset>() {
                @Override
                public int compare(NewItemDataset s1, NewItemDataset s2) {
                    return Double.compare(Double.parseDouble(s1.getMrp()), Double.parseDouble(s2.getMrp()));
                }
            });

            secondList.addAll(productWithZeroValues);
            productWithZeroValues.clear();

            NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, secondList, mIMrp, 1);
            adapter.notifyDataSetChanged();
            lv_alternate.setAdapter(adapter);
        }
    }

    /**
     * Filters productList by strength, and by type too unless sType is "all", then shows the
     * result sorted by MRP with "0.00" rows last. It works only on rows already loaded, so pages
     * not yet fetched are not searched.
     */
    private void calltoFilterStrength(String sType, String sStrength) {

        if(sType.equals("all")) {
            ArrayList<NewItemDataset> firstList= new ArrayList<>();
            for(int i = 0 ; i < productList.size() ; i++)
            {
                // The match ignores case, so "500mg" equals "500MG". sStrength must not be null,
                // because equalsIgnoreCase is called on it.
                if(sStrength.equalsIgnoreCase(productList.get(i).getStrength()))
                {
                        NewItemDataset dataset = new NewItemDataset();
                        dataset.setCompany_Name(Utils.replaceNullOne(productList.get(i).getCompany_Name()));
                        dataset.setItem_ID(Utils.replaceNullOne(productList.get(i).getItem_ID()));
                        dataset.setItem_Name(Utils.replaceNullOne(productList.get(i).getItem_Name()));
                        dataset.setMrp(Utils.replaceNullOne(productList.get(i).getMrp()));
                        dataset.setPacking(Utils.replaceNullOne(productList.get(i).getPacking()));
                        dataset.setType(Utils.replaceNullOne(productList.get(i).getType()));
                        dataset.setFormula_id(Utils.replaceNullOne(productList.get(i).getFormula_id()));
                        dataset.setStrength(Utils.replaceNullOneStrength(productList.get(i).getStrength()));
                        firstList.add(dataset);

                }

            }

            for(int m=0; m<firstList.size() ; m++)
            {
                if(firstList.get(m).getMrp().equalsIgnoreCase("0.00"))
                {
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setCompany_Name(Utils.replaceNullOne(firstList.get(m).getCompany_Name()));
                    dataset.setItem_ID(Utils.replaceNullOne(firstList.get(m).getItem_ID()));
                    dataset.setItem_Name(Utils.replaceNullOne(firstList.get(m).getItem_Name()));
                    dataset.setMrp(Utils.replaceNullOne(firstList.get(m).getMrp()));
                    dataset.setPacking(Utils.replaceNullOne(firstList.get(m).getPacking()));
                    dataset.setType(Utils.replaceNullOne(firstList.get(m).getType()));
                    dataset.setFormula_id(Utils.replaceNullOne(firstList.get(m).getFormula_id()));
                    dataset.setStrength(Utils.replaceNullOneStrength(firstList.get(m).getStrength()));
                    firstList.remove(m);
                    m--;
                    productWithZeroValues.add(dataset);
                }

            }

            Collections.sort(firstList, new Comparator<NewItemDataset>() {
                @Override
                public int compare(NewItemDataset s1, NewItemDataset s2) {
                    return Double.compare(Double.parseDouble(s1.getMrp()), Double.parseDouble(s2.getMrp()));
                }
            });

            firstList.addAll(productWithZeroValues);
            productWithZeroValues.clear();
            // Only the filtered copy is shown. productList itself is left unchanged, so clearing
            // the chip can show it in full again.
            NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, firstList,mIMrp,1);
            adapter.notifyDataSetChanged();
            lv_alternate.setAdapter(adapter);
        }
        else if(sType.equals("Others"))
        {
            // Keeps rows whose type is outside CAP, INJ, TAB, SYP and SUSPENSION and whose
            // strength matches.
            ArrayList<NewItemDataset> othersList= new ArrayList<>();
            for(int j = 0; j < productList.size(); j++)
            {
                if(!productList.get(j).getType().equalsIgnoreCase("CAP") && !productList.get(j).getType().equalsIgnoreCase("INJ") && !productList.get(j).getType().equalsIgnoreCase("TAB")
                   && !productList.get(j).getType().equalsIgnoreCase("SYP") && !productList.get(j).getType().equalsIgnoreCase("SUSPENSION")
                    )
                {
                    if(sStrength.equalsIgnoreCase(productList.get(j).getStrength()))
                    {
                        NewItemDataset dataset = new NewItemDataset();
                        dataset.setCompany_Name(Utils.replaceNullOne(productList.get(j).getCompany_Name()));
                        dataset.setItem_ID(Utils.replaceNullOne(productList.get(j).getItem_ID()));
                        dataset.setItem_Name(Utils.replaceNullOne(productList.get(j).getItem_Name()));
                        dataset.setMrp(Utils.replaceNullOne(productList.get(j).getMrp()));
                        dataset.setPacking(Utils.replaceNullOne(productList.get(j).getPacking()));
                        dataset.setType(Utils.replaceNullOne(productList.get(j).getType()));
                        dataset.setFormula_id(Utils.replaceNullOne(productList.get(j).getFormula_id()));
                        dataset.setStrength(Utils.replaceNullOneStrength(productList.get(j).getStrength()));
                        othersList.add(dataset);

                    }


                }
            }
            for(int m=0; m<othersList.size() ; m++)
            {
                if(othersList.get(m).getMrp().equalsIgnoreCase("0.00"))
                {
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setCompany_Name(Utils.replaceNullOne(othersList.get(m).getCompany_Name()));
                    dataset.setItem_ID(Utils.replaceNullOne(othersList.get(m).getItem_ID()));
                    dataset.setItem_Name(Utils.replaceNullOne(othersList.get(m).getItem_Name()));
                    dataset.setMrp(Utils.replaceNullOne(othersList.get(m).getMrp()));
                    dataset.setPacking(Utils.replaceNullOne(othersList.get(m).getPacking()));
                    dataset.setType(Utils.replaceNullOne(othersList.get(m).getType()));
                    dataset.setFormula_id(Utils.replaceNullOne(othersList.get(m).getFormula_id()));
                    dataset.setStrength(Utils.replaceNullOneStrength(othersList.get(m).getStrength()));
                    othersList.remove(m);
                    m--;
                    productWithZeroValues.add(dataset);
                }

            }

            Collections.sort(othersList, new Comparator<NewItemDataset>() {
                @Override
                public int compare(NewItemDataset s1, NewItemDataset s2) {
                    return Double.compare(Double.parseDouble(s1.getMrp()), Double.parseDouble(s2.getMrp()));
                }
            });

            othersList.addAll(productWithZeroValues);
            productWithZeroValues.clear();
            NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, othersList,mIMrp,1);
            adapter.notifyDataSetChanged();
            lv_alternate.setAdapter(adapter);
        }
        else
        {

            ArrayList<NewItemDataset> typeList= new ArrayList<>();
            for(int i = 0 ; i < productList.size() ; i++)
            {
                // General branch: type and strength must both match, ignoring case. Example: sType
                // "OTH" with strength "5ML" keeps only rows typed "OTH" with strength "5ML".
                if(sType.equalsIgnoreCase(productList.get(i).getType()) && sStrength.equalsIgnoreCase(productList.get(i).getStrength()))
                {
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setCompany_Name(Utils.replaceNullOne(productList.get(i).getCompany_Name()));
                    dataset.setItem_ID(Utils.replaceNullOne(productList.get(i).getItem_ID()));
                    dataset.setItem_Name(Utils.replaceNullOne(productList.get(i).getItem_Name()));
                    dataset.setMrp(Utils.replaceNullOne(productList.get(i).getMrp()));
                    dataset.setPacking(Utils.replaceNullOne(productList.get(i).getPacking()));
                    dataset.setType(Utils.replaceNullOne(productList.get(i).getType()));
                    dataset.setFormula_id(Utils.replaceNullOne(productList.get(i).getFormula_id()));
                    dataset.setStrength(Utils.replaceNullOneStrength(productList.get(i).getStrength()));
                    typeList.add(dataset);

            }
        }
            // Rows with MRP "0.00" go behind the sorted rows, as in the other branches.
            for(int m=0; m<typeList.size() ; m++)
            {
                if(typeList.get(m).getMrp().equalsIgnoreCase("0.00"))
                {
                    NewItemDataset dataset = new NewItemDataset();
                    dataset.setCompany_Name(Utils.replaceNullOne(typeList.get(m).getCompany_Name()));
                    dataset.setItem_ID(Utils.replaceNullOne(typeList.get(m).getItem_ID()));
                    dataset.setItem_Name(Utils.replaceNullOne(typeList.get(m).getItem_Name()));
                    dataset.setMrp(Utils.replaceNullOne(typeList.get(m).getMrp()));
                    dataset.setPacking(Utils.replaceNullOne(typeList.get(m).getPacking()));
                    dataset.setType(Utils.replaceNullOne(typeList.get(m).getType()));
                    dataset.setFormula_id(Utils.replaceNullOne(typeList.get(m).getFormula_id()));
                    dataset.setStrength(Utils.replaceNullOneStrength(typeList.get(m).getStrength()));
                    typeList.remove(m);
                    m--;
                    productWithZeroValues.add(dataset);
                }

            }

            Collections.sort(typeList, new Comparator<NewItemDataset>() {
                @Override
                public int compare(NewItemDataset s1, NewItemDataset s2) {
                    return Double.compare(Double.parseDouble(s1.getMrp()), Double.parseDouble(s2.getMrp()));
                }
            });


            typeList.addAll(productWithZeroValues);
            productWithZeroValues.clear();
            NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, typeList,mIMrp,1);
            adapter.notifyDataSetChanged();
            lv_alternate.setAdapter(adapter);

        }

    }
    /**
     * Fetches one page of substitutes of one type into page, appends it to searchList on the UI
     * thread, sorts that by MRP with zero-MRP rows last, shows it, and copies it into productList.
     */
    class ItemdetailWithType extends AsyncTask<String,Integer,NewItemDataset> {
        /**
         * Same role as in Itemdetail: parsed rows wait here until onPostExecute appends them to
         * searchList on the UI thread.
         */
        LinkedList<NewItemDataset> page = new LinkedList<>();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("null")
        @Override
        protected NewItemDataset doInBackground(String... strings) {
            NewItemDataset response = null;


            try {

                // Argument 0 is the type code, argument 1 the strength ("" for any) and argument 2
                // the start index as a decimal string; a call with two arguments asks for the
                // first page. Integer.parseInt throws NumberFormatException for a non-numeric
                // index, which the catch turns into a null result.
                String sTypeWise = strings[0];
                String sIndex = strings.length > 2 ? strings[2] : "0";

                // Unlike Itemdetail, this request sends no party id and no location. The strength
                // goes as given, including "" and " ".
                response = WebServicesnew.ItemPartyWithType(mStrCid,mStrFid, sTypeWise,strings[1], Integer.parseInt(sIndex), "20");

                // An empty answer comes without an array: no rows.
                if (response != null && response.getJsonArray() != null && response.getJsonArray().length() > 0) {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobject = array.getJSONObject(i);
                        NewItemDataset pSearchHighItem = new NewItemDataset();
                        pSearchHighItem.setCompany_Name(Utils.replaceNullOne(jsonobject.getString("Company_Name")).trim());
                        pSearchHighItem.setItem_ID(Utils.replaceNullOne(jsonobject.getString("Item_ID")).replaceAll(" ", ""));
                        pSearchHighItem.setItem_Name(Utils.replaceNullOne(jsonobject.getString("Item_Name")).trim());
                        pSearchHighItem.setMrp(Utils.replaceNullOne(jsonobject.getString("Mrp")).replaceAll(" ", ""));
                        pSearchHighItem.setPacking(Utils.replaceNullOne(jsonobject.getString("Packing")).replaceAll(" ", ""));
                        pSearchHighItem.setType(Utils.replaceNullOne(jsonobject.getString("Type")).replaceAll(" ", ""));
                        pSearchHighItem.setFormula_id(Utils.replaceNullOne(jsonobject.getString("formula_id")).replaceAll(" ", ""));
                        pSearchHighItem.setCompany_id(Utils.replaceNullOne(jsonobject.getString("CompanyID")).replaceAll(" ", ""));
                        pSearchHighItem.setStrength(Utils.replaceNullOneStrength(jsonobject.getString("strength")).replaceAll(" ", ""));
                        // "Others" holds "<hsn>;<gst>"
                        String others = jsonobject.getString("Others");
                        String hsnAndGst[] = others.split(";");
                        String hsn = hsnAndGst[0];
                        // The same tax label rules as in Itemdetail apply. An "Others" value
                        // without a GST part throws here, and the task result becomes null.
                        double gst = Double.parseDouble(hsnAndGst[1]);
                        DecimalFormat df = new DecimalFormat("0.##");
                        df.setRoundingMode(RoundingMode.DOWN);
                        String gstNew = df.format(gst);
                        if (hsn.isEmpty() && gstNew.equalsIgnoreCase("0")) {
                            pSearchHighItem.setHsn_text("");
                            pSearchHighItem.setGst_text("");
                        } else if (hsn.isEmpty() && !gstNew.equalsIgnoreCase("0")) {
                            pSearchHighItem.setGst_text("GST: " + gstNew + "%");
                            pSearchHighItem.setHsn_text("");
                        } else if (!hsn.isEmpty() && gstNew.trim().equalsIgnoreCase("0")) {
                            pSearchHighItem.setHsn_text("HSN:" + hsn);
                            pSearchHighItem.setGst_text("");
                        } else if (!hsn.isEmpty() && !gstNew.trim().equalsIgnoreCase("0")) {
                            pSearchHighItem.setHsn_text("HSN:" + hsn);
                            pSearchHighItem.setGst_text("GST:" + gstNew + "%");
                        }
                        // Results are appended to searchList in onPostExecute. Category taps clear
                        // searchList before a fresh load, while paging leaves it to collect every
                        // page.
                        page.add(pSearchHighItem);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // A null result skips the redraw below; rows parsed before the failure are still
                // appended to searchList.
                response = null;
            }

            return response;
        }

        @Override
        protected void onPostExecute(NewItemDataset itemDataset) {
            super.onPostExecute(itemDataset);

            // Strength and paging loads start without a dialog, so pDialog may be an earlier one
            // that is already dismissed.
            if(pDialog != null && pDialog.isShowing()) pDialog.dismiss();
            progress_dialog.setVisibility(View.GONE);
            rl_fourth.setVisibility(View.GONE);
            searchList.addAll(page);

            if (itemDataset != null) {
                // Empty when this request brought no rows and searchList held none before it.
                if (searchList.isEmpty()) {
                    // No rows of this type: the rows of the category shown before are taken off.
                    lv_alternate.setAdapter(null);
                    tv_record.setVisibility(View.VISIBLE);
                    tv_record.setText("No Record Found");
                }
                else {
                    try {
                        // Captured before the adapter changes, so the position can be restored
                        // after a page append.
                        int index = lv_alternate.getLastVisiblePosition();
                        productWithZeroValues.clear();
                        // Drop the item the substitutes are shown for
                        for (int p = 0; p < searchList.size(); p++) {
                            // Here the id is trimmed before it is compared with mStrCid.
                            if (searchList.get(p).getItem_ID().trim().equals(mStrCid)) {
                                searchList.remove(p);
                            }
                        }
                        // Items without MRP are moved to the end of the list
                        for (int i = 0; i < searchList.size(); i++) {

                            // Zero MRP is the string "0.0" here, the same test Itemdetail uses.
                            if (searchList.get(i).getMrp().equalsIgnoreCase("0.0")) {

                                NewItemDataset dataset = new NewItemDataset();

                                dataset.setCompany_Name(Utils.replaceNullOne(searchList.get(i).getCompany_Name()));
                                dataset.setItem_ID(Utils.replaceNullOne(searchList.get(i).getItem_ID()));
                                dataset.setItem_Name(Utils.replaceNullOne(searchList.get(i).getItem_Name()));
                                dataset.setMrp(Utils.replaceNullOne(searchList.get(i).getMrp()));
                                dataset.setPacking(Utils.replaceNullOne(searchList.get(i).getPacking()));
                                dataset.setType(Utils.replaceNullOne(searchList.get(i).getType()));
                                dataset.setFormula_id(Utils.replaceNullOne(searchList.get(i).getFormula_id()));
                                dataset.setCompany_id(Utils.replaceNullOne(searchList.get(i).getCompany_id()));
                                dataset.setStrength(Utils.replaceNullOneStrength(searchList.get(i).getStrength()));
                                dataset.setGst_text(searchList.get(i).getGst_text());
                                dataset.setHsn_text(searchList.get(i).getHsn_text());

                                searchList.remove(i);
                                i--;
                                productWithZeroValues.add(dataset);
                            }

                        }

                        // A non-numeric MRP makes Double.parseDouble throw; the catch below then
                        // skips the redraw and the copy into productList.
                        Collections.sort(searchList, new Comparator<NewItemDataset>() {
                            @Override
                            public int compare(NewItemDataset s1, NewItemDataset s2) {
                                return Double.compare(Double.parseDouble(s1.getMrp()), Double.parseDouble(s2.getMrp()));
                            }
                        });


                        // Zero-MRP rows return after the sorted ones, and the scratch list is
                        // emptied for the next user.
                        searchList.addAll(productWithZeroValues);
                        productWithZeroValues.clear();
                        NewItemSearch adapter = new NewItemSearch(getActivity(), R.layout.layout_inflator_item_search, searchList, mIMrp, 1);
                        adapter.notifyDataSetChanged();
                        lv_alternate.setAdapter(adapter);
                        tv_record.setVisibility(View.GONE);
                        if (isScrolled) {
                            lv_alternate.setSelectionFromTop(index, 0);

                        } else {
                            lv_alternate.setSelectionFromTop(0, 0);

                        }
                        // productList becomes a copy of the sorted type list, so chip filtering
                        // and onStart's emptiness check see the rows of this type.
                        productList.clear();
                        productList.addAll(searchList);

                        // Dropping the item itself can empty the list, for example when the only
                        // result was the item the substitutes are shown for; the text then appears
                        // over the empty adapter.
                        if (searchList.isEmpty()) {
                            tv_record.setVisibility(View.VISIBLE);
                            tv_record.setText("No Record Found");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Runs on every start of the fragment. It loads the banner ad, then fetches the first "all"
     * page only while productList is empty, so returning from SimpleTabsActivity keeps what was
     * loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        // MobileAds is initialised with the app id string resource before the AdView from the
        // layout loads a default AdRequest.
        MobileAds.initialize(getContext(), getResources()
                .getString(R.string.app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        try {
            if (productList.size() <= 0) {
                if (Utils.haveInternet(getActivity())) {
                    productList.clear();
                    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Please wait...");
                    pDialog.setCancelable(true);
                    pDialog.show();

                    // Neither mType nor mIndex is reset here. Later scroll paging still follows
                    // whatever category and index the fragment last held.
                    new Itemdetail().execute("0");
                } else {

                    Utils.customDialog(getActivity(), "Internet is not available.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
