/*
 * Walks from the search screen into a party's tabbed screen and a company's screens under
 * Robolectric. It checks their headers, tabs, rows, call choosers and the search inside a party
 * screen. Each test saves the signed-in preferences first and then launches RunApp itself. tab and
 * has are small helpers over the screen text that steps returns. The offline and permission cases
 * are set up through Robolectric shadows. The slow-load case holds background results with
 * RunApp.Slow until done is called.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.aldalia.pharmanxt.activity.CallChoosyActivity1;
import com.aldalia.pharmanxt.activity.PartyTabsActivity;
import com.aldalia.pharmanxt.activity.SplashScreen;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A party's screen, a company's screen (from a party and from the search), calls, party search. */
@RunWith(RobolectricTestRunner.class)
public class PartyJobsTest {

    /**
     * Runs before each test's own launch, so the launch finds partyId, refId and the reach already
     * stored.
     */
    @Before
    public void signedIn() {
        SplashScreen.savePreferences("partyId", "30001");
        SplashScreen.savePreferences("refId", "30001");
        SplashScreen.savePreferences("distanceReach", "50");
    }

    /** What the screen shows with tab n of its pager open. */
    private static String tab(RunApp app, int n) throws Exception {
        // Selects tab n the way a user does and returns the whole screen's text.
        return app.steps("tab:" + n);
    }

    /**
     * Fails on the first missing text, and the message shows that text together with the whole
     * screen.
     */
    private static void has(String screen, String... texts) {
        for (String t : texts) {
            assertTrue(t + " not in\n" + screen, screen.contains(t));
        }
    }

    @Test
    public void partyScreen_detailsTabsSearchAndShare() throws Exception {
        RunApp app = RunApp.launch();
        String s = app.steps("click:ll_supplier_search", "type:et_search1:drug", "row:lv_list_item:0");
        // The header shows the party's details with its mobile numbers joined by a comma, and the
        // first tab lists two companies.
        has(s, "Lajpat Nagar Drug House", "22 Central Market", "9810000004,9810000014", "01123000003",
                "ldh@drughouse.example", "www.drughouse.example", "(list of 2 rows)", "Medico Remedies");
        has(tab(app, 1), "Distributor");
        has(tab(app, 2), "(list of 2 rows)", "Allopathic");
        // iv_1 opens a web search for the party's name with its spaces turned into +. iv_2 shares
        // the store link through a chooser.
        app.steps("click:iv_1", "click:iv_2");
        assertEquals("http://www.google.com/#q=Lajpat+Nagar+Drug+House", app.outside.get(0).getDataString());
        Intent share = app.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.aldalia.pharmanxt"));
        // Offline the details don't load, and the web search has no name to look for.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Offline, the reopened party shows the no-internet message, and iv_1 starts nothing, so
        // outside still holds only the two earlier intents.
        has(app.steps("back", "row:lv_list_item:0", "click:iv_1"), "Internet is not available");
        assertEquals(2, app.outside.size());
    }

    @Test
    public void partyScreen_leftAndBackWhileLoadingListsEachCompanyOnce() throws Exception {
        RunApp app = RunApp.launch();
        app.steps("click:ll_supplier_search", "type:et_search1:drug");
        // The party's lists are still loading when the user opens the category search and comes back.
        RunApp.Slow loading = new RunApp.Slow();
        app.steps("row:lv_list_item:0", "click:iv_search", "back");
        // The held results are released only after the screen was left and returned to. settle
        // then lets them reach the UI.
        loading.done();
        app.settle();
        // Two rows rather than four shows that each company was added only once.
        has(app.steps(), "Lajpat Nagar Drug House", "(list of 2 rows)", "Medico Remedies");
    }

