/*
 * Displays the disclaimer layout; its back button only finishes this activity, returning to
 * whatever screen started it.
 */
package com.aldalia.pharmanxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.aldalia.pharmanxt.R;

/**
 * Shows the disclaimer text, with a button back.
 */
public class Disclamer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclamer);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
