package com.aldalia.pharmanxt.activity;

import android.content.Intent;

/**
 * Verifies the number typed at registration (extra "mobile"), as PhoneSignInVerificationActivity
 * does; on success it also sets SignUpActivity.verifiedStatus and returns the number as phone_field.
 */
public class PhoneSignUpVerificationActivity extends PhoneSignInVerificationActivity {

    @Override
    protected String getMobileNumber() {
        return getIntent().getStringExtra("mobile");
    }

    @Override
    protected Intent getResultIntent() {
        SignUpActivity.verifiedStatus = true;
        return new Intent().putExtra("phone_field", getMobileNumber());
    }
}
