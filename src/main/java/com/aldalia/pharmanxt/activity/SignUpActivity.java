/*
 * Runs the registration and profile-update screen. It collects a pharmacy's details, fills
 * latitude and longitude from the device location, checks and verifies the mobile number, and then
 * submits everything through WebServicesnew.register. onCreate binds views and listeners; in
 * update mode it also prefills the fields from SplashScreen preferences. onResume handles location
 * permission, the GPS settings prompt and the outcome of phone verification. Tapping Verify runs
 * SendLogin. Tapping the signup layout validates the fields in a fixed order and runs
 * SendRegister, whose success writes the submitted values back to preferences and closes the
 * screen.
 */
package com.aldalia.pharmanxt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.CombineDataSetNew;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for rl_signup and tv_verify, and onClick dispatches on
 * the view id. State shared between instances lives in static fields: ctx, et_input_mobile,
 * sRadioType, sCheckedFlag and verifiedStatus.
 */
public class SignUpActivity extends AppCompatActivity implements OnClickListener {


    EditText et_input_name, et_input_email, et_address, et_pincode, et_contact_number, et_contact_person, et_search_within;
    /**
     * Public static, so it can be reached without an instance; each onCreate rebinds it to the
     * newest instance's view through initialzeAll.
     */
    public static EditText et_input_mobile;
    RadioGroup type_radio_group;
    RelativeLayout rl_signup;
    /**
     * One progress dialog reference shared by SendLogin and SendRegister; whichever task starts
     * last overwrites it.
     */
    SweetAlertDialog pDialog;
    RadioButton radio_wholeseller, radio_retailer;
    Toolbar signup_toolbar, toolbar;
    /**
     * Holds "3" after the wholesaler radio is chosen and "2" after the retailer radio; it stays
     * empty until a choice is made and is kept across instances because it is static.
     */
    static String sRadioType = "";
    /**
     * Set to true whenever either radio button is chosen; nothing in this class sets it back to
     * false.
     */
    public static boolean sCheckedFlag;
    TextView tv_latitude, tv_longitude, tv_verify;
    /**
     * Gate checked by the signup click before SendRegister is started; each onCreate resets it to
     * false, so every opening of the screen begins unverified.
     */
    public static boolean verifiedStatus;
    /**
     * True only when the launching intent carries "screen_update_profile" equal to
     * "update_profile", ignoring case. It switches the title, prefills fields, supplies the stored
     * refId to the server and enables the unchanged-number shortcut on Verify.
     */
    private boolean update_profile;

    //gps
    LocationManager locationManager;

    //gps location
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * A high-accuracy request used only when the last known location is null; MyLocationListener
     * cancels it after the first usable fix.
     */
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Boxed values that remain null until a location arrives. The text views, not these fields,
     * are what get submitted and saved.
     */
    private Double myLatitude, myLongitude;
    /**
     * Ensures the permission request in onResume fires at most once per instance. Without it, the
     * resume that follows the system permission dialog would ask again in a loop after a denial.
     */
    boolean mPermissionAskedFlag = false;

    //for verification
    private static final int REQUEST_SET_MOBILE = 10;
    /**
     * Static activity reference needed by the static switchOnGps. It must be assigned in onCreate
     * before onResume can call that method.
     */
    static Activity ctx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Assigned first so that switchOnGps and the permission request in onResume always find an
        // activity.
        ctx = this;
        verifiedStatus = false;

