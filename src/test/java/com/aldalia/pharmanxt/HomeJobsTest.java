/*
 * Runs the home and search screen from launch under Robolectric. It covers the product, salt,
 * supplier and company searches and the rows they open, the help and share items, the video
 * fragment, logout, the banner and ad pagers with their click counts, and the version check. Each
 * test signs in by writing preferences and calling RunApp.launch. The checks read the screen text
 * returned by steps, the intents kept in outside, and the app's SQLite tables through DataBase.
 * Tests that change TestApi's server data restore it in a finally block, so later tests see the
 * data unchanged.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aldalia.pharmanxt.activity.CompanyDetailsTabsActivity;
import com.aldalia.pharmanxt.activity.PartyTabsActivity;
import com.aldalia.pharmanxt.activity.SaltDetailsTabActivity;
import com.aldalia.pharmanxt.activity.SearchActivity;
import com.aldalia.pharmanxt.activity.SignInActivity;
import com.aldalia.pharmanxt.activity.SimpleTabsActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.activity.YoutubeActivity;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.DataBase;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The search lists and the rest of the home and search screen, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Starts as the signed-in supplier rahul (reach 50 km), as a login leaves the prefs. */
    private static RunApp signedIn() throws Exception {
        // distanceReach is the supplier reach in km that limits the supplier search.
        SplashScreen.savePreferences("partyId", "30001");
        SplashScreen.savePreferences("mName", "Delhi Medicos Distributors");
        SplashScreen.savePreferences("distanceReach", "50");
        return RunApp.launch();
    }

    /** A first start in a new process: SearchActivity's static banners-seen flag (kept between tests here) is false. */
    private static void newProcess() throws Exception {
        // The flag is private and static, so reflection is used to clear it. A static field keeps
        // its value between tests in the same JVM, and clearing it makes the next launch act as a
        // first start.
        Field f = SearchActivity.class.getDeclaredField("mInitialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    /**
     * Opens a new DataBase helper on the application and joins column 0 of every row with commas.
     * It returns an empty string when nothing matches and closes the cursor before returning.
     */
    private static String query(String sql) throws Exception {
        Cursor c = new DataBase(RuntimeEnvironment.getApplication()).open().getAll(sql);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            // The comma goes in only before the second and later values, so "701,702,703" has no
            // leading or trailing separator.
            out.append(out.length() > 0 ? "," : "").append(c.getString(0));
        }
        c.close();
        return out.toString();
    }

    @Test
    public void productTileListsMatchesWithLabelsAndIconAndOpensTheProduct() throws Exception {
        RunApp app = signedIn();
        // Two products match the text. Each row shows the price with a Rs. prefix and the HSN and
        // GST labels.
        String s = app.steps("click:ll_product_search", "type:et_search1:calp");
        assertTrue(s, s.contains("(list of 2 rows)") && s.contains("Calpara 500 10T TAB")
                && s.contains("Rs.15.50") && s.contains("HSN:30049099") && s.contains("GST:12%"));
        ListView list = app.activity().findViewById(R.id.lv_list_item);
        // The type icon is checked through the resource its drawable was made from. A tablet row
        // uses tabletnew.
        ImageView icon = list.getChildAt(0).findViewById(R.id.tvtype);
        assertEquals(R.drawable.tabletnew, shadowOf(icon.getDrawable()).getCreatedFromResId());
        s = app.steps("type:et_search1:zzqx");
        assertFalse(s, s.contains("Calpara"));
        // A single letter hides the list instead of searching.
        app.steps("type:et_search1:c");
        assertEquals(View.GONE, list.getVisibility());
        // The full text is typed again so there is a row to tap.
        app.steps("type:et_search1:calp", "row:lv_list_item:0");
        Intent i = app.activity().getIntent();
        assertEquals(SimpleTabsActivity.class, app.activity().getClass());
        // The tapped row passes its item, formula and company ids and its HSN and GST labels to
        // the product screen as string extras.
        assertEquals("10001 Calpara 500 5001 201 HSN:30049099 GST:12%", i.getStringExtra("cId") + " "
                + i.getStringExtra("iName") + " " + i.getStringExtra("iFid") + " " + i.getStringExtra("companyId")
                + " " + i.getStringExtra("hsnText") + " " + i.getStringExtra("gstText"));
    }

    @Test
    public void saltSearchFromTheDrawerOpensTheSalt() throws Exception {
        RunApp app = signedIn();
        String s = app.steps("click:nav_salt_search", "type:et_search1:parac");
        assertTrue(s, s.contains("(list of 1 rows)") && s.contains("Paracetamol"));
        app.steps("row:lv_list_item:0");
        assertEquals(SaltDetailsTabActivity.class, app.activity().getClass());
        assertEquals("401 Paracetamol", app.activity().getIntent().getStringExtra("saltId") + " "
                + app.activity().getIntent().getStringExtra("saltName"));
    }

    @Test
    public void supplierTileListsOnlySuppliersWithinReachAndOpensTheParty() throws Exception {
        RunApp app = signedIn();
        // The other supplier that matches the text is beyond the 50 km reach, so only one row
        // shows.
        String s = app.steps("click:ll_supplier_search", "type:et_search1:pharma");
        assertTrue(s, s.contains("(list of 1 rows)") && s.contains("Karol Bagh Pharma Agency") && !s.contains("Mumbai"));
        app.steps("row:lv_list_item:0");
        assertEquals(PartyTabsActivity.class, app.activity().getClass());
        assertEquals("30002", app.activity().getIntent().getStringExtra("pPid"));
    }

    @Test
    public void aLocationGrantedAtThePromptLimitsTheSupplierSearch() throws Exception {
        RunApp app = signedIn();
        // A new install: no location yet, and the permission is asked for on the first start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Clearing the stored coordinates makes the relaunch behave like a new install with no
        // location.
        SearchActivity.mLatitude = "";
        SearchActivity.mLongitude = "";
        app.steps("relaunch");
        // 11 is the request code the search screen uses when it asks for location.
        assertEquals(11, shadowOf(app.activity()).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by calling the callback directly with the same request code and a
        // granted result.
        app.activity().onRequestPermissionsResult(11, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        String s = app.steps("click:ll_supplier_search", "type:et_search1:pharma");
        // With the newly granted location, the far supplier is still left out.
        assertTrue(s, s.contains("(list of 1 rows)") && !s.contains("Mumbai"));
    }

    @Test
    public void companySearchFromTheDrawerOpensTheCompany() throws Exception {
        RunApp app = signedIn();
        String s = app.steps("click:nav_company_search", "type:et_search1:sunrise");
        assertTrue(s, s.contains("(list of 1 rows)") && s.contains("Sunrise Pharma Ltd"));
        app.steps("row:lv_list_item:0");
        Intent i = app.activity().getIntent();
        assertEquals(CompanyDetailsTabsActivity.class, app.activity().getClass());
        assertEquals("201 Sunrise Pharma Ltd www.sunrise.example 28.6139", i.getStringExtra("cid") + " "
                + i.getStringExtra("name") + " " + i.getStringExtra("website") + " " + i.getStringExtra("lat"));
        app.steps("back");
        // The next search's answer is in before the screen has taken it; a tap then still opens the row shown.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((EditText) app.activity().findViewById(R.id.et_search1)).setText("re");
        ListView list = app.activity().findViewById(R.id.lv_list_item);
        // The tap comes before settle, so the row it opens must be the one on screen, not a row
        // from the newer answer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // settle runs the queued work, including the start of the company screen.
        app.settle();
        assertEquals("Sunrise Pharma Ltd", app.activity().getIntent().getStringExtra("name"));
    }

    @Test
    public void helpItemsAndTheSoftwareLinkStartMailDialStoreAndWebPagesAndTheVideoScreen() throws Exception {
        RunApp app = signedIn();
        // Each help item starts an outside intent, recorded in order: mail, dial, store page and
        // then the software web link.
        app.steps("click:nav_help_center", "click:tvEmail", "click:nav_help_center", "click:tvCall",
                "click:nav_help_center", "click:tvUpdate", "click:rl_weblink");
        assertEquals("support@company.example tel:01100000000 market://details?id=com.aldalia.pharmanxt "
                        + "http://www.company.example/retail/pharmacy_software.html",
                app.outside.get(0).getData().getSchemeSpecificPart() + " " + app.outside.get(1).getDataString() + " "
                        + app.outside.get(2).getDataString() + " " + app.outside.get(3).getDataString());
        // The help number is called directly with ACTION_CALL, not handed to the dialler.
        assertEquals(Intent.ACTION_CALL, app.outside.get(1).getAction());
        assertEquals(Intent.ACTION_VIEW, app.outside.get(3).getAction());
        String s = app.steps("click:nav_help_center", "click:tvVideo");
        assertEquals(YoutubeActivity.class, app.activity().getClass());
        assertTrue(s, s.contains("Video C2NRnfwwzK4"));
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        RunApp app = signedIn();
        app.steps("click:nav_share");
        // Share goes through a chooser, so the send intent is read from EXTRA_INTENT.
        Intent send = app.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.aldalia.pharmanxt",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoButtonsPlaceTheHindiOrEnglishVideoAndBackInLandscapeLeavesFullscreen() throws Exception {
        RunApp app = signedIn();
        AppCompatActivity home = (AppCompatActivity) app.activity();
        // Each language button replaces the fragment in search_fragment. Its view is read as a
        // TextView naming the video it holds.
        app.steps("click:btn_hindi");
        Fragment video = home.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        assertEquals("Video NXoz6eS5qyA", ((TextView) video.getView()).getText().toString());
        app.steps("click:btn_english");
        video = home.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        assertEquals("Video C2NRnfwwzK4", ((TextView) video.getView()).getText().toString());
        // In landscape, back must only turn the screen back to portrait, and the app must not
        // exit.
        RuntimeEnvironment.setQualifiers("+land");
        String s = app.steps("back");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertFalse(s, s.contains("exit"));
    }

    @Test
    public void logoutResetsThePrefsAndOpensSignInNowAndOnTheNextStart() throws Exception {
        RunApp app = signedIn();
        // refId is set so the check below can show that logout keeps it while resetting the
        // others.
        SplashScreen.savePreferences("refId", "30001");
        app.steps("click:nav_logout");
        assertEquals(SignInActivity.class, app.activity().getClass());
        // After logout partyId reads 0, usertype 1, flag_ok false and mName empty (the default x
        // is not returned), while refId keeps 30001.
        assertEquals("0 1 false  30001", SplashScreen.getPreferences("partyId", "") + " "
                + SplashScreen.getPreferences("usertype", "") + " " + SplashScreen.getPreferences("flag_ok", "") + " "
                + SplashScreen.getPreferences("mName", "x") + " " + SplashScreen.getPreferences("refId", ""));
        // The relaunch shows the reset preferences also send the next start to sign-in.
        app.steps("relaunch");
        assertEquals(SignInActivity.class, app.activity().getClass());
    }

    @Test
    public void adsAreFetchedShownCountedAndTheClicksUploadedOnceOnTheFirstStartOfANewDay() throws Exception {
        newProcess();
        RunApp app = signedIn();
        // Three ad images are stored. The pager counts below split them into two banners and one
        // ad.
        assertEquals("701,702,703", query("select image_id from tbl_AdImage order by image_id"));
        ViewPager banners = app.activity().findViewById(R.id.pager);
        ViewPager ads = app.activity().findViewById(R.id.ad_pager);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(1, ads.getAdapter().getCount());
        ImageView first = banners.getChildAt(0).findViewById(R.id.iv_ad_image);
        assertEquals(64, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        String counts = "select final_count from tbl_AdImage where image_id in ('701','703') order by image_id";
        // These are the server's final counts before any click, kept so the upload below can be
        // checked against them.
        String[] uploaded = query(counts).split(",");
        // The step taps the first banner's image. With the direct click below, banner 701 gets two
        // clicks.
        app.steps("click:iv_ad_image");
        assertEquals("https://www.company.example/retail/", app.outside.get(0).getDataString());
        banners.getChildAt(0).performClick();
        ads.getChildAt(0).performClick();
        String clicks = "select type || ' ' || image_id || ' ' || count || ' ' || ref_id from tbl_ClickCount";
        // Clicks are counted per image in tbl_ClickCount with the user's refId: 2 for banner 701
        // and 1 for ad 703.
        assertEquals("BANNER 701 2 30001,ADS 703 1 30001", query(clicks));
        // A relaunch on the same day uploads nothing, so the local counts stay.
        app.steps("relaunch");
        assertEquals("BANNER 701 2 30001,ADS 703 1 30001", query(clicks));
        // The closed screen's banner no longer advances.
        int page = banners.getCurrentItem();
        // Waits 4.5 s of real time and then runs the looper. An unchanged page shows the closed
        // screen's timer was stopped.
        Thread.sleep(4500);
        app.idle();
        assertEquals(page, banners.getCurrentItem());
        ContentValues lastSync = new ContentValues();
        // An old last-sync date makes the next start the first one of a new day.
        lastSync.put("lastSyncDate", "01/01/2000");
        new DataBase(RuntimeEnvironment.getApplication()).open().update("tbl_AppSyncTime", lastSync, "1", "1", "", true);
        app.steps("relaunch");
        assertEquals("", query("select count from tbl_ClickCount"));
        // The upload adds the local counts to the server's and clears tbl_ClickCount. For example,
        // a final_count of 5 for 701 becomes 7.
        assertEquals((Integer.parseInt(uploaded[0]) + 2) + "," + (Integer.parseInt(uploaded[1]) + 1), query(counts));
    }

    @Test
    public void withNoBannerRowTheBannerTimerDoesNotCrash() throws Exception {
        // Both banners are made inactive, so the banner pager is empty while the ad pager still
        // has one page.
        JSONObject banner1 = TestApi.server.data().getJSONArray("ads").getJSONObject(0);
        JSONObject banner2 = TestApi.server.data().getJSONArray("ads").getJSONObject(1);
        banner1.put("is_active", "0");
        banner2.put("is_active", "0");
        try {
            newProcess();
            RunApp app = signedIn();
            assertEquals(0, ((ViewPager) app.activity().findViewById(R.id.pager)).getAdapter().getCount());
            assertEquals(1, ((ViewPager) app.activity().findViewById(R.id.ad_pager)).getAdapter().getCount());
            // Waiting past a timer tick with no banner pages passes as long as nothing throws.
            Thread.sleep(4500);
            app.idle();
        } finally {
            banner1.put("is_active", "1");
            banner2.put("is_active", "1");
        }
    }

    @Test
    public void versionCheckShowsTheUpdateDialogOnlyForAVersionTheDataMarksOld() throws Exception {
        // With the data's own versions, restored below as 1.2 and 1.3, no update dialog shows.
        String s = signedIn().steps();
        assertFalse(s, s.contains("A new version"));
        JSONObject v = TestApi.server.data().getJSONArray("app_versions").getJSONObject(0);
        // Raising both the minimum and the latest version to 1.4 makes the dialog appear with its
        // list of changes.
        v.put("min_supported", "1.4");
        v.put("latest", "1.4");
        try {
            RunApp app = signedIn();
            s = app.steps();
            assertTrue(s, s.contains("A new version of PharmaNxt is available") && s.contains("1.Faster search"));
            app.steps("click:btn_cancel");
            // Cancel on the update dialog closes the app, leaving no activity.
            assertNull(app.activity());
        } finally {
            v.put("min_supported", "1.2");
            v.put("latest", "1.3");
        }
    }
}
