/*
 * Shows a mobile number and, when Verify is tapped, passes it to PhoneAuth.verify, treating a null
 * return as success and any other string as the reason to display. The number and the result
 * Intent come from two protected hooks, getMobileNumber and getResultIntent, so a subclass can
 * reuse the same screen and flow with another source and result.
 */
package com.aldalia.pharmanxt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;

import phoneauth.PhoneAuth;

/**
 * Verifies the number of the user who just logged in (SignInActivity.mMobileNumber). On success it
 * sets fromVerification = "OK" and returns RESULT_OK with an Intent, so that sign-in saves partyId
 * and refId and opens the terms. A refused number shows why and stays.
 */
public class PhoneSignInVerificationActivity extends Activity {
    TextView tv_mobile_number;
    Button btn_verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        btn_verify = findViewById(R.id.btn_verify);
        tv_mobile_number.setText(getMobileNumber());
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned message is used directly as the dialog title.
                String refusal = PhoneAuth.verify(getMobileNumber());
                if (refusal == null) {
                    // Saved before setResult and finish, so the flag is stored whatever the caller
                    // does with the result.
                    SplashScreen.savePreferences("fromVerification", "OK");
                    // getResultIntent runs only on this success path, so any side effects a
                    // subclass puts there happen only for an accepted number.
                    setResult(RESULT_OK, getResultIntent());
                    finish();
                } else {
                    new SweetAlertDialog(PhoneSignInVerificationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(refusal)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Only the dialog closes; the activity stays open so the user
                                    // can tap Verify again.
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Read twice, once for display and once at verify time, so both use whatever the hook returns
     * at that moment.
     */
    protected String getMobileNumber() {
        return SignInActivity.mMobileNumber;
    }

    protected Intent getResultIntent() {
        return new Intent();
    }
}
