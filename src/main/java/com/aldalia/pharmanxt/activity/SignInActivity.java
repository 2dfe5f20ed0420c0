/*
 * Signs a user in with an email address or a 10-digit phone number, stores the profile returned by
 * WebServicesnew.login in preferences through SplashScreen.savePreferences, and routes to phone
 * verification or the terms screen. onResume jumps straight to SearchActivity when the "Terms"
 * preference is "OK", shows a toast once when "fromVerification" is "OK", and asks at most once
 * per instance to turn on GPS. onStop resets "Terms" to "UNCHECK", so that jump only happens if
 * the flag is set to "OK" again after this screen last stopped. SendLogin stores partyId in a
 * field before launching verification, and onActivityResult saves it as "partyId" and "refId" only
 * after a successful verification.
 */
package com.aldalia.pharmanxt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.CombineDataSetNew;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

public class SignInActivity extends Activity implements View.OnClickListener {
    /**
     * 0 once a login request starts from valid input, 1 once the guest path opens the terms screen
     * with internet available.
     */
    public static int sGuestStatus;
    public static ArrayList<String> selected_state_names = new ArrayList<>(); //saves state names which are selected
    public static ArrayList<String> selected_state_positions = new ArrayList<>();//saves state positions which are selected
    public static ArrayList<String> selected_district_names = new ArrayList<>(); //saves district names which are selected
    public static ArrayList<String> selected_district_positions = new ArrayList<>();// saves district positions which are selected
    /**
     * Filled from the login reply and also saved as "user_phone".
     */
    public static String mMobileNumber = "";
    SweetAlertDialog pDialog;
    TextView tv_register, tv_forget_password, tv_guest_user;
    Button btn_login_button;
    EditText et_email, et_password;
    private String partyId;
    /**
     * Stops switchOnGps from being called on every resume of the same instance while GPS stays
     * off.
     */
    boolean mGpsOnFlag = false;
    /**
     * Request code matched in onActivityResult to tell the verification result apart.
     */
    private static final int REQUEST_VERIFY_PHONE = 1;
     /**
      * Set in onCreate and used by the static switchOnGps, which therefore needs onCreate to have
      * run first.
      */
     static Activity ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ctx = SignInActivity.this;
        initialzeAll(); //ids binding

