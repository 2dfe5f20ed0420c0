package com.aldalia.pharmanxt.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the search screen for a signed-in user, else sign-in. Also holds the app's
 * preference store that every screen reads and writes through the two static methods.
 */
public class SplashScreen extends Activity {
    private static final String PREFS_NAME = "PharmaNXT";
    private static Context sContext;

    /** Declared in the manifest, so the store works before any activity has started. */
    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            sContext = this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = getApplicationContext();
        String partyId = getPreferences("partyId", "");
        //a user is signed in when partyId is set; logout writes "0"
        if (partyId.isEmpty() || partyId.equals("0")) {
            startActivity(new Intent(SplashScreen.this, SignInActivity.class));
        } else {
            startActivity(new Intent(SplashScreen.this, SearchActivity.class));
        }
        finish();
    }

    public static String getPreferences(String key, String defValue) {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    //a null value removes the key, so the next read gives the default
    public static void savePreferences(String key, String value) {
        sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
