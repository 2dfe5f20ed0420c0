/*
 * Shows the salts fetched for the "fid" argument in a list and, when one is tapped, fetches that
 * salt's description and shows its sections below the list. onStart binds the list to SaltConcnet
 * and, while that list is empty, runs Saltsearch; its onPostExecute appends the results and
 * rebinds the adapter. A tap calls displayData, which runs SaltDescription. That task stores the
 * section texts in the m...String fields on the background thread, and its onPostExecute hands
 * them to showDescription. Both tasks use pDialog as their progress dialog and read the views
 * bound by initializeAll, so they can only start after onCreateView has run.
 */
package com.aldalia.pharmanxt.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.aldalia.pharmanxt.adapter.Salt_Adapetr;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewSaltSearch;
import com.aldalia.pharmanxt.getset.SaltSetail;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class InformationFragment extends Fragment {

    ListView lv_alternate;
    TextView tv_further_info, tv_how_it_works, tv_dosage, tv_sideEffect, tv_uses, tv_whoshouldnottake,tv_further_info_details,
            tv_how_it_works_details, tv_dosage_details, tv_sideEffect_details, tv_uses_details, tv_whoshouldnottake_details,tv_record;

    /**
     * Progress dialog used by both tasks. Each onPreExecute replaces the reference, so a task's
     * onPostExecute dismisses the dialog created last, which may belong to the other task.
     */
    SweetAlertDialog pDialog;
    LinearLayout ll_dosages,ll_uses;
    View v;
    AdView mAdView;
    RelativeLayout rl_adView1;
            /**
             * Together with mSalt, scratch values that Saltsearch writes on its background thread;
             * after a run they hold the last parsed salt's name and row id.
             */
            String salt_id;
    String mFurtherInfoString,mHowItWorksString,mDosageString,mSideEffectString,mUsesString,mWhoShouldNotTakeString;
    static int sCounter;

     /**
      * Holds the "fid" argument, which Saltsearch sends to WebServicesnew.SaltSearch.
      */
     String mStrFid="";
     String mSalt="";

    /**
     * Backing list of the ListView. It lives as long as the fragment instance, so it survives view
     * recreation, which lets onStart skip a refetch. Row p of the list is item p here, so the
     * click handler reads the salt id by position.
     */
    ArrayList<SaltSetail> SaltConcnet = new ArrayList<>();

    /**
     * Set to null by SaltDescription when the service returns nothing; nothing in this class sets
     * it back.
     */
    String mRecordFound="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is not null-checked, so the fragment must be created with a Bundle. A
        // missing "fid" key only gives null here, and Saltsearch then sends that null to the
        // service.
        mStrFid=getArguments().getString("fid");
        v= inflater.inflate(R.layout.fragment_one, container, false);
        initializeAll();
        lv_alternate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // getChildCount covers only the rows currently laid out on screen, not every item
                // in SaltConcnet, so only those rows are reset to white.
                for(int i = 0; i < parent.getChildCount(); i++)
                    parent.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));

                // change the background color of the selected element
                view.setBackgroundColor(getResources().getColor(R.color.color6));



                // position indexes SaltConcnet directly, which holds because the adapter is built
                // over that same list. The tap also hides any "No Record Found" text left by an
                // empty search or a failed description.
                displayData(SaltConcnet.get(position).getId());
                tv_record.setVisibility(View.GONE);
            }
        });


        return v;
    }

    /**
     * Must run after v is inflated and before onStart, because onStart and both tasks use these
     * views without null checks.
     */
    private void initializeAll() {
        lv_alternate=v.findViewById(R.id.lv_alternate);

        mAdView=v.findViewById(R.id.adView);
        tv_further_info = v.findViewById(R.id.tv_further_info);
        tv_how_it_works = v.findViewById(R.id.tv_how_it_works);
        tv_dosage = v.findViewById(R.id.tv_dosage);
        ll_dosages = v.findViewById(R.id.ll_dosages);
        tv_sideEffect = v.findViewById(R.id.tv_sideEffect);
        tv_uses = v.findViewById(R.id.tv_uses);
        ll_uses=v.findViewById(R.id.ll_uses);
        tv_whoshouldnottake = v.findViewById(R.id.tv_whoshouldnottake);
        tv_further_info_details = v.findViewById(R.id.tv_further_info_details);
        tv_how_it_works_details = v.findViewById(R.id.tv_how_it_works_details);
        tv_dosage_details = v.findViewById(R.id.tv_dosage_details);
        tv_sideEffect_details = v.findViewById(R.id.tv_sideEffect_details);
        tv_uses_details = v.findViewById(R.id.tv_uses_details);
        tv_whoshouldnottake_details = v.findViewById(R.id.tv_whoshouldnottake_details);
        rl_adView1=v.findViewById(R.id.rl_adView1);
        tv_record=v.findViewById(R.id.tv_record);
    }



    /**
     * Hides every section header, detail view and both section containers; tv_record and the list
     * keep their state.
     */
    public  void hideData() {

        tv_further_info.setVisibility(View.GONE);
        tv_further_info_details.setVisibility(View.GONE);
        tv_how_it_works.setVisibility(View.GONE);
        tv_how_it_works_details.setVisibility(View.GONE);
        ll_dosages.setVisibility(View.GONE);
        tv_dosage.setVisibility(View.GONE);
        tv_dosage_details.setVisibility(View.GONE);
        tv_sideEffect.setVisibility(View.GONE);
        tv_sideEffect_details.setVisibility(View.GONE);
        ll_uses.setVisibility(View.GONE);
        tv_uses.setVisibility(View.GONE);
        tv_uses_details.setVisibility(View.GONE);
        tv_whoshouldnottake.setVisibility(View.GONE);
        tv_whoshouldnottake_details.setVisibility(View.GONE);



    }
    /**
     * Starts a description fetch for saltId when Utils reports a connection. Otherwise it shows a
     * warning dialog whose button only dismisses it, and nothing is fetched.
     */
    public  void displayData(String saltId) {
        if (Utils.haveInternet(getActivity())) {
            new SaltDescription().execute(saltId);
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Internet is not available")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
        }
    }



    /**
     * A null string leaves its section's visibility unchanged. An empty string hides the section
     * header, and for how it works and who should not take it also the text, so an earlier salt's
     * text does not stay on show.
     */
    public void showDescription() {

        // The further-info header is hidden whenever any value arrived, even an empty one; its
        // details view is not touched here.
        if (mFurtherInfoString != null) {


            tv_further_info.setVisibility(View.GONE);
        }

        if (mHowItWorksString != null) {
            if (mHowItWorksString.equals("")) {
                tv_how_it_works.setVisibility(View.GONE);
                tv_how_it_works_details.setVisibility(View.GONE);
            } else {
                tv_how_it_works.setVisibility(View.VISIBLE);
                tv_how_it_works_details.setVisibility(View.VISIBLE);
                tv_how_it_works_details.setText(mHowItWorksString);
            }
        }
        // A non-empty dosage shows the container, header and details. An empty one hides the
        // container and header but leaves the details view as it was.
        if (mDosageString != null) {
            if (mDosageString.equals("")) {
                ll_dosages.setVisibility(View.GONE);
                tv_dosage.setVisibility(View.GONE);
            } else {
                ll_dosages.setVisibility(View.VISIBLE);
                tv_dosage.setVisibility(View.VISIBLE);
                tv_dosage_details.setVisibility(View.VISIBLE);
                tv_dosage_details.setText(mDosageString);
            }
        }
        // Besides "", the literal text "null" counts as no side effects: it is cleared to "" and
        // the header is hidden. Any other text shows only the details view and leaves the header's
        // visibility unchanged.
        if (mSideEffectString != null) {
            if (mSideEffectString.equals("")) {
                tv_sideEffect.setVisibility(View.GONE);
            } else
            if (mSideEffectString.equals("null")) {
                mSideEffectString = "";
                tv_sideEffect.setVisibility(View.GONE);
            } else {
                tv_sideEffect_details.setVisibility(View.VISIBLE);
                tv_sideEffect_details.setText(mSideEffectString);
            }

        }


        if (mUsesString != null) {
            if (mUsesString.equals("")) {
                ll_uses.setVisibility(View.GONE);
                tv_uses.setVisibility(View.GONE);
            } else {
                ll_uses.setVisibility(View.VISIBLE);

                tv_uses.setVisibility(View.VISIBLE);
                tv_uses_details.setVisibility(View.VISIBLE);
                tv_uses_details.setText(mUsesString);
            }
        }

        if (mWhoShouldNotTakeString != null) {
            if (mWhoShouldNotTakeString.equals("")) {
                tv_whoshouldnottake.setVisibility(View.GONE);
                tv_whoshouldnottake_details.setVisibility(View.GONE);
            } else {
                tv_whoshouldnottake.setVisibility(View.VISIBLE);

                tv_whoshouldnottake_details.setVisibility(View.VISIBLE);

                tv_whoshouldnottake_details.setText(mWhoShouldNotTakeString);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the SDK init and the ad request repeat each time the fragment
        // starts again.
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // Binds an adapter over the current SaltConcnet right away, so a list kept from an earlier
        // start shows again without a network call.
        Salt_Adapetr  saltAdapter = new Salt_Adapetr(this.getActivity(),R.layout.salt_infulate,SaltConcnet);
        lv_alternate.setAdapter(saltAdapter);

        // An empty search result also leaves the list empty, so a search that found nothing runs
        // again on the next start. Exceptions from starting the fetch or showing the dialog are
        // swallowed, and the list stays as bound above.
        try {
            // load the salts only once
            if (SaltConcnet.size() <= 0) {
                if (Utils.haveInternet(getActivity())) {
                    new Saltsearch().execute();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Internet is not available")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
                }
            }
        }
        catch (Exception e)
        {
           e.getMessage();

        }


    }








    /**
     * Fetches the salts for mStrFid into salts on the background thread. onPostExecute appends them
     * to SaltConcnet, the list the ListView shows, on the UI thread.
     */
    class Saltsearch extends AsyncTask<String, Integer, NewSaltSearch> {
        /**
         * Filled only on the background thread and read only in onPostExecute, which AsyncTask
         * runs after doInBackground returns, so the two never touch it at the same time.
         */
        ArrayList<SaltSetail> salts = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Enable Progress Bar Here
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected NewSaltSearch doInBackground(String... params) {

            NewSaltSearch result;
            try {
                // A thrown exception ends the task with null. salts then stays empty, and
                // onPostExecute shows "No Record Found" if SaltConcnet was also empty.
                result = WebServicesnew.SaltSearch(mStrFid);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

            try {
                // If getJsonArray() returns null, length() throws and the outer catch absorbs it;
                // salts stays empty and result is still returned.
                if (result.getJsonArray().length() > 0) {
                    try {
                        mSalt = ""; salt_id="";
                        JSONArray saltArray = result.getJsonArray();

                        for (int i = 0; i < saltArray.length(); i++) {
                            JSONObject jsonObject = saltArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which jumps to
                            // the catch below and ends the loop; salts keeps the items added
                            // before that. Example: three items where the second lacks row_id
                            // leave salts with only the first.
                            mSalt=jsonObject.getString("saltname");
                            salt_id=jsonObject.getString("row_id");
                            SaltSetail salt = new SaltSetail();
                           salt.setSalt(mSalt);
                          salt.setId(salt_id);
                          salts.add(salt);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(NewSaltSearch newSaltSearch) {
            super.onPostExecute(newSaltSearch);
            if(pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            // Appends rather than replaces, so these salts are added to any already in
            // SaltConcnet.
            SaltConcnet.addAll(salts);
            try {

                // Empty after the append means neither this search nor an earlier one produced a
                // salt.
                if (SaltConcnet.isEmpty()) {
                    tv_record.setVisibility(View.VISIBLE);
                    tv_record.setText("No Record Found");

                } else {

                    // A new adapter over the same list makes the ListView redraw with the added
                    // items.
                    Salt_Adapetr saltAdapter = new Salt_Adapetr(getActivity(), R.layout.salt_infulate, SaltConcnet);
                    lv_alternate.setAdapter(saltAdapter);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }









    /**
     * Fetches the description for the salt id in params[0] and stores its sections in the
     * m...String fields; showDescription reads them once onPostExecute runs on the UI thread.
     */
    class SaltDescription extends AsyncTask<String, Integer, NewSaltSearch> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Enable Progress Bar Here
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected NewSaltSearch doInBackground(String... params) {


            NewSaltSearch result;
            // Sends the salt id, the stored "refId" preference (default ""), the type "SALT" and
            // the coordinates held statically by SimpleTabsActivity.
            result = WebServicesnew.SaltDescription(params[0], SplashScreen.getPreferences("refId",""), "", "", "SALT",  SimpleTabsActivity.mLatitude, SimpleTabsActivity.mLongitude);

            // Cleared before the result is checked, so the previous salt's text does not carry
            // over. If parsing fails below, any section not yet read stays "" and showDescription
            // hides it.
            mFurtherInfoString = "";
            mHowItWorksString = "";
            mUsesString = "";
            mWhoShouldNotTakeString = "";

            // This path always sets mRecordFound to null, so the matching check in onPostExecute
            // holds whenever the result is null.
            if (result == null || result.getJsonArray() == null) {
                mRecordFound = null;
                return null;
            }

            JSONArray jsonArray = result.getJsonArray();
            JSONObject jsonResponse = null;
            try {
                // Only the first element is read. An empty array throws here and leaves all four
                // fields "" while result stays non-null, so onPostExecute calls showDescription,
                // which hides the how-it-works, uses and who-should-not-take sections.
                jsonResponse = jsonArray.getJSONObject(0);

                // FurtherInfo is stored as received, without passing through Utils.replaceNullOne
                // as the other three do.
                mFurtherInfoString = jsonResponse.getString("FurtherInfo");
                mHowItWorksString = Utils.replaceNullOne(jsonResponse.getString("Howitwork"));
                mUsesString = Utils.replaceNullOne(jsonResponse.getString("uses"));
                mWhoShouldNotTakeString = Utils.replaceNullOne(jsonResponse.getString("WhoShouldNotTake"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(NewSaltSearch newSaltSearch) {
            super.onPostExecute(newSaltSearch);
            if(pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            // A null result shows the no-record text. A parse failure still returns result, so it
            // goes to showDescription instead.
            if (newSaltSearch == null&&mRecordFound==null) {

                tv_record.setVisibility(View.VISIBLE);
                tv_record.setText("No Record Found");
            }

            if (newSaltSearch != null) {
                showDescription();
            }
        }
    }

}
