/*
 * Drives the account screens end to end under Robolectric through RunApp. RunApp's steps take
 * "click:<id>" and "type:<id>:<text>" strings, and the result can be searched with contains for
 * the messages the app shows. Some tests also call WebServicesnew directly once TestApi is
 * started. State passes between screens and tests through SplashScreen preferences, which the
 * tests both seed and read.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;

import android.provider.Settings;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.aldalia.pharmanxt.activity.PhoneSignUpVerificationActivity;
import com.aldalia.pharmanxt.activity.SearchActivity;
import com.aldalia.pharmanxt.activity.SignInActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.activity.TermsAndcondition;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Register, verify the number, update the profile, forgot password, location. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * When error is true, this reads the error of a view in the current activity, and otherwise it
     * reads the view's shown text. String.valueOf turns a missing error into "null", so the
     * equality check fails instead of throwing.
     */
    private static String text(RunApp app, int id, boolean error) {
        TextView v = app.activity().findViewById(id);
        return String.valueOf(error ? v.getError() : v.getText());
    }

    @Test
    public void newPharmacyRegistersFromTheSignInLinkAndCanLogIn() throws Exception {
        RunApp app = RunApp.launch();
        // Each test registers with its own email and number, ending 61 to 64, while 9810000001 is
        // the number the verification test expects the app to reject as already registered.
        app.steps("click:tv_register", "type:et_input_name:Asha Medicals", "type:et_input_email:asha.j6@example.com",
                "type:et_input_mobile:9855500061", "click:tv_verify", "click:btn_verify");
        // After verification and before submitting, the sign-up screen is expected to show the
        // device latitude, 28.6139.
        assertEquals("28.6139", text(app, R.id.tv_latitude, false));
        assertTrue(app.steps("click:rl_signup").contains("successfully registered"));
        // The refId saved at registration must equal the partyId saved at login, which links the
        // two flows.
        String refId = SplashScreen.getPreferences("refId", "");
        // confirm_button closes the success alert, and only then are the login fields filled.
        app.steps("click:confirm_button", "type:et_email:asha.j6@example.com", "click:btn_login_button");
        assertTrue(app.activity() instanceof TermsAndcondition);
        assertEquals(refId, SplashScreen.getPreferences("partyId", ""));
    }

    @Test
    public void registrationChecksItsInputInOrder() throws Exception {
        RunApp app = RunApp.launch();
        app.steps("click:tv_register", "type:et_input_name: ", "click:rl_signup");
        assertEquals("Fill name !", text(app, R.id.et_input_name, true));
        app.steps("type:et_input_name:Asha", "click:rl_signup");
        assertEquals("Fill email !", text(app, R.id.et_input_email, true));
        app.steps("type:et_input_email:asha.example", "click:rl_signup");
        assertEquals("Invalid email!", text(app, R.id.et_input_email, true));
        app.steps("type:et_input_email:asha2.j6@example.com", "click:rl_signup");
        assertEquals("Fill mobile!", text(app, R.id.et_input_mobile, true));
        app.steps("type:et_input_mobile:98555", "click:rl_signup");
        assertEquals("Invalid phone!", text(app, R.id.et_input_mobile, true));
        assertTrue(app.steps("type:et_input_mobile:9855500062", "click:rl_signup").contains("Please verify the phone"));
        app.steps("click:tv_verify", "click:btn_verify", "type:et_search_within:3", "click:rl_signup");
        assertEquals("Search Within Range between 5-100 KMs !", text(app, R.id.et_search_within, true));
    }

    @Test
    public void registrationAsksForLocationOnceAndTakesAnApproximateOne() throws Exception {
        RunApp app = RunApp.launch();
        Application phone = RuntimeEnvironment.getApplication();
        // Denying both location permissions before opening sign-up means the screen has to ask for
        // them.
        shadowOf(phone).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.steps("click:tv_register");
        Activity signUp = app.activity();
        ShadowActivity.PermissionsRequest asked = shadowOf(signUp).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        // the permission dialog pauses the screen, which resumes when the user has answered
        Instrumentation dialog = InstrumentationRegistry.getInstrumentation();
        dialog.callActivityOnPause(signUp);
        dialog.callActivityOnResume(signUp);
        assertSame(asked, shadowOf(signUp).getLastRequestedPermission());
        // Only coarse location is granted, yet after the next resume and settle the latitude still
        // appears, so an approximate fix is enough.
        shadowOf(phone).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        dialog.callActivityOnPause(signUp);
        dialog.callActivityOnResume(signUp);
        app.settle();
        assertEquals("28.6139", text(app, R.id.tv_latitude, false));
    }

    @Test
    public void verifyingDuringRegistrationLocksTheNumber() throws Exception {
        RunApp app = RunApp.launch();
        // Verifying a number that already exists is expected to show the service's refusal and
        // stay on the form.
        assertTrue(app.steps("click:tv_register", "type:et_input_mobile:9810000001", "click:tv_verify")
                .contains("Mobile already exists"));
        app.steps("type:et_input_mobile:9855500063", "click:tv_verify");
        // A new number opens the verification screen, and returning from it turns the label to
        // Verified and disables the mobile field so the number cannot change.
        assertTrue(app.activity() instanceof PhoneSignUpVerificationActivity);
        app.steps("click:btn_verify");
        assertEquals("Verified", text(app, R.id.tv_verify, false));
        assertFalse(app.activity().findViewById(R.id.et_input_mobile).isEnabled());
    }

    @Test
    public void profileUpdateIsPrefilledAndStored() throws Exception {
        // TestApi must be started before WebServicesnew is called directly. The RefID comes from
        // the Data object of the registration answer.
        TestApi.start();
        JSONObject reg = WebServicesnew.register("Bina Chemists", "bina.j6@example.com", "9855500064", "Bina",
                "9855500064", "28.6", "77.2", "Old Road", "20", "110001", "0").getJsonObject().getJSONObject("Data");
        // Seeding these five preferences makes the launch start as the registered party, so the
        // edit icon is there to click.
        SplashScreen.savePreferences("partyId", reg.getString("RefID"));
        SplashScreen.savePreferences("refId", reg.getString("RefID"));
        SplashScreen.savePreferences("mName", "Bina Chemists");
        SplashScreen.savePreferences("user_name", "bina.j6@example.com");
        SplashScreen.savePreferences("user_phone", "9855500064");
        RunApp app = RunApp.launch();
        app.steps("click:iv_edit");
        assertEquals("Bina Chemists", text(app, R.id.et_input_name, false));
        // The verify link is clicked before changing the address, and the submit must then report
        // success.
        assertTrue(app.steps("click:tv_verify", "type:et_address:New Road 5", "click:rl_signup")
                .contains("successfully updated"));
        // The new address must appear both in the local "Addr" preference and in a fresh login
        // answer from the service.
        assertEquals("New Road 5", SplashScreen.getPreferences("Addr", ""));
        assertEquals("New Road 5", WebServicesnew.login("bina.j6@example.com").getAddress());
    }

    @Test
    public void forgotPasswordChecksInputAndAnswers() throws Exception {
        RunApp app = RunApp.launch();
        // Forgot password checks its input in this order: empty input, a digit string that is not
        // a full number ("98100"), text without an email form, an unknown address, and finally a
        // known number. Success returns to the sign-in screen.
        app.steps("click:tv_forget_password", "click:btn_forget_password_submit");
        assertEquals("Fill email or mobile !", text(app, R.id.et_user_phone, true));
        app.steps("type:et_user_phone:98100", "click:btn_forget_password_submit");
        assertEquals("Invalid number!", text(app, R.id.et_user_phone, true));
        app.steps("type:et_user_phone:rahul.example", "click:btn_forget_password_submit");
        assertEquals("Invalid email!", text(app, R.id.et_user_phone, true));
        assertTrue(app.steps("type:et_user_phone:nobody@chemist.example", "click:btn_forget_password_submit")
                .contains("Email/Mobile not registered"));
        assertTrue(app.steps("type:et_user_phone:9876543210", "click:btn_forget_password_submit")
                .contains("Password Sent Sucessfully"));
        assertTrue(app.activity() instanceof SignInActivity);
    }

    @Test
    public void searchScreenTakesTheLocationOrAsksToTurnItOn() throws Exception {
        // With partyId saved, the launch goes past sign-in.
        SplashScreen.savePreferences("partyId", "30001");
        // mLatitude is a static field that outlives a launch, so it is cleared before each launch
        // to show that the launch fills it again.
        SearchActivity.mLatitude = "";
        RunApp.launch();
        assertEquals("28.6139", SearchActivity.mLatitude);
        assertEquals("77.209", SearchActivity.mLongitude);
        SearchActivity.mLatitude = "";
        // With location reported as off, the first intent that leaves the app must open the system
        // location settings, and the latitude must stay empty.
        System.setProperty("app.location", "off");
        try {
            RunApp app = RunApp.launch();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, app.outside.get(0).getAction());
            assertEquals("", SearchActivity.mLatitude);
        } finally {
            // Clearing the property in finally lets later tests see location as on again, even
            // when an assertion fails.
            System.clearProperty("app.location");
        }
    }
}