    @Test
    public void companyFromPartyTab_headerSuppliersNearAndProducts() throws Exception {
        RunApp app = RunApp.launch();
        // The first row of the party's company list opens that company's supplier and product
        // screen.
        String s = app.steps("click:ll_supplier_search", "type:et_search1:drug", "row:lv_list_item:0",
                "row:lv_partyiem:0");
        assertEquals("SupplierProductTabActivity", app.activity().getClass().getSimpleName());
        has(s, "Medico Remedies", "4 MIDC Andheri, Mumbai", "9822000202,9822000203", "care@medico.example",
                "(list of 3 rows)", "Delhi Medicos Distributors");
        has(tab(app, 1), "(list of 6 rows)", "Azinex 500");
    }

    @Test
    public void companySearch_headerTabsAndTheirRows() throws Exception {
        RunApp app = RunApp.launch();
        String s = app.steps("click:ll_company_search", "type:et_search1:zenith", "row:lv_list_item:0");
        has(s, "Zenith Healthcare", "31 Sector 5, Baddi", "9844000204", "www.zenith.example", "Lajpat Nagar Drug House");
        // Tapping a supplier of the company opens that party's screen.
        has(app.steps("row:lv_supplierList:0"), "Lajpat Nagar Drug House", "22 Central Market");
        app.steps("back");
        tab(app, 1);
        app.steps("row:lv_productList:0");
        assertEquals("SimpleTabsActivity", app.activity().getClass().getSimpleName());
        has(app.steps(), "Allercet");
        // Curezyme has no GST rate; the company's other products are listed all the same.
        app.steps("back", "back", "type:et_search1:cureline", "row:lv_list_item:0");
        has(tab(app, 1), "(list of 6 rows)", "Acidomp Gel");
    }

    @Test
    public void call_partyNumberDialled() throws Exception {
        RunApp app = RunApp.launch();
        String s = app.steps("click:ll_supplier_search", "type:et_search1:drug", "row:lv_list_item:0", "click:iv_call");
        has(s, "9810000004", "9810000014", "01123000003");
        // Row 2 is the third number, the landline, and it is called directly with ACTION_CALL.
        app.steps("row:lv_call:2");
        assertEquals(Intent.ACTION_CALL, app.outside.get(0).getAction());
        assertEquals("tel:01123000003", app.outside.get(0).getDataString());
    }

    @Test
    public void call_withoutPermissionTheChooserCloses() throws Exception {
        RunApp app = RunApp.launch();
        // Denied before the chooser opens, so the chooser has to ask for CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        app.steps("click:ll_company_search", "type:et_search1:medico", "row:lv_list_item:0", "click:iv_call");
        Activity chooser = app.activity();
        assertTrue(chooser instanceof CallChoosyActivity1);
        has(app.steps(), "9822000202", "02240000202");
        // A denial delivered for request code 1 closes the chooser, which leaves the company
        // screen on top.
        chooser.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_DENIED});
        app.settle();
        assertEquals("CompanyDetailsTabsActivity", app.activity().getClass().getSimpleName());
    }

    @Test
    public void partySearch_eachCategoryDoubleSpaceAndTap() throws Exception {
        RunApp app = RunApp.launch();
        app.steps("click:ll_supplier_search", "type:et_search1:drug", "row:lv_list_item:0", "click:iv_search");
        has(app.steps("type:et_search:karol bagh"), "(list of 1 rows)", "Karol Bagh Pharma Agency");
        String none = app.steps("type:et_search:zzqx");
        assertFalse(none, none.contains("Karol Bagh"));
        // Each category button changes the field the text is matched on: area, pincode or city.
        has(app.steps("click:rv_area", "type:et_search:rohini"), "(list of 1 rows)", "Rohini Medical Agencies");
        has(app.steps("click:rv_pincode", "type:et_search:201301"), "(list of 1 rows)", "Noida Wellness Traders");
        // Four parties match the city text.
        has(app.steps("click:rv_city", "type:et_search:delhi"), "(list of 4 rows)");
        has(app.steps("type:et_search:new  delhi"), "Remove Double Space to search");
        // Tapping a found party opens its own party screen.
        app.steps("type:et_search:noida", "row:list_party:0");
        assertTrue(app.activity() instanceof PartyTabsActivity);
        has(app.steps(), "Noida Wellness Traders", "C-45 Sector 18");
    }
}
