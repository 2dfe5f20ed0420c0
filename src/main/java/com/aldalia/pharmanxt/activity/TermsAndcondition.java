package com.aldalia.pharmanxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aldalia.pharmanxt.R;

/**
 * Shows the terms. Accept saves Terms = "OK" and returns to sign-in, which then opens the search
 * screen; decline just returns.
 */
public class TermsAndcondition extends Activity implements View.OnClickListener {
    Button btn_accept, btn_decline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        btn_accept = findViewById(R.id.btn_accept);
        btn_decline = findViewById(R.id.btn_decline);
        btn_accept.setOnClickListener(this);
        btn_decline.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_accept) {
            SplashScreen.savePreferences("Terms", "OK");
        }
        finish();
    }
}
