/*
 * Collects free-text feedback, shows a running character count, and posts the text to the server
 * in the background. The submit click checks that the field is not empty and that a connection
 * exists, rewrites the spaces, then starts UserFeedback. UserFeedback calls
 * WebServicesnew.userfeedback off the UI thread with the stored party id and user type. On the UI
 * thread it closes the screen when the server's success text comes back, or shows a retry toast
 * when the call failed. Both warning dialogs only dismiss themselves when confirmed and change
 * nothing else.
 */
package com.aldalia.pharmanxt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.Checkpassword;
import com.aldalia.pharmanxt.utils.Utils;

public class FeedBackActivity extends AppCompatActivity {
    EditText et_feedback;
    Toolbar tb_feedback;
    LinearLayout ll_feedback_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        et_feedback = findViewById(R.id.ed_feedback);
        tb_feedback = findViewById(R.id.tb_feedback);
        ll_feedback_submit = findViewById(R.id.ll_feedback_submit);

        //toolbar
        setSupportActionBar(tb_feedback);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Html.fromHtml turns the font tag into a styled span, so the title text is drawn white.
        tb_feedback.setTitle(Html.fromHtml("<font color='#ffffff'>Feedback</font>"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow just finishes this activity, returning to whatever screen is below it on
        // the back stack rather than to a declared parent.
        tb_feedback.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final TextView counter_text =  findViewById(R.id.tv_counter);

        //counter
        TextWatcher counterWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit and shows the new length against 5000; for example, 12
                // characters reads 12/5000. Only the count is shown, and nothing here stops typing
                // past 5000.
                counter_text.setText(charSequence.length() + "/5000");
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        et_feedback.addTextChangedListener(counterWatcher);

        //submit
        ll_feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected here; text made only of spaces passes
                // this check and is sent.
                if (!et_feedback.getText().toString().equals("")) {
                    if (Utils.haveInternet(FeedBackActivity.this)) {

                        // The chained replacements shrink runs of spaces before turning each
                        // remaining space into %20: four spaces become three, then two, then one,
                        // so "a    b" is sent as a%20b. Each pass works left to right, so a run of
                        // five spaces ends as two spaces and is sent as %20%20.
                        String feeddata = et_feedback.getText().toString().replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "%20");
                        new UserFeedback().execute(feeddata);
                    }else {
                        new SweetAlertDialog(FeedBackActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Internet is not available")

                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }


                        }).show();
                        return;
                    }
                } else {
                    new SweetAlertDialog(FeedBackActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Please enter feedback.")

                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }


                        }).show();

                    return;
                }

            }
        });
    }

    /**
     * Takes the prepared feedback string as its single execute argument, sends it in
     * doInBackground and reports the outcome in onPostExecute on the UI thread.
     */
    class UserFeedback extends AsyncTask<String, Integer, Checkpassword> {
        @Override
        protected Checkpassword doInBackground(String... strings) {
            try {
                String feeddata = strings[0];
                // Party id and user type are read from stored preferences with "" passed as the
                // second argument. Any exception from the request is logged and turned into a null
                // result for onPostExecute.
                final Checkpassword result = WebServicesnew.userfeedback(SplashScreen.getPreferences("partyId", ""),SplashScreen.getPreferences("user_type", ""),feeddata);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Checkpassword result) {
            super.onPostExecute(result);
            // A non-null reply with any other text does nothing at all: no toast is shown and the
            // screen stays open.
            try {
                // Only this exact reply text closes the screen. A null result throws here and is
                // caught, so on a failed request the screen stays open with a message.
                if (result.getResultpaswrd().equals("Sucessfully Inserted Feedback")){
                    Toast.makeText(FeedBackActivity.this, "Feedback Sent", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FeedBackActivity.this, "Feedback not sent. Please retry !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
