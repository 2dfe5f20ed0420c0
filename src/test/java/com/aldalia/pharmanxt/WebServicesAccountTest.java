package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.CombineDataSetNew;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, registration, messages, ads and the version check, through WebServicesnew against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesAccountTest {

    @BeforeClass
    public static void api() {
        TestApi.start();
    }

    @Test
    public void loginByEmailOrMobile_unknownHasNoPartyId() {
        CombineDataSetNew user = WebServicesnew.login("Rahul@DelhiMedicos.example");
        assertEquals("30001", user.getPartyId());
        assertEquals("rahul@delhimedicos.example", user.getUserID());
        assertEquals("50", user.getDistanceReach());
        // Input without an @ and with at least ten digits is treated as a mobile and matched on
        // its last ten digits.
        assertEquals("Green Cross Chemist", WebServicesnew.login("9876543210").getName());
        assertNull(WebServicesnew.login("9000000000").getPartyId());
    }

    @Test
    public void registerThenLoginSeesItThenUpdate() throws Exception {
        JSONObject data = WebServicesnew.register("New Chemist", "new@chemist.example", "9999900000", "Asha", "9999900000",
                "28.60", "77.21", "1 Park Road", "20", "110002", "0").getJsonObject().getJSONObject("Data");
        assertEquals("successfully registered", data.getString("Result"));
        // Logging in by the new mobile must find that same party id.
        assertEquals(data.getString("RefID"), WebServicesnew.login("9999900000").getPartyId());
        // E-mail is checked before mobile and ignores case, so this upper-case variant is refused
        // even with a fresh mobile.
        assertEquals("Email already registered", WebServicesnew.register("Other", "NEW@chemist.example", "9999900001", "",
                "", "", "", "", "50", "", "0").getJsonObject().getJSONObject("Data").getString("Result"));
        // Passing the RefID as the last argument updates the user with that party id, overwriting
        // the name and the other fields.
        assertEquals("successfully updated", WebServicesnew.register("Renamed Chemist", "new@chemist.example", "9999900000",
                "Asha", "9999900000", "28.60", "77.21", "1 Park Road", "20", "110002", data.getString("RefID"))
                .getJsonObject().getJSONObject("Data").getString("Result"));
        assertEquals("Renamed Chemist", WebServicesnew.login("new@chemist.example").getName());
    }

    @Test
    public void forgetPassword() {
        // Reset requests are matched like logins, by e-mail or by the last ten digits of a mobile.
        assertEquals("Password Sent Sucessfully", WebServicesnew.forgetPassword("rahul@delhimedicos.example").getResultpaswrd());
        assertEquals("Email/Mobile not registered", WebServicesnew.forgetPassword("9000000000").getResultpaswrd());
    }

    @Test
    public void feedbackErrorReportAndRating() {
        assertEquals("Sucessfully Inserted Feedback", WebServicesnew.userfeedback("30001", "3", "Good%20app").getResultpaswrd());
        assertFalse(WebServicesnew.errorReport("30001", "3", "Wrong%20MRP", "1", "10001").getResultpaswrd().isEmpty());
        assertEquals("Sucess", WebServicesnew.userAppRating("5", "Nice", "Rahul", "9810000001", "").getStatus());
    }

    @Test
    public void adsAndClickUpload() throws Exception {
        // An empty date means no date filter: every active ad of the requested kind, in data
        // order.
        JSONArray ads = WebServicesnew.getAdImages("").getJsonArray();
        assertEquals(3, ads.length());
        assertEquals("BANNER", ads.getJSONObject(0).getString("AdType"));
        assertEquals("ADS", ads.getJSONObject(2).getString("AdType"));
        byte[] png = Base64.decode(ads.getJSONObject(0).getString("IMAGE"), Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));

        assertNotNull(WebServicesnew.uploadAdImagesClickData(
                "Select 2,701,30001,''2024-05-01 10:00:00'',''Rahul'',''PharmaNxtApp'',3,''message''"));
        // With a date, only ads whose creation-time string sorts at or before it are listed; the
        // sum below assumes row 0 of both answers is ad 701.
        JSONObject first = WebServicesnew.getAdImages("2024-01-15 24:10:00").getJsonArray().getJSONObject(0);
        assertEquals("701", first.getString("ID"));
        // Compared against the first read, so the check holds however many clicks earlier tests in
        // the sandbox added.
        assertEquals(Integer.parseInt(ads.getJSONObject(0).getString("FINALCOUNT")) + 3, first.getInt("FINALCOUNT"));
    }

    @Test
    public void versionCheck() throws Exception {
        JSONObject current = new JSONObject(WebServicesnew.getItemVersion("1.3", "pharmanxt"));
        assertEquals("Sucess", current.getString("Status"));
        assertEquals("0", current.getString("IsUpdate"));
        // This version is below the minimum supported one, so the answer is 2.
        assertEquals("2", new JSONObject(WebServicesnew.getItemVersion("1.0", "pharmanxt")).getString("IsUpdate"));
    }
}
