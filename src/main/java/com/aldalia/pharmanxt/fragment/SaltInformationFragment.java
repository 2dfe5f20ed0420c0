/*
 * Shows the description sections of one salt, whose id comes from the "salt_id" argument. onCreate
 * reads the id and onCreateView binds the views. onActivityCreated runs after the view exists and
 * starts SaltDescription with the progress bar visible. The task stores the section texts in the
 * m...String fields on the background thread. Its onPostExecute hides the progress bar and then
 * either passes the texts to showDescription or shows "No Record Found".
 */
package com.aldalia.pharmanxt.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.SimpleTabsActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewSaltSearch;
import com.aldalia.pharmanxt.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class SaltInformationFragment extends Fragment {

    TextView tv_salt_name;
    TextView tv_further_info, tv_how_it_works, tv_dosage, tv_sideEffect, tv_uses, tv_whoshouldnottake,tv_further_info_details,
            tv_how_it_works_details, tv_dosage_details, tv_sideEffect_details, tv_uses_details, tv_whoshouldnottake_details,tv_record;
    LinearLayout ll_dosages,ll_uses;
    RelativeLayout rl_adView1;
    String mFurtherInfoString,mHowItWorksString,mDosageString,mSideEffectString,mUsesString,mWhoShouldNotTakeString;

    /**
     * Set to null by SaltDescription when the service returns nothing; nothing here restores its
     * initial "".
     */
    String mRecordFound = "";
    /**
     * Stays "" when the fragment has no arguments; a Bundle without "salt_id" sets it to null
     * instead.
     */
    String mSaltId="";
    String mSaltName="";

    ProgressBar progressBar;

    public SaltInformationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSaltId = getArguments().getString("salt_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_salt_information, container, false);
        initializeAll(v);
        return v;
    }


    /**
     * Must run before onActivityCreated and the task, which use these views without null checks.
     */
    public void initializeAll(View v)
    {
        progressBar=v.findViewById(R.id.progress);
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is bound by now, so progressBar is set. Without a connection, a warning dialog
        // shows, the progress bar keeps its layout state and nothing is fetched.
        if(Utils.haveInternet(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            new SaltInformationFragment.SaltDescription().execute(mSaltId);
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

    public void onButtonPressed(Uri uri) {
    }


    /**
     * A null field leaves its section unchanged. Unlike InformationFragment's version, an empty
     * how-it-works or who-should-not-take hides only the header and leaves the details view as it
     * was.
     */
    public void showDescription() {

        if (mFurtherInfoString != null) {



            tv_further_info.setVisibility(View.GONE);
        }

        if (mHowItWorksString != null) {
            if (mHowItWorksString.equals("")) {
                tv_how_it_works.setVisibility(View.GONE);
            } else {
                tv_how_it_works.setVisibility(View.VISIBLE);
                tv_how_it_works_details.setVisibility(View.VISIBLE);
                tv_how_it_works_details.setText(mHowItWorksString);
            }
        }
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
        // The literal text "null" is treated like "": it is cleared and the header is hidden. Any
        // other text shows only the details view and leaves the header's visibility unchanged.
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
            } else {
                tv_whoshouldnottake.setVisibility(View.VISIBLE);

                tv_whoshouldnottake_details.setVisibility(View.VISIBLE);

                tv_whoshouldnottake_details.setText(mWhoShouldNotTakeString);
            }
        }

    }



    class SaltDescription extends AsyncTask<String, Integer, NewSaltSearch> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewSaltSearch doInBackground(String... params) {


            NewSaltSearch result;
            // Sends the same request as InformationFragment's task: the salt id, the stored
            // "refId" preference (default ""), the type "SALT" and SimpleTabsActivity's static
            // coordinates.
            result = WebServicesnew.SaltDescription(params[0], SplashScreen.getPreferences("refId",""), "", "", "SALT",  SimpleTabsActivity.mLatitude, SimpleTabsActivity.mLongitude);

            // The fields are not cleared first and start out null, so a field that parsing below
            // fails to reach stays null and showDescription leaves that section as laid out.
            if (result == null || result.getJsonArray() == null) {
                mRecordFound = null;
                return null;
            }

            JSONArray jsonArray = result.getJsonArray();
            JSONObject jsonResponse = null;
            try {
                // Only the first element is read. An empty array throws here, the fields stay null
                // and result is still returned, so showDescription runs but changes no visibility.
                jsonResponse = jsonArray.getJSONObject(0);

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
            // Hidden on every outcome, before either the message or the sections appear.
            progressBar.setVisibility(View.GONE);
            // mRecordFound is set to null on the same path that returns null, so this message
            // appears for any null result.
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