        signup_toolbar = findViewById(R.id.signup_toolbar);
        setSupportActionBar(signup_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow finishes straight away, unlike the back key, which asks for
        // confirmation in onBackPressed.
        signup_toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before any listener below is attached, because every view field is null until
        // initialzeAll binds it.
        initialzeAll();
        // The null check comes first so that equalsIgnoreCase is never called when the extra is
        // missing, as on a fresh registration.
        update_profile = getIntent().getStringExtra("screen_update_profile") != null &&
                getIntent().getStringExtra("screen_update_profile").equalsIgnoreCase("update_profile");

        if (update_profile) {
            signup_toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>Update Profile</font>"));
        } else {
            signup_toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>Registration</font>"));
        }


        type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // A checkedId of -1 means the group was cleared; any id other than the two radios
                // leaves sRadioType and sCheckedFlag unchanged.
                if (checkedId != -1) {
                    switch (checkedId) {
                        case R.id.radio_wholesaler:
                            sRadioType = "3";
                            sCheckedFlag = true;
                            break;
                        case R.id.radio_retailer:
                            sRadioType = "2";
                            sCheckedFlag = true;
                            break;
                    }

                }
            }
        });

        // Touching one of the three main fields clears the error markers on the other two, but
        // only on those that now hold text. Returning false lets the touch continue to normal
        // handling such as focus and cursor placement.
        et_input_name.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {

                if (!et_input_email.getText().toString().isEmpty()) {
                    et_input_email.setError(null);
                }
                if (!et_input_mobile.getText().toString().isEmpty()) {
                    et_input_mobile.setError(null);
                }
                return false;
            }
        });

        et_input_email.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {

                if (!et_input_name.getText().toString().isEmpty()) {
                    et_input_name.setError(null);
                }
                if (!et_input_mobile.getText().toString().isEmpty()) {
                    et_input_mobile.setError(null);
                }
                return false;
            }
        });

        et_input_mobile.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {

                if (!et_input_name.getText().toString().isEmpty()) {
                    et_input_name.setError(null);
                }
                if (!et_input_email.getText().toString().isEmpty()) {
                    et_input_email.setError(null);
                }
                return false;
            }
        });

        // The LocationManager is only used to check whether the GPS provider is on; the
        // coordinates themselves come from the fused client.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        fusedLocationProviderClient = new FusedLocationProviderClient(SignUpActivity.this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // When updates are needed, they are delivered roughly every 10 seconds and never faster
        // than every 5 seconds, until the callback removes them.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationCallback = new MyLocationListener();

        // Prefills from the same preference keys that SendRegister writes on success, so an update
        // starts from the last submitted values. Note that "user_name" holds the email.
        if (update_profile) {
            et_input_name.setText(SplashScreen.getPreferences("mName", ""));
            et_address.setText(SplashScreen.getPreferences("Addr", ""));
            et_pincode.setText(SplashScreen.getPreferences("pincode", ""));
            et_input_email.setText(SplashScreen.getPreferences("user_name", ""));
            et_input_mobile.setText(SplashScreen.getPreferences("user_phone", ""));
            et_contact_person.setText(SplashScreen.getPreferences("contact_person", ""));
            et_contact_number.setText(SplashScreen.getPreferences("contact_no", ""));
            et_search_within.setText(SplashScreen.getPreferences("distanceReach", ""));
        }
    }


    /**
     * Binds every view field and routes tv_verify and rl_signup clicks to this activity's onClick.
     */
    private void initialzeAll() {

        et_input_name = findViewById(R.id.et_input_name);
        et_input_email = findViewById(R.id.et_input_email);
        et_input_mobile = findViewById(R.id.et_input_mobile);
        et_address = findViewById(R.id.et_address);
        rl_signup = findViewById(R.id.rl_signup);
        et_pincode = findViewById(R.id.et_pincode);
        et_contact_number = findViewById(R.id.et_contact_number);
        et_contact_person = findViewById(R.id.et_contact_person);
        et_search_within = findViewById(R.id.et_search_within);
        type_radio_group = findViewById(R.id.type_radio_group);
        tv_latitude = findViewById(R.id.tv_latitude);
        tv_longitude = findViewById(R.id.tv_longitude);
        tv_verify = findViewById(R.id.tv_verify);
        tv_verify.setText("Verify");
        tv_verify.setOnClickListener(this);

        radio_wholeseller = findViewById(R.id.radio_wholesaler);
        radio_retailer = findViewById(R.id.radio_retailer);
        rl_signup.setOnClickListener(this);

        // Reformats the contact number as it is typed, following the device locale's phone
        // pattern. The formatted text, including any separators it inserts, is what gets
        // submitted.
        et_contact_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }


    public boolean validateEmail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }




    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();

        // Reading the location needs fine or coarse permission. Otherwise both are requested once
        // per screen, with request code 11.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // With GPS off, no location is read on this pass; switchOnGps asks the user to turn it
            // on, and a later resume runs this check again.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                switchOnGps();

            } else {

                // getLastLocation returns a cached fix, which can be null when none is recent. In
                // that case the code falls back to live updates handled by MyLocationListener.
                // Passing the activity ties the success listener to its lifecycle.
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(SignUpActivity.this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {

                        if (location != null) {
                            myLatitude = location.getLatitude();
                            myLongitude = location.getLongitude();
                            tv_latitude.setText(String.valueOf(myLatitude));
                            tv_longitude.setText(String.valueOf(myLongitude));
                        } else {
                            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
                        }
                    }
                });
            }
        } else if (!mPermissionAskedFlag) {
            // The flag is set before requesting, so the pause and resume caused by the permission
            // dialog do not trigger a second request.
            mPermissionAskedFlag = true;
            ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
        }


        //for mobile verification
            if (SplashScreen.getPreferences("fromVerification", "").equalsIgnoreCase("OK")) {
            // A "fromVerification" value of "OK" is consumed once: clearing it stops later resumes
            // from toasting again. The mobile field and Verify are then locked so the verified
            // number cannot be edited.
            SplashScreen.savePreferences("fromVerification", "");
            et_input_mobile.setEnabled(false);
            tv_verify.setEnabled(false);
            Toast.makeText(this, "Mobile Verified", Toast.LENGTH_LONG).show();
            tv_verify.setText("Verified");
        } else {
            // On every other resume both controls are re-enabled, including after the
            // update-profile shortcut in onClick has locked them.
            et_input_mobile.setEnabled(true);
            tv_verify.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending updates so the callback cannot write to views after the activity is
        // destroyed.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Checks whether the device settings meet a high-accuracy request.
     * getResult(ApiException.class) rethrows a failed check as ApiException; only
     * RESOLUTION_REQUIRED is acted on, by showing the system dialog with request code 100 on ctx.
     * A successful check and all other status codes lead to nothing further.
     */
    public static void switchOnGps() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));

        SettingsClient client = LocationServices.getSettingsClient(ctx);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            try {
                                resolvable.startResolutionForResult(ctx, 100);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                            }
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the back key only closes the screen through this
        // dialog's Yes button.
        new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?")
                .setContentText(update_profile ? "Really ! want to exit from Update Profile?" : "Really ! want to exit from Registration?")
                .setConfirmText("Yes").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        finish();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_signup:
                // Checks run in this order, and the first failure stops them: name (trimmed),
                // email empty, email pattern, mobile empty, mobile digits and length,
                // verification, then search range. The registration task runs only when every
                // check passes.
                if (Utils.haveInternet(SignUpActivity.this)) {
                    if (et_input_name.getText().toString().trim().equalsIgnoreCase("")) {
                        et_input_name.setError("Fill name !");
                    } else if (et_input_email.getText().toString().equalsIgnoreCase("")) {
                        et_pincode.setError(null);
                        et_input_email.setError("Fill email !");

                    } else if (!validateEmail(et_input_email.getText().toString())) {
                        et_input_email.setError("Invalid email!");

                    } else if (et_input_mobile.getText().toString().equalsIgnoreCase("")) {
                        et_input_email.setError(null);
                        et_input_mobile.setError("Fill mobile!");
                    } else if (!et_input_mobile.getText().toString().matches(".*\\d+.*") || et_input_mobile.getText().toString().length() < 10) {
                        et_input_email.setError(null);
                        et_input_mobile.setError("Invalid phone!");
                    } else if (!verifiedStatus) {
                        et_input_mobile.setEnabled(true);
                        Toast.makeText(SignUpActivity.this, "Please verify the phone", Toast.LENGTH_LONG).show();
                    } else if (!et_search_within.getText().toString().equalsIgnoreCase("") &&
                            (Integer.parseInt(et_search_within.getText().toString()) < 5 || Integer.parseInt(et_search_within.getText().toString()) > 100)) {
                        et_contact_number.setError(null);
                        et_search_within.setError("Search Within Range between 5-100 KMs !");
                    } else {
                        // Eleven positional values in the order doInBackground passes them to
                        // register. An empty contact number falls back to the mobile, and an empty
                        // search-within becomes "50". Coordinates are sent as the text views'
                        // text, which is empty if no fix has arrived. The last value is the stored
                        // refId in update mode and "0" otherwise.
                        new SendRegister().execute(et_input_name.getText().toString(),
                                et_input_email.getText().toString(),
                                et_input_mobile.getText().toString(),
                                et_contact_person.getText().toString(),
                                (et_contact_number.getText().toString().equalsIgnoreCase("") ? et_input_mobile : et_contact_number).getText().toString(),
                                tv_latitude.getText().toString(),
                                tv_longitude.getText().toString(),
                                et_address.getText().toString(),
                                (et_search_within.getText().toString().equalsIgnoreCase("") ? "50" : et_search_within.getText().toString()),
                                et_pincode.getText().toString(),
                                update_profile ? SplashScreen.getPreferences("refId", "") : "0");
                    }
                } else {
                    SweetAlertDialog sd = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sd.setTitleText("Internet is not available").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    sd.show();
                }
                break;
            case R.id.tv_verify:
                // In update mode, an unchanged number equal to the saved "user_phone" counts as
                // verified without contacting the server. Any other number is checked online by
                // SendLogin.
                if (update_profile && et_input_mobile.getText().toString()
                        .equals(SplashScreen.getPreferences("user_phone", ""))) {
                    SplashScreen.savePreferences("fromVerification", "");
                    et_input_mobile.setEnabled(false);
                    tv_verify.setEnabled(false);
                    Toast.makeText(this, "Mobile Verified", Toast.LENGTH_LONG).show();
                    tv_verify.setText("Verified");
                    verifiedStatus = true;
                } else if (Utils.haveInternet(SignUpActivity.this)) {

                    new SendLogin().execute(et_input_mobile.getText().toString());

                } else {
                    SweetAlertDialog sd = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sd.setTitleText("Internet is not available").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    sd.show();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled, copying the "phone_field" extra into the mobile field.
        // Results for code 100 from the GPS settings dialog pass through without action.
        if (requestCode == REQUEST_SET_MOBILE &&
                resultCode == Activity.RESULT_OK && data != null) {

            try {
                et_input_mobile.setText(data.getStringExtra("phone_field"));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Looks up the typed mobile number through WebServicesnew.login. Any exception or null
     * response becomes a null result, which onPostExecute reports as "Invalid details".
     */
    class SendLogin extends AsyncTask<String, Integer, CombineDataSetNew> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so the user can dismiss it while the lookup continues;
            // onPostExecute only dismisses it if it is still showing.
            pDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Verifying your credentials");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected CombineDataSetNew doInBackground(String... login) {
            CombineDataSetNew result = null;
            try {
                result = WebServicesnew.login(login[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (result != null) {
                return result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(CombineDataSetNew item) {
            super.onPostExecute(item);

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (item != null) {
                try {
                    // A null party id is taken as the number being free. Verification then also
                    // requires exactly 10 characters and a number different from the saved
                    // "user_phone". For example, a new ten-digit number opens
                    // PhoneSignUpVerificationActivity with the "mobile" extra, and the reply comes
                    // back through onActivityResult as code 10.
                    if (item.getPartyId() == null) {

                        String phone = SplashScreen.getPreferences("user_phone", "");

                        if (!et_input_mobile.getText().toString().equalsIgnoreCase("") &&
                                et_input_mobile.getText().toString().length() == 10) {
                            if (!phone.equalsIgnoreCase(et_input_mobile.getText().toString())) {
                                Intent intent = new Intent(SignUpActivity.this, PhoneSignUpVerificationActivity.class);
                                intent.putExtra("mobile", et_input_mobile.getText().toString());
                                startActivityForResult(intent, REQUEST_SET_MOBILE);
                            } else {
                                Toast.makeText(SignUpActivity.this, "Mobile already exists", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(SignUpActivity.this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-null party id means the server returned a party for this number,
                        // so verification is refused.
                        Toast.makeText(SignUpActivity.this, "Mobile already exists", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                try {
                    Toast.makeText(SignUpActivity.this, "Invalid details", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(e.getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
                }
            }

        }
    }

    /**
     * Submits the eleven fields from onClick to WebServicesnew.register, and turns exceptions or a
     * null response into a null result.
     */
    class SendRegister extends AsyncTask<String, Integer, NewItemDataset> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading..");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected NewItemDataset doInBackground(String... fields) {
            NewItemDataset result = null;
            try {
                result = WebServicesnew.register(fields[0], fields[1], fields[2], fields[3],
                        fields[4], fields[5], fields[6], fields[7], fields[8], fields[9], fields[10]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (result != null) {
                return result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(NewItemDataset item) {
            super.onPostExecute(item);

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (item != null) {
                // Expects a "Data" object with a "Result" string. If any key is missing, the
                // JSONException is only logged: the screen stays open with no message, and nothing
                // is saved.
                JSONObject itemObject = item.getJsonObject();
                try {
                    final JSONObject dataObject = itemObject.getJSONObject("Data");
                    String message = dataObject.getString("Result");

                    if (message.equalsIgnoreCase("successfully registered")
                            || message.equalsIgnoreCase("successfully updated")) {

                        // Only a new registration reads RowID and RefID. An update keeps the refId
                        // already stored, which was sent as the eleventh field.
                        if (!message.equalsIgnoreCase("successfully updated")) {

                            String rowId = dataObject.getString("RowID");
                            String refId = dataObject.getString("RefID");
                            SplashScreen.savePreferences("rowId", rowId);
                            SplashScreen.savePreferences("refId", refId);
                        }

                        // Saves the same fallbacks that were submitted (mobile for an empty
                        // contact number, "50" for an empty range), so the next update-profile
                        // prefill matches what the server received.
                        SplashScreen.savePreferences("user_phone", et_input_mobile.getText().toString());
                        SplashScreen.savePreferences("user_name", et_input_email.getText().toString());
                        SplashScreen.savePreferences("latitude", tv_latitude.getText().toString());
                        SplashScreen.savePreferences("longitude", tv_longitude.getText().toString());
                        SplashScreen.savePreferences("mName", et_input_name.getText().toString());
                        SplashScreen.savePreferences("Addr", et_address.getText().toString());
                        SplashScreen.savePreferences("pincode", et_pincode.getText().toString());
                        SplashScreen.savePreferences("contact_person", et_contact_person.getText().toString());
                        SplashScreen.savePreferences("contact_no", (et_contact_number.getText().toString().equalsIgnoreCase("") ? et_input_mobile : et_contact_number).getText().toString());
                        SplashScreen.savePreferences("distanceReach", (et_search_within.getText().toString().equalsIgnoreCase("") ? "50" : et_search_within.getText().toString()));


                        // The screen closes only when the user confirms the success dialog; any
                        // other server "Result" is shown as a toast and the form stays open.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setTitleText(message).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                            }
                        });
                        sweetAlertDialog.show();
                    } else {
                        Toast.makeText(SignUpActivity.this, dataObject.getString("Result"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(SignUpActivity.this, "Invalid details", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Copies each non-null location in the batch to the fields and text views, so the last one
     * wins. Updates are removed after the first non-null fix, because one reading is enough for
     * the form.
     */
    class MyLocationListener extends LocationCallback {

        @Override
        public void onLocationResult(LocationResult locationResult) {

            if (locationResult == null) {
                return;
            }

            for (Location location : locationResult.getLocations()) {

                if (location != null) {
                    myLatitude = location.getLatitude();
                    myLongitude = location.getLongitude();

                    tv_latitude.setText(String.valueOf(myLatitude));
                    tv_longitude.setText(String.valueOf(myLongitude));

                    fusedLocationProviderClient.removeLocationUpdates(locationCallback);
                }
            }
        }
    }
}
