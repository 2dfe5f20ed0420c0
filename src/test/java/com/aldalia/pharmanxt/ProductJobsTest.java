/*
 * Opens a product's tabbed screen from the search under Robolectric and checks its salt,
 * substitute and supplier tabs, the error report form, and a salt's own screen. signedIn and
 * product reach these screens through RunApp steps. tab, row and texts read pages and rows
 * straight from the views, and texts flattens the visible TextViews in tree order. scrollToEnd
 * drives the paging, and RunApp.Slow holds results so a test can compare a list with its adapter
 * while a page is on its way. addTablets and removeTablets grow and shrink the server items and
 * are paired in finally blocks.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldalia.pharmanxt.activity.ErrorDialogActivity;
import com.aldalia.pharmanxt.activity.PartyTabsActivity;
import com.aldalia.pharmanxt.activity.SaltDetailsTabActivity;
import com.aldalia.pharmanxt.activity.SearchActivity;
import com.aldalia.pharmanxt.activity.SimpleTabsActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A product's salts, substitutes, suppliers and error report, and a salt's screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /** A signed-in user (reach in km) on the search screen. */
    private static RunApp signedIn(String reach) throws Exception {
        RuntimeEnvironment.getApplication();
        SplashScreen.savePreferences("partyId", "30001");
        SplashScreen.savePreferences("refId", "30001");
        SplashScreen.savePreferences("user_type", "3");
        // The reach is given in km. A reach of 1 leaves the supplier tab with nobody in reach.
        SplashScreen.savePreferences("distanceReach", reach);
        return RunApp.launch();
    }

    /** The product screen of the first product found for the text. */
    private static RunApp product(String reach, String text) throws Exception {
        RunApp app = signedIn(reach);
        // Searches with the default product search and opens the first row found.
        app.steps("type:et_search1:" + text, "row:lv_list_item:0");
        assertTrue(app.activity() instanceof SimpleTabsActivity);
        return app;
    }

    /** Selects tab n as a user does and returns its page. */
    private static View tab(RunApp app, int n) throws Exception {
        ViewPager pager = app.activity().findViewById(R.id.viewpager);
        app.steps("tab:" + n);
        // The page returned is the view of the adapter's fragment for position n.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView();
    }

    /** The texts of list row n (tapped when tap is set), each followed by "|". */
    private static String row(RunApp app, ListView list, int n, boolean tap) throws Exception {
        // getView builds a new row view with nothing recycled. A tap passes that view with n as
        // both the position and the id.
        View v = list.getAdapter().getView(n, null, list);
        if (tap) {
            list.performItemClick(v, n, n);
            // settle lets the tap's effects, such as a new screen, happen before the texts are
            // read.
            app.settle();
        }
        return texts(v);
    }

    /** The texts of the view's shown (VISIBLE) text views, each followed by "|". */
    private static String texts(View v) {
        // A hidden or gone view adds nothing, even through its children. A row with a name and a
        // hidden price therefore gives "name|".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        } else if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The type check in the loop condition stops a plain View that is not a TextView from
        // being walked.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Scrolls the list to its end (its last row in view) and lets it stop there. */
    private static void scrollToEnd(RunApp app, ListView list) throws Exception {
        // Selecting the last row brings the end of the list into view.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame, so the list lays out
        // The idle scroll state is sent by hand through the listener, as a stopped scroll would
        // send it, so the list loads its next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.settle();
    }

    /** Adds n tablets of the pantodom formula (pantoprazole, domperidone) to the replacement's data. */
    private static void addTablets(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Ids start at 19000, so all of them begin with the 190 that removeTablets looks for.
            // Each MRP is 50 + i, so the prices differ.
            TestApi.server.data().getJSONArray("items").put(new JSONObject().put("id", String.valueOf(19000 + i))
                    .put("name", "Pantotab " + i).put("company_id", "201").put("formula_id", "5006").put("type", "TAB")
                    .put("strength", "40MG").put("packing", "10T").put("mrp", String.valueOf(50 + i)).put("ptr", "40")
                    .put("hsn", "30049099").put("gst", "12"));
        }
    }

    /** Takes the tablets of addTablets out again. */
    private static void removeTablets() throws Exception {
        JSONArray items = TestApi.server.data().getJSONArray("items");
        // Walks backward so that removing an entry shifts only entries already checked.
        for (int i = items.length() - 1; i >= 0; i--) {
            if (items.getJSONObject(i).getString("id").startsWith("190")) {
                items.remove(i);
            }
        }
    }

    @Test
    public void productSaltsShowHowTheyWork() throws Exception {
        RunApp app = product("50", "calpara");
        View page = tab(app, 0);
        ListView salts = page.findViewById(R.id.lv_alternate);
        // Tapping a salt fills the information panel below the list.
        assertEquals("Paracetamol (500mg)|", row(app, salts, 0, true));
        String info = texts(page);
        assertTrue(info, info.contains("How it works|Blocks pain and fever signals in the brain.|Uses|Fever, headache, body pain.|"
                + "Who should not take it|People with severe liver disease.|"));
    }

    @Test
    public void substitutesSortedColouredByTypeAndPaged() throws Exception {
        RunApp app = product("50", "calpara");
        ListView subs = tab(app, 1).findViewById(R.id.lv_alternate);
        // The expected price text and text colour for each of the six rows, in the order shown.
        String[] mrp = {"11.75", "12.00", "18.20", "22.00", "35.00", "0.0"};
        int[] colour = {0xFF2E7D32, 0xFF2E7D32, 0xFFD32F2F, 0xFFD32F2F, 0xFFD32F2F, Color.GRAY};
        assertEquals(6, subs.getCount());
        for (int i = 0; i < 6; i++) {
            TextView price = subs.getAdapter().getView(i, null, subs).findViewById(R.id.tv_mrp);
            assertEquals("Rs." + mrp[i], price.getText().toString());
            assertEquals(colour[i], price.getCurrentTextColor());
        }
        // Six rows are all there is, so stopping at the end loads nothing more.
        scrollToEnd(app, subs);
        assertEquals(6, subs.getCount());
        // The tablet filter leaves 2 rows and the others filter leaves 1.
        app.activity().findViewById(R.id.btn_tablet).performClick();
        app.settle();
        assertEquals(2, subs.getCount());
        assertTrue(row(app, subs, 1, false).startsWith("Feverex 500 15T TAB|Medico Remedies|"));
        app.activity().findViewById(R.id.rl_others).performClick();
        app.settle();
        assertEquals(1, subs.getCount());
        row(app, subs, 0, true);
        // Tapping the substitute opens its product screen, whose header shows the price and the
        // strength with two spaces between them.
        assertEquals("Rs.12.00  500MG", ((TextView) app.activity().findViewById(R.id.tv_item_mrp)).getText().toString());
    }

    @Test
    public void saltsComeOnTheUiThreadAndAnEmptySectionHidesTheLastSaltsText() throws Exception {
        RunApp app = signedIn("50");
        app.steps("type:et_search1:pantodom");
        // Created before the row tap, so the product's salts are held until done is called.
        RunApp.Slow slow = new RunApp.Slow();
        app.steps("row:lv_list_item:0");
        View page = tab(app, 0);
        ListView salts = page.findViewById(R.id.lv_alternate);
        slow.done();
        // The salts have come but the UI thread has not taken them yet: the list and its adapter agree.
        assertEquals(salts.getCount(), salts.getAdapter().getCount());
        app.settle();
        assertEquals(2, salts.getCount());
        // Salt 7 is checked by name first, so a change in the data fails here rather than in the
        // panel check.
        JSONObject domperidone = TestApi.server.data().getJSONArray("salts").getJSONObject(7);
        assertEquals("Domperidone", domperidone.getString("name"));
        // With these two sections empty, the panel must not keep the previous salt's text. A word
        // from the first salt's entry is checked for this.
        domperidone.put("how_it_works", "").put("who_should_not_take", "");
        try {
            row(app, salts, 0, true);
            row(app, salts, 1, true);
            String info = texts(page);
            assertTrue(info, info.contains("Domperidone (10mg)|Uses|Nausea and vomiting.|") && !info.contains("allergic"));
        } finally {
            domperidone.put("how_it_works", "Helps the stomach empty faster.")
                    .put("who_should_not_take", "People with heart rhythm problems.");
        }
    }

    @Test
    public void substituteCategoriesShowOnlyTheirRowsAndPageOnTheUiThread() throws Exception {
        RunApp app = product("50", "pantodom");
        View page = tab(app, 1);
        ListView subs = page.findViewById(R.id.lv_alternate);
        TextView none = page.findViewById(R.id.tv_record);
        assertEquals(2, subs.getCount());
        app.steps("click:btn_syrup");
        // There are no syrups, so the list is empty and the no-record text shows. Choosing tablets
        // hides that text again.
        assertEquals(0, subs.getCount());
        assertEquals("No Record Found|", texts(none));
        app.steps("click:btn_tablet");
        assertEquals(1, subs.getCount());
        assertEquals("", texts(none));
        // 20 more tablets give 21 in all, so the tablet filter shows a first page of 20 and then a
        // second page of 1.
        addTablets(20);
        try {
            app.steps("click:btn_tablet");
            assertEquals(20, subs.getCount());
            RunApp.Slow slow = new RunApp.Slow();
            scrollToEnd(app, subs);
            slow.done();
            // The next page has come but the UI thread has not taken it yet: the list and its adapter agree.
            assertEquals(subs.getCount(), subs.getAdapter().getCount());
            app.settle();
            assertEquals(21, subs.getCount());
            // All covers the 21 tablets and one other product, 22 in total: 20 on the first page
            // and 22 after the next.
            app.steps("click:btn_all");
            assertEquals(20, subs.getCount());
            slow = new RunApp.Slow();
            scrollToEnd(app, subs);
            slow.done();
            assertEquals(subs.getCount(), subs.getAdapter().getCount());
            app.settle();
            assertEquals(22, subs.getCount());
        } finally {
            removeTablets();
        }
    }

    @Test
    public void suppliersNearbyOpenThePartyScreen() throws Exception {
        RunApp app = product("50", "calpara");
        ListView parties = tab(app, 2).findViewById(R.id.lv_alternate);
        assertEquals(3, parties.getCount());
        // The row shows the name, the address and the distance in km after a line break.
        assertEquals("Gurgaon Health Suppliers|55 MG Road|24.7\nKm|", row(app, parties, 2, false));
        assertTrue(row(app, parties, 1, true).startsWith("Karol Bagh Pharma Agency|"));
        assertTrue(app.activity() instanceof PartyTabsActivity);
        assertTrue(app.steps().contains("kbpharma@agency.example"));
        // The name filter (its bar is kept hidden) matches as the name is typed on, and a tap opens the party listed.
        app.steps("back");
        // The field is found in the page even though its bar is hidden. setText and then append
        // each change the text, and the filter follows each change.
        EditText search = tab(app, 2).findViewById(R.id.et_company_search);
        search.setText("gur");
        search.append("g");
        assertEquals(1, parties.getCount());
        assertTrue(row(app, parties, 0, true).startsWith("Gurgaon Health Suppliers|"));
        assertTrue(app.steps().contains("ghs@health.example"));
        // With a 1 km reach no supplier is in reach, so the tab shows its coming-soon text.
        RunApp far = product("1", "zenpara");
        assertEquals("Coming soon|", texts(tab(far, 2).findViewById(R.id.tv_record)));
    }

    @Test
    public void reportAnErrorAboutTheProduct() throws Exception {
        RunApp app = product("50", "calpara");
        app.steps("click:btn_report_error");
        assertTrue(app.activity() instanceof ErrorDialogActivity);
        assertTrue(app.steps("click:btn_form_submit").contains("Please enter the message !"));
        // Each refusal shows a message dialog that is closed with confirm_button. The message
        // keeps its double space, which this form accepts.
        assertTrue(app.steps("click:confirm_button", "type:et_form_edit_text:Wrong  MRP shown", "click:btn_form_submit")
                .contains("Please  select the  report  type !"));
        // Spinner position 1 chooses a report type, after which the submit goes through.
        String back = app.steps("click:confirm_button", "type:error_report_spinner:1", "click:btn_form_submit");
        assertTrue(back, back.contains("toast: Sucessfully Inserted Error Report"));
        // After it is sent, the form closes and the product screen is on top again.
        assertTrue(app.activity() instanceof SimpleTabsActivity);
    }

    @Test
    public void saltScreenShowsInformationAndProducts() throws Exception {
        RunApp app = signedIn("50");
        app.steps("click:ll_salt_search", "type:et_search1:paracet", "row:lv_list_item:0");
        assertTrue(app.activity() instanceof SaltDetailsTabActivity);
        assertTrue(texts(tab(app, 0)).contains("How it works|Blocks pain and fever signals in the brain.|"));
        ListView products = tab(app, 1).findViewById(R.id.lv_productList);
        // The salt has 10 products, which all fit on the first page, so the scroll below adds
        // none.
        assertEquals(10, products.getCount());
        scrollToEnd(app, products);
        assertEquals(10, products.getCount());
        // Row 9 is the last one, and tapping it opens that product's screen.
        assertTrue(row(app, products, 9, true).startsWith("Zenpara 500"));
        assertEquals("Zenpara 500 10T", ((TextView) app.activity().findViewById(R.id.tv_item_name)).getText().toString());
    }

    @Test
    public void saltProductsKeepEveryPageAndTheScreenMayBeLeftWhileTheyLoad() throws Exception {
        RunApp app = signedIn("50");
        addTablets(20);
        try {
            app.steps("click:ll_salt_search", "type:et_search1:pantopra", "row:lv_list_item:0");
            ListView products = tab(app, 1).findViewById(R.id.lv_productList);
            // The added tablets bring the salt to 23 products, with 20 on the first page.
            assertEquals(20, products.getCount());
            RunApp.Slow slow = new RunApp.Slow();
            // The user stops at the end again while the next page is on its way.
            scrollToEnd(app, products);
            // A second stop at the end while the page is still held must not add it twice. 23 rows
            // after release shows the first page was kept and the second added once.
            scrollToEnd(app, products);
            slow.done();
            app.settle();
            assertEquals(23, products.getCount());
            app.steps("back");
            slow = new RunApp.Slow();
            // The user leaves the salt's screen before its products come.
            app.steps("row:lv_list_item:0", "back");
            slow.done();
            app.settle();
            // The late results must not crash or open anything, so the search screen stays on top.
            assertTrue(app.activity() instanceof SearchActivity);
        } finally {
            removeTablets();
        }
    }
}
