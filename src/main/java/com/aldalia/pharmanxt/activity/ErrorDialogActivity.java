/*
 * Lets the user report a data error: they type a message, pick a report type from a spinner and
 * submit, and ErrorReport sends it in the background. The submit handler checks in turn that the
 * message is not empty, that a real type above position 0 is chosen and that Utils.haveInternet
 * reports a connection, showing an error alert at the first check that fails. The task adds the
 * partyId and user_type preferences from SplashScreen and the cId extra from the launching intent.
 * A non-empty reply is shown as a toast and closes the screen; any other outcome keeps the form
 * open.
 */
package com.aldalia.pharmanxt.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.Checkpassword;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ErrorDialogActivity extends AppCompatActivity {
    Button btn_form_submit;
    EditText et_form_edit_text;
    Toolbar error_dialog_appbar;
    SweetAlertDialog pDialog;
    /**
     * Position 0 is the "Select Report Type" prompt, which submit refuses. The position itself is
     * sent as the report type, e.g. "Company Related" goes as "4".
     */
    int mSpinnerItemPosition = 0;
    String mCId;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_dialog);
        // Passed on unchanged as the task's third parameter; it is null when the intent has no cId
        // extra.
        mCId = getIntent().getStringExtra("cId");
        et_form_edit_text = findViewById(R.id.et_form_edit_text);
        error_dialog_appbar = findViewById(R.id.error_dialog_toolbar);
        btn_form_submit = findViewById(R.id.btn_form_submit);
        setSupportActionBar(error_dialog_appbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        error_dialog_appbar.setTitle(Html.fromHtml("<font color='#ffffff'>PharmaNXT</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        error_dialog_appbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Spinner spinner = findViewById(R.id.error_report_spinner);

        // Spinner Drop down elements
        List<String> types = new ArrayList<String>();

        // The order of this list fixes the numbers sent as report type, so adding or moving
        // entries changes what the server receives.
        types.add("Select Report Type");
        types.add("Item Related");
        types.add("Salt Related");
        types.add("Map Related");
        types.add("Company Related");
        types.add("Supplier Related");
        types.add("Others");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, types);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Kept for the submit check and sent as the report type.
                mSpinnerItemPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_form_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected here.
                if (!et_form_edit_text.getText().toString().equals("")) {
                    if (mSpinnerItemPosition > 0) {
                        if (Utils.haveInternet(ErrorDialogActivity.this)) {
                            // Parameters go in the order doInBackground reads them: message,
                            // report type, cId.
                            new ErrorReport().execute(et_form_edit_text.getText().toString(), String.valueOf(mSpinnerItemPosition), mCId);
                        } else {
                            new SweetAlertDialog(ErrorDialogActivity.this, SweetAlertDialog.ERROR_TYPE)

                                    .setTitleText("Internet is not available")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        new SweetAlertDialog(ErrorDialogActivity.this, SweetAlertDialog.ERROR_TYPE)

                                .setTitleText("Please  select the  report  type !")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                } else {
                    new SweetAlertDialog(ErrorDialogActivity.this, SweetAlertDialog.ERROR_TYPE)

                            .setTitleText("Please enter the message !")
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
    }

    class ErrorReport extends AsyncTask<String, Integer, Checkpassword> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the field so onPostExecute can close it. Being cancelable, it may be
            // dismissed earlier by the user, and the result is handled all the same.
            pDialog = new SweetAlertDialog(ErrorDialogActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please Wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Checkpassword doInBackground(String... params) {
            Checkpassword checkpassword;

            try {
                String msg = params[0];
                String reportType = params[1];
                String cId = params[2];
                // Shrinks runs of spaces step by step and then encodes each remaining space as %20
                // for the request. For example, "a    b" with four spaces becomes "a   b", then "a
                // b", then "a b" and finally "a%20b", while a run of eight spaces ends as %20%20.
                checkpassword = WebServicesnew.errorReport
                        (
                                SplashScreen.getPreferences("partyId", ""),
                                SplashScreen.getPreferences("user_type", ""),
                                msg.replaceAll("    ", "   ").
                                        replaceAll("   ", "  ")
                                        .replaceAll("  ", " ")
                                        .replaceAll(" ", "%20")
                                ,
                                reportType,
                                cId
                        );
                // A null reply and any exception both end in returning null.
                if (checkpassword != null) {
                    return checkpassword;
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Checkpassword checkpassword) {

            super.onPostExecute(checkpassword);

            // Dismissed only if still showing, because the cancelable dialog may already be gone.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // A null result throws here and is caught, leaving the form open with a message.
                // An empty result also keeps the form open. Only a non-empty result is shown
                // before the screen closes.
                if (!checkpassword.getResultpaswrd().equals("")) {
                    Toast.makeText(ErrorDialogActivity.this, checkpassword.getResultpaswrd(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ErrorDialogActivity.this, "Error report not sent. Please retry !", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
