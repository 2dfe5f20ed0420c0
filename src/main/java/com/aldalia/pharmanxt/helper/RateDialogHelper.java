/*
 * Shows a dialog without a title that holds a star bar and a review box. On submit, it sends the
 * rating as whole stars and the review text in the background, together with three stored
 * preferences, and then shows the service's message as a toast. When there is no internet, the
 * dialog stays open and a warning alert appears instead. The activity passed in builds both
 * dialogs and shows the toast, so it must still be alive when the answer comes back.
 */
package com.aldalia.pharmanxt.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.model.RateModel;
import com.aldalia.pharmanxt.utils.Utils;

/**
 * The "Rate us" dialog: stars and a review, sent with the user's name, mobile and e-mail.
 */
public class RateDialogHelper {
    Activity activity;

    public RateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new dialog, so two openings share no state. requestWindowFeature must
     * come before setContentView, and the views can be found only after the content has been set.
     */
    public void openDialogRateUs() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_us);
        final RatingBar rb_rate_us = dialog.findViewById(R.id.rb_rate_us);
        final EditText et_review = dialog.findViewById(R.id.et_review);
        Button btn_submit_rating = dialog.findViewById(R.id.btn_submit_rating);
        btn_submit_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.haveInternet(activity)) {
                    // The cast drops any fractional stars, so a rating of 3.5 is sent as "3". The
                    // review is sent exactly as typed and may be empty. The dialog is dismissed as
                    // soon as the task starts, not when the answer arrives.
                    new UserAppRating().execute(String.valueOf((int) rb_rate_us.getRating()),
                            et_review.getText().toString());
                    dialog.dismiss();
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Internet is not available")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });
        dialog.show();
    }

    /**
     * As an AsyncTask, doInBackground runs off the main thread and onPostExecute runs back on it,
     * which is where a Toast may be shown.
     */
    class UserAppRating extends AsyncTask<String, Integer, RateModel> {
        @Override
        protected RateModel doInBackground(String... strings) {
            try {
                // Arguments are positional: rating, review, then mName, user_phone and user_name
                // from preferences. Any preference that was never saved is sent as an empty
                // string.
                return WebServicesnew.userAppRating(strings[0], strings[1],
                        SplashScreen.getPreferences("mName", ""),
                        SplashScreen.getPreferences("user_phone", ""),
                        SplashScreen.getPreferences("user_name", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure in the call returns null. onPostExecute then throws when it reads the
            // message, catches that inside its own try, and no toast appears.
            return null;
        }

        @Override
        protected void onPostExecute(RateModel result) {
            super.onPostExecute(result);
            try {
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
