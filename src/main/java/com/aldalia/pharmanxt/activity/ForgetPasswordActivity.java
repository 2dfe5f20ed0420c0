/*
 * Requests a password reset for an email address or a mobile number, inside a window with no title
 * bar and a transparent background. The submit click validates the entry and checks for a
 * connection, then starts ForgetPassword. That task shows a progress dialog, calls
 * WebServicesnew.forgetPassword on a background thread, and reports the server's reply text as a
 * toast. On the success text it also opens SignInActivity. Because onStop finishes the activity,
 * leaving the screen in any way closes it.
 */
package com.aldalia.pharmanxt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.Checkpassword;
import com.aldalia.pharmanxt.utils.Utils;

public class ForgetPasswordActivity extends Activity {

    EditText et_user_phone;
    RelativeLayout rl_close;

    /**
     * Progress dialog created in ForgetPassword.onPreExecute and dismissed in its onPostExecute;
     * it stays null until the first request starts.
     */
    SweetAlertDialog pDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_forget_password);
        // The keyboard starts hidden; the touch listener on the input field switches the mode to
        // visible once the field is touched.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        rl_close = findViewById(R.id.rl_close);

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_user_phone = findViewById(R.id.et_user_phone);
        et_user_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places the cursor as usual.
                return false;
            }
        });
        Button btn_forget_password_submit = findViewById(R.id.btn_forget_password_submit);
        btn_forget_password_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_user_phone.getText().toString().equalsIgnoreCase("")) {
                    et_user_phone.setError("Fill email or mobile !");
                    return;
                } else if (Utils.isNumeric(et_user_phone.getText().toString()) && et_user_phone.getText().toString().length() < 10) {
                    et_user_phone.setError("Invalid number!");
                    return;
                } else if (!Utils.isNumeric(et_user_phone.getText().toString()) && !validateEmail(et_user_phone.getText().toString())) {
                    et_user_phone.setError("Invalid email!");
                    return;
                }

                if (Utils.haveInternet(ForgetPasswordActivity.this)){
                    // The raw field text is sent as typed, with no trimming or encoding.
                    new ForgetPassword().execute(et_user_phone.getText().toString());
                }else {
                    new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Internet is not available")

                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }


                    }).show();
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means this screen does not stay in the back stack once hidden, whether
        // it is left by Home or by the sign-in screen opening.
        finish();
    }

    public boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    class ForgetPassword extends AsyncTask<String, Integer, Checkpassword> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please wait..");
            // The dialog is cancelable, so Back can close it. The request keeps running, and its
            // reply still arrives as a toast.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Checkpassword doInBackground(String... params) {
            try {
                // A thrown exception is logged and becomes a null result, which onPostExecute then
                // reports through its catch block.
                Checkpassword result = WebServicesnew.forgetPassword(params[0]);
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
            // The isShowing check covers the case where the user has already closed the cancelable
            // dialog with Back.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // Success is matched on the exact reply text; any other text is shown as a long
                // toast. A null result throws here and is caught with the same toast as a failed login.
                if (result.getResultpaswrd().equals("Password Sent Sucessfully")) {
                    Toast.makeText(ForgetPasswordActivity.this, result.getResultpaswrd(), Toast.LENGTH_SHORT).show();
                    // Once SignInActivity covers this screen, onStop finishes it, so Back from
                    // sign-in does not come back here.
                    Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), result.getResultpaswrd(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Invalid details", Toast.LENGTH_LONG).show();
            }
        }
    }
}
