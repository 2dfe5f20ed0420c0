/*
 * Hosts a YoutubeFragment in the activity's content area and passes it a fixed video id as the
 * videoId argument.
 */
package com.aldalia.pharmanxt.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.aldalia.pharmanxt.fragment.YoutubeFragment;

/**
 * The help center's tutorial video (English), in a YoutubeFragment.
 */
public class YoutubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second player.
        if (savedInstanceState == null) {
            YoutubeFragment fragment = new YoutubeFragment();
            Bundle args = new Bundle();
            args.putString("videoId", "C2NRnfwwzK4");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