        // Html.fromHtml gives the plain text "New user? Create an account"; the underline and
        // colour come from the markup.
        SpannableString ss = new SpannableString
                (Html.fromHtml("New user? <u><font color=\"#9497b0\">Create an account</font></u>"));
        //occuring on clicking new user
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Saved registration fields are blanked before sign-up so the new account starts
                // empty.
                refreshData();
                Intent i = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(i);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.textReg));
            }
        };
        // "New user? " is 10 characters and "Create an account" is 17, so the span 10 to 27 covers
        // exactly the link words.
        ss.setSpan(clickableSpan, 10, 27,
                Spannable.SPAN_POINT_MARK);
        tv_register.setText(ss);
        //shows ss in link form
        tv_register.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    protected void onStart() {
        super.onStart();
        //prefill the saved email and password
        String mEMail = SplashScreen.getPreferences("registration_email", "");
        String mPwd = SplashScreen.getPreferences("registration_password", "");
        if (!mEMail.equals("")) {
            et_email.setText(mEMail);
            et_password.setText(mPwd);
        }

    }

    //initialization of all views
    private void initialzeAll() {
        tv_register = findViewById(R.id.tv_register);
        tv_forget_password = findViewById(R.id.tv_forget_password);
        tv_guest_user = findViewById(R.id.tv_guest_user);
        btn_login_button = findViewById(R.id.btn_login_button);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        //set click listener
        tv_forget_password.setOnClickListener(this);
        tv_guest_user.setOnClickListener(this);
        btn_login_button.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Three checks run in order on every resume, and finish() does not stop the later checks
        // from running in this same call.
        super.onResume();
        //check if terms has "OK" value  or not
        if (SplashScreen.getPreferences("Terms", "").equalsIgnoreCase("OK")) {
            //save type as blank string
            SplashScreen.savePreferences("type", "");
            //open search activity
            refreshData();
            Intent intent = new Intent(SignInActivity.this, SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // The flag is cleared before the toast so "Mobile Verified" shows only once per
        // verification.
        if (SplashScreen.getPreferences("fromVerification", "").equalsIgnoreCase("OK")) {
            SplashScreen.savePreferences("fromVerification", "");
            Toast.makeText(SignInActivity.this, "Mobile Verified", Toast.LENGTH_LONG).show();
            startActivity(new Intent(SignInActivity.this, TermsAndcondition.class));
        }

        //check is gps is enabled or not, if not then show dialog to the user to enable it
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // GPS is checked on every resume, but mGpsOnFlag limits the prompt to the first time in
        // this instance.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            if (!mGpsOnFlag) {
                switchOnGps();
                mGpsOnFlag = true;
            }
        }
    }

    //if gps not switched on, asks to user to turn on
    public static void switchOnGps() {
        // A high-accuracy request is checked against the device settings; only when the result
        // needs resolution does the system dialog appear, with request code 100, and every other
        // status code is ignored.
        LocationRequest locationRequest = new LocationRequest()
                .setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(ctx)
                .checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings are not satisfied; on
                    // success the response is not used.
                    LocationSettingsResponse response = task.getResult(ApiException.class);

                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(); its code
                                // differs from the verification's, whose result saves the party.
                                resolvable.startResolutionForResult(
                                        ctx,
                                        100);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        });
        // Runs at once, without waiting for the settings check, so the permission prompt and the
        // GPS dialog can be requested together.
        ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);

    }
    //to remove existing data on creating new user
    public void refreshData(){
        //save empty string in all entry
        SplashScreen.savePreferences("password", "");
        SplashScreen.savePreferences("mobile", "");
        SplashScreen.savePreferences("email", "");
        SplashScreen.savePreferences("radioposition", "");
        SplashScreen.savePreferences("state_names", "");
        SplashScreen.savePreferences("state_positions", "");
        SplashScreen.savePreferences("district_selected_names", "");
        SplashScreen.savePreferences("district_selected_positions", "");
        // "check_flag" is blanked along with the state and district selections.
        SplashScreen.savePreferences("check_flag", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, including going to sign-up or the terms screen, resets the flag that onResume
        // tests.
        SplashScreen.savePreferences("Terms", "UNCHECK");
    }

    //vallidation of Email
    public boolean validateEmail(String email) {
        // matches() requires the whole string to fit the pattern, not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //calling async task for user Login
    public void userLogin() {
        //check if internet is avaiable or not, if yes then call SendLogin()
        if (Utils.haveInternet(SignInActivity.this)) {
            // The raw field text is sent, whether it holds an email address or a phone number.
            new SendLogin().execute(et_email.getText().toString());
        }else {
            new SweetAlertDialog(SignInActivity.this, SweetAlertDialog.WARNING_TYPE)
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_button: {
                //check email is empty
                if (et_email.getText().toString().isEmpty()) {
                    et_email.setError("Enter Email Id/phone");
                    return;
                }
                // Text that Utils.isNumeric accepts must be exactly 10 characters, so "12345" gets
                // "Invalid phone"; any other text must match the email pattern.
                if (!Utils.isNumeric(et_email.getText().toString())) {
                    //check email is valid or not
                    if (!validateEmail(et_email.getText().toString())) {
                        et_email.setError("Invalid Email");
                        return;
                    }
                } else {
                    if (et_email.getText().toString().length() != 10) {
                        // The old error is cleared before the new message is set.
                        et_email.setError(null);
                        et_email.setError("Invalid phone");
                        return;
                    }
                }
                //call userLogin() method
                userLogin();
                // Set right after the task starts, before any reply arrives.
                sGuestStatus = 0;
                break;
            }
            case R.id.tv_forget_password: {
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
                break;
            }
            case R.id.tv_guest_user: {
                if (Utils.haveInternet( SignInActivity.this )) {
                    startActivity(new Intent(SignInActivity.this, TermsAndcondition.class));
                    // The guest status is set only when the terms screen actually opens.
                    sGuestStatus = 1;
                }else {
                    new SweetAlertDialog( SignInActivity.this, SweetAlertDialog.WARNING_TYPE )
                            .setTitleText( "Internet is not available" )
                            .setConfirmClickListener( new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            } )
                            .show();
                }
                break;
            }
        }
    }

    //asynctask to Login user and store their details in preferences
    class SendLogin extends AsyncTask<String, Integer, CombineDataSetNew> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it; it is cancelable, and cancelling it
            // does not stop the request.
            pDialog = new SweetAlertDialog(SignInActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Verifying your credentials");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected CombineDataSetNew doInBackground(String... args) {
            CombineDataSetNew combinedDataModel=null;
            // getting entered email/phone
            String email = args[0];

            try {
                //getting details of user from API
                combinedDataModel = WebServicesnew.login(email);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Both branches return the model or null, so a failed call and an empty reply look the
            // same to onPostExecute.
            if (combinedDataModel != null) {
                return combinedDataModel;
            } else {
                return null;
            }
        }

        /**
         * After completing background task dissmiss the progress dialog
         */
        @Override
        protected void onPostExecute(CombineDataSetNew combinedDataModel) {
            super.onPostExecute(combinedDataModel);
            // dismiss the dialog
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                if (combinedDataModel != null) {

                    try {
                        //check if PartyId is null or not
                        if (combinedDataModel.getPartyId() == null) {
                            //storing locally
                            SplashScreen.savePreferences("partyId", combinedDataModel.getPartyId());
                            // A null partyId means the account was not found; the null id and the
                            // returned user name are still written before the warning.
                            SplashScreen.savePreferences("user_name", combinedDataModel.getUserName());
                            //show dialog to invalid email/Phone
                            new SweetAlertDialog(SignInActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Invalid Email/Phone")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        } else {
                            // Kept in a field because onActivityResult saves it after
                            // verification.
                            partyId = combinedDataModel.getPartyId();
                            //save User_Id
                            SplashScreen.savePreferences("user_name", combinedDataModel.getUserID());
                            //save RowId
                            SplashScreen.savePreferences("rowId", combinedDataModel.getRowId());
                            // The type is written under both "user_type" and "usertype".
                            SplashScreen.savePreferences("user_type", combinedDataModel.getType());
                            //save Name
                            SplashScreen.savePreferences("mName", combinedDataModel.getName());

                            //save MobileNumber
                            SplashScreen.savePreferences("number", combinedDataModel.getMobile());
                            //save Address
                            SplashScreen.savePreferences("Addr", combinedDataModel.getAddress());
                            //save PinCode
                            SplashScreen.savePreferences("pincode", combinedDataModel.getPinCode());
                            //save Type of the user
                            SplashScreen.savePreferences("usertype", combinedDataModel.getType());
                            //save ContactPerson
                            SplashScreen.savePreferences("contact_person", combinedDataModel.getContactPerson());
                            //save ContactMobileNumber
                            SplashScreen.savePreferences("contact_no", combinedDataModel.getContactMobile());
                            //save Latitude and Longitude
                            SplashScreen.savePreferences("latitude", combinedDataModel.getLatitude());
                            SplashScreen.savePreferences("longitude", combinedDataModel.getLongitude());
                            //save DistanceReach
                            try {
                                // Parsing normalises the value, so "007" is saved as "7", while
                                // null, " 15" or "abc" make parseInt throw and "0" is saved
                                // instead.
                                SplashScreen.savePreferences("distanceReach",
                                        String.valueOf(Integer.parseInt(combinedDataModel.getDistanceReach())));
                            } catch (Exception e) {
                                //save "0" locally if DistanceReach is missing or not a number
                                SplashScreen.savePreferences("distanceReach", "0");
                            }
                            //save the registered mobile number
                            mMobileNumber = combinedDataModel.getMobileno();
                            // The static copy lets other screens read the number without going to
                            // preferences.
                            SplashScreen.savePreferences("user_phone", mMobileNumber);
                            //save partyId in localSharedPreference once this account's number is verified here
                            if (!partyId.equals(SplashScreen.getPreferences("refId",""))){
                                Intent intent = new Intent(SignInActivity.this, PhoneSignInVerificationActivity.class);
                                startActivityForResult(intent, REQUEST_VERIFY_PHONE);
                            } else {
                                Intent intent = new Intent(SignInActivity.this, TermsAndcondition.class);
                                startActivity(intent);

                                SplashScreen.savePreferences("partyId", partyId);
                                SplashScreen.savePreferences("refId", partyId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null result, from an exception or an empty reply, ends here.
                    Toast.makeText(SignInActivity.this, "Invalid details", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // The exception message becomes the dialog title and may be null.
                new SweetAlertDialog(SignInActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(e.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        // A result for request code 0, whatever its resultCode, finishes this screen.
        case 0:
            try {
                finish();

        }catch (Exception e){
            e.printStackTrace();
        }
        break;
            case REQUEST_VERIFY_PHONE:
                // The ids are saved only for RESULT_OK with a non-null intent; otherwise "refId"
                // is unchanged and the next login with this account asks for verification again.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        //save partyId in localSharedPreference
                        try {
                            SplashScreen.savePreferences( "partyId", partyId);
                            SplashScreen.savePreferences( "refId", partyId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
}
}
