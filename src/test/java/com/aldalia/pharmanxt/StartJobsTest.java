/*
 * Drives the app's start-up flows through RunApp, which launches the launcher screen with the
 * in-process API replacement and runs steps by view id name. Each test then checks which activity
 * is on top, what the screen shows, and which preferences SplashScreen has saved. Preferences
 * saved before launch() choose the path. A nonzero partyId skips sign-in. refId marks the account
 * whose number this device has already verified. Preferences stay for later launches within the
 * same test.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.aldalia.pharmanxt.activity.PhoneSignInVerificationActivity;
import com.aldalia.pharmanxt.activity.SearchActivity;
import com.aldalia.pharmanxt.activity.SignInActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.activity.TermsAndcondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher, log in, guest entry, verifying the number after login, the terms. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void launcherOpensSignInUntilSomeoneIsSignedIn() throws Exception {
        // With no partyId the launcher opens sign-in. A partyId of "0" still counts as nobody
        // signed in, and only a real id such as 30001 opens search.
        assertTrue(RunApp.launch().activity() instanceof SignInActivity);
        SplashScreen.savePreferences("partyId", "0");
        assertTrue(RunApp.launch().activity() instanceof SignInActivity);
        SplashScreen.savePreferences("partyId", "30001");
        assertTrue(RunApp.launch().activity() instanceof SearchActivity);
    }

    @Test
    public void knownUserLogsInAndReachesSearchAfterTerms() throws Exception {
        // With refId 30001 saved, logging in with that account's own phone goes straight to the
        // terms, and accepting them stores the account's partyId, phone and distanceReach.
        SplashScreen.savePreferences("refId", "30001");
        RunApp app = RunApp.launch();
        app.steps("type:et_email:9810000001", "click:btn_login_button");
        assertTrue(app.activity() instanceof TermsAndcondition);
        app.steps("click:btn_accept");
        assertTrue(app.activity() instanceof SearchActivity);
        assertEquals("30001", SplashScreen.getPreferences("partyId", ""));
        assertEquals("9810000001", SplashScreen.getPreferences("user_phone", ""));
        assertEquals("50", SplashScreen.getPreferences("distanceReach", ""));
    }

    @Test
    public void anotherAccountVerifiesItsOwnNumberOnThisDevice() throws Exception {
        SplashScreen.savePreferences("refId", "30001");
        RunApp app = RunApp.launch();
        // An account other than the one in refId is sent to number verification, which shows that
        // account's phone. refId keeps its old value.
        assertTrue(app.steps("type:et_email:greencross@chemist.example", "click:btn_login_button")
                .contains("9876543210"));
        assertTrue(app.activity() instanceof PhoneSignInVerificationActivity);
        assertEquals("30001", SplashScreen.getPreferences("refId", ""));
    }

    @Test
    public void loginChecksItsInput() throws Exception {
        RunApp app = RunApp.launch();
        EditText email = app.activity().findViewById(R.id.et_email);
        app.steps("click:btn_login_button");
        // Each click validates the field again, giving separate errors for an empty field, a
        // malformed address and a short number. An unknown but well-formed address gets no field
        // error; its message appears as screen text instead.
        assertEquals("Enter Email Id/phone", email.getError().toString());
        app.steps("type:et_email:rahul.example", "click:btn_login_button");
        assertEquals("Invalid Email", email.getError().toString());
        app.steps("type:et_email:98100", "click:btn_login_button");
        assertEquals("Invalid phone", email.getError().toString());
        assertTrue(app.steps("type:et_email:nobody@chemist.example", "click:btn_login_button")
                .contains("Invalid Email/Phone"));
        assertTrue(app.activity() instanceof SignInActivity);
    }

    @Test
    public void guestDeclinesThenAcceptsTheTerms() throws Exception {
        RunApp app = RunApp.launch();
        // Declining returns to sign-in. After accepting, partyId stays empty, so a guest reaches
        // search without an account.
        app.steps("click:tv_guest_user", "click:btn_decline");
        assertTrue(app.activity() instanceof SignInActivity);
        app.steps("click:tv_guest_user", "click:btn_accept");
        assertTrue(app.activity() instanceof SearchActivity);
        assertEquals("", SplashScreen.getPreferences("partyId", ""));
    }

    @Test
    public void userWithoutRefIdVerifiesTheNumberFirst() throws Exception {
        RunApp app = RunApp.launch();
        assertTrue(app.steps("type:et_email:rahul@delhimedicos.example", "click:btn_login_button")
                .contains("9810000001"));
        // Nothing is saved until btn_verify. Verifying shows a toast, opens the terms and sets
        // both partyId and refId to 30001.
        assertEquals("", SplashScreen.getPreferences("partyId", ""));
        String terms = app.steps("click:btn_verify");
        assertTrue(app.activity() instanceof TermsAndcondition);
        assertTrue(terms.contains("toast: Mobile Verified"));
        assertEquals("30001", SplashScreen.getPreferences("partyId", ""));
        assertEquals("30001", SplashScreen.getPreferences("refId", ""));
    }
}
