/*
 * Drives the search screen's drawer items under Robolectric, with each test starting signed in
 * through saved preferences and moving through the app with RunApp steps, whose returned screen
 * text is checked for substrings. The HSN test also opens the written spreadsheet with jxl and
 * unwraps the view and mail intents recorded in outside. The DPCO test swaps the AsyncTask
 * executor so it can read the list between a page finishing and the screen taking it.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.aldalia.pharmanxt.activity.SplashScreen;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** From the drawer of the search screen: HSN export, DPCO list, feedback, rating, disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Launched again before each test, after the preferences are saved, so every test starts on
     * the search screen as the same user.
     */
    private RunApp app;

    @Before
    public void signedIn() throws Exception {
        // The Robolectric application is obtained before any preference is written to it.
        RuntimeEnvironment.getApplication();
        SplashScreen.savePreferences("partyId", "30001");
        SplashScreen.savePreferences("mName", "Rahul");
        SplashScreen.savePreferences("user_name", "rahul@delhimedicos.example");
        SplashScreen.savePreferences("user_phone", "9810000001");
        SplashScreen.savePreferences("distanceReach", "50");
        // Launch comes last because it reads the preferences saved just above.
        app = RunApp.launch();
    }

    @Test
    public void exportHsnCodesOfChosenCompanies() throws Exception {
        // Pressing next with no company chosen is refused with a message.
        assertTrue(app.steps("click:nav_download_hsn", "click:btn_next").contains("Please select at least one company"));
        String screen = app.steps("click:button3", "row:lv_company:1", "row:lv_company:3", "click:btn_next");
        assertTrue(screen, screen.contains("Selected List") && screen.contains("Medico Remedies\n")
                && screen.contains("Zenith Healthcare\n") && screen.contains("(list of 2 rows)"));
        // A fetch that fails, and a file that can't be written, are told and not shown as downloaded.
        JSONArray items = (JSONArray) TestApi.server.data().remove("items");
        screen = app.steps("click:tv_download", "click:button3");
        TestApi.server.data().put("items", items);
        assertTrue(screen, screen.contains("could not be downloaded") && !screen.contains("Open File"));
        // mkdirs on the full path makes a directory named like the spreadsheet, so the file can't
        // be written there. It is deleted before the download that must succeed.
        File dir = new File(Environment.getExternalStorageDirectory(), "HSN-Code/HSN-code.xls");
        dir.mkdirs();
        screen = app.steps("click:tv_download", "click:button3");
        dir.delete();
        assertTrue(screen, screen.contains("could not be downloaded") && !screen.contains("Open File"));
        // One download runs before the checked one, so the checked download writes over a file
        // that already exists.
        app.steps("click:tv_download", "click:button3");
        screen = app.steps("click:tv_download", "click:button3", "click:tv_open_file", "click:tv_email");
        assertTrue(screen, screen.contains("/HSN-Code/HSN-code.xls\n") && screen.contains("downloaded named HSN-code.xls"));
        Sheet sheet = Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(), "HSN-Code/HSN-code.xls")).getSheet(0);
        // 13 rows are one header row and 12 item rows. Column 0 gives the company name, from the
        // first item row to row 12.
        assertEquals(13, sheet.getRows());
        assertEquals("Company Name|Medico Remedies|Zenith Healthcare", sheet.getCell(0, 0).getContents() + "|"
                + sheet.getCell(0, 1).getContents() + "|" + sheet.getCell(0, 12).getContents());
        // Columns 1 to 3 of an item row hold the name, the HSN code and the GST rate.
        assertEquals("Azinex 500 30049099 12", sheet.getCell(1, 1).getContents() + " "
                + sheet.getCell(2, 1).getContents() + " " + sheet.getCell(3, 1).getContents());
        // Both intents went out wrapped in choosers, so the real intent is read from EXTRA_INTENT.
        // outside keeps them in the order they were started.
        Intent view = app.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        Intent mail = app.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is shared as a content URI under the app's provider authority, not as a file
        // path.
        Uri xls = Uri.parse("content://com.aldalia.pharmanxt.provider/external_root/HSN-Code/HSN-code.xls");
        assertEquals(xls, view.getData());
        assertEquals(xls, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void dpcoListPagesAndSearches() throws Exception {
        assertTrue(app.steps("click:nav_dcpo_items", "click:button2").contains("(list of 20 rows)"));
        ListView list = app.activity().findViewById(R.id.bannedlist_item);
        int[] held = new int[1];
        // The next page is in before the screen has taken it: the list still holds the 20 rows it shows.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            task.run();
            held[0] = list.getAdapter().getCount();
        });
        // Stopping at the end of the list loads a further page of 10, which gives 30 rows.
        assertTrue(app.steps("scroll:bannedlist_item").contains("(list of 30 rows)"));
        assertEquals(20, held[0]);
        String screen = app.steps("type:et_search1:antibiotic");
        assertTrue(screen, screen.contains("(list of 6 rows)") && screen.contains("AZICIN 250"));
        screen = app.steps("type:et_search1:zzqx");
        assertTrue(screen, screen.contains("--- toast: No data found") && !screen.contains("AZICIN"));
        // Two searches typed one after the other must end on the last text's result, with no rows
        // left over from the first.
        assertTrue(app.steps("type:et_search1:an", "type:et_search1:zzqx").contains("--- toast: No data found"));
        // Text with two spaces in a row is refused before any search runs.
        assertTrue(app.steps("type:et_search1:an  ti").contains("Remove Double Space to search"));
    }

    @Test
    public void sendFeedback() throws Exception {
        assertTrue(app.steps("click:nav_feedback", "click:ll_feedback_submit").contains("Please enter feedback."));
        // The message dialog from the empty submit is closed with confirm_button before typing.
        String screen = app.steps("click:confirm_button", "type:ed_feedback:Please add more syrups", "click:ll_feedback_submit");
        assertTrue(screen, screen.contains("SearchActivity") && screen.contains("--- toast: Feedback Sent"));
    }

    @Test
    public void rateTheApp() throws Exception {
        // The type step sets the rating bar to 4 stars.
        String screen = app.steps("click:nav_rate_us", "type:rb_rate_us:4", "type:et_review:Quick lookups",
                "click:btn_submit_rating");
        assertTrue(screen, screen.contains("--- toast: Thank you for rating"));
    }

    @Test
    public void readTheDisclaimer() throws Exception {
        // The full disclaimer text is read from resources so the screen can be compared against it
        // exactly.
        String text = app.activity().getString(R.string.dissclamer);
        assertTrue(app.steps("click:nav_disclaimer").contains("Disclamer \"PharmaNXT\"\n  TextView: " + text));
        // Back leaves the disclaimer and returns to the search screen.
        assertTrue(app.steps("click:btn_back").contains("SearchActivity"));
    }
}
