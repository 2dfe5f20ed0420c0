/*
 * Builds each list adapter against a plain Robolectric activity and a ListView parent, then checks
 * the row views that getView returns: labels, icons, colours, and how a recycled row is refilled.
 * item fills a product row, and text and icon read a row's TextView and the drawable resource
 * behind its form icon.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.pharmanxt.adapter.BandedItemSearch;
import com.aldalia.pharmanxt.adapter.CallAdapte;
import com.aldalia.pharmanxt.adapter.NewItemSearch;
import com.aldalia.pharmanxt.adapter.NewSaltMasterSearch;
import com.aldalia.pharmanxt.adapter.NewSupplierMasterSearch;
import com.aldalia.pharmanxt.adapter.NewpartySearch;
import com.aldalia.pharmanxt.adapter.PartySearchAdapter;
import com.aldalia.pharmanxt.adapter.Salt_Adapetr;
import com.aldalia.pharmanxt.getset.BandedArraryList;
import com.aldalia.pharmanxt.getset.ItemParty;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.getset.PartySearchModel;
import com.aldalia.pharmanxt.getset.SaltSetail;
import com.aldalia.pharmanxt.model.CompanySupplierModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    /**
     * JUnit creates a new test-class instance for every test method, so each test gets its own
     * activity and parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView parent = new ListView(activity);

    /** A product row as SearchActivity fills it from the search result. */
    private static NewItemDataset item(String name, String packing, String type, String mrp, String hsn, String gst) {
        // Strength and company are fixed values, and the expected product label (name, packing,
        // type) leaves both of them out.
        NewItemDataset d = new NewItemDataset();
        d.setItem_Name(name);
        d.setPacking(packing);
        d.setType(type);
        d.setMrp(mrp);
        d.setStrength("500mg");
        d.setCompany_Name("ACME");
        d.setHsn_text(hsn);
        d.setGst_text(gst);
        return d;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId returns the resource the drawable was loaded from, so icons can be
        // compared as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.tvtype)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void productRowShowsLabelsAndFormIconAndARecycledRowToastsItsOwnForm() {
        // With null and 0 as the last two arguments, prices are checked only for text here; the
        // next test passes "50" and 1 and checks the price colours.
        NewItemSearch adapter = new NewItemSearch(activity, R.layout.layout_inflator_item_search, Arrays.asList(
                item("Paracetamol", "10s", "TAB", "25.5", "HSN:3004", "GST:12%"),
                item("Cough Syrup", "100ml", "SYP", "80", "", "GST: 5%"),
                item("Balm", "25g", "", "40", "", "")), null, 0);
        View row = adapter.getView(0, null, parent);
        // The label joins name, packing and type with spaces, and the MRP gets a "Rs." prefix.
        assertEquals("Paracetamol 10s TAB", text(row, R.id.tvproductname));
        assertEquals("Rs.25.5", text(row, R.id.tv_mrp));
        assertEquals("HSN:3004", text(row, R.id.tv_hsn_code));
        assertEquals("GST:12%", text(row, R.id.tv_gst_txt));
        assertEquals(R.drawable.tabletnew, icon(row));

        // Passing the row back as convertView must return that same view, so every field has to be
        // rewritten for position 1. The empty HSN must clear the earlier "HSN:3004".
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("", text(row, R.id.tv_hsn_code));
        assertEquals("GST: 5%", text(row, R.id.tv_gst_txt));
        assertEquals(R.drawable.syrup, icon(row));
        // The toast must name the form of the row shown now (SYP becomes Syrup), not the TAB of
        // the row that first built the view.
        row.findViewById(R.id.tvtype).performClick();
        assertEquals("Syrup", ShadowToast.getTextOfLatestToast());

        // An empty type gives the otherover1 icon, and with empty packing and type the label is
        // just the name, with no trailing spaces.
        adapter.getView(2, row, parent);
        assertEquals("Balm", text(row, R.id.tvproductname));
        assertEquals(R.drawable.otherover1, icon(row));
    }

    @Test
    public void substitutePriceIsColouredAgainstTheProductPrice() {
        NewItemSearch adapter = new NewItemSearch(activity, R.layout.layout_inflator_item_search, Arrays.asList(
                item("A", "", "TAB", "50", "", ""), item("B", "", "TAB", "40", "", ""),
                item("C", "", "TAB", "0.0", "", "")), "50", 1);
        // Against the price "50", A at 50 is expected in redtext, B at 40 in textmrp, and C at 0.0
        // in gray.
        int[] expected = {activity.getResources().getColor(R.color.redtext),
                activity.getResources().getColor(R.color.textmrp), Color.GRAY};
        for (int i = 0; i < 3; i++) {
            TextView mrp = adapter.getView(i, null, parent).findViewById(R.id.tv_mrp);
            assertEquals(expected[i], mrp.getCurrentTextColor());
        }
    }

    @Test
    @Config(qualifiers = "de") // a decimal comma
    public void supplierRowShowsNameAddressAndDistanceRoundedInKm() {
        // The "de" qualifier sets a German locale, which formats numbers with a decimal comma by
        // default, yet the expected "3.5" keeps a decimal point.
        ItemParty p = new ItemParty();
        p.setPartyName("*CITY* MEDICOS");
        p.setAddress("N.A.");
        // 3.46 rounds to one decimal, 3.5, which is then shown above "Km" on the next line.
        p.setDistance_reach("3.46");
        View row = new NewpartySearch(activity, R.layout.fragment_supplier, Collections.singletonList(p))
                .getView(0, null, parent);
        // The asterisks are stripped from the name, and the address "N.A." is shown as empty.
        assertEquals("CITY MEDICOS", text(row, R.id.pName));
        assertEquals("", text(row, R.id.pAddress));
        assertEquals("3.5\nKm", text(row, R.id.tv_distance));
    }

    @Test
    public void dpcoRowShowsSkuBrandCompanyAndSubGroupInTheHeaderOrder() {
        BandedArraryList b = new BandedArraryList();
        b.setSKU("PARACETAMOL 500MG");
        b.setBrand("CALPOL");
        b.setCompany("GSK");
        b.setSUBGroup("ANALGESIC");
        // Columns are read by child index, so the children of the row layout must stay in header
        // order: SKU, brand, company, subgroup.
        ViewGroup row = (ViewGroup) new BandedItemSearch(activity, R.layout.layout_inflator_bandeitem_search,
                Collections.singletonList(b)).getView(0, null, parent);
        String[] columns = {"PARACETAMOL 500MG", "CALPOL", "GSK", "ANALGESIC"};
        for (int i = 0; i < columns.length; i++) {
            assertEquals(columns[i], ((TextView) row.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void listRowsShowTheirText() {
        // Asterisks are removed wherever they occur, including at the end, from both the name and
        // the address.
        CompanySupplierModel c = new CompanySupplierModel("1", "ABC*PHARMA*", "MAIN ROAD*", "", "", "", "", "", "");
        View row = new NewSupplierMasterSearch(activity, R.layout.company_search_item, Collections.singletonList(c))
                .getView(0, null, parent);
        assertEquals("ABCPHARMA", text(row, R.id.pName));
        assertEquals("MAIN ROAD", text(row, R.id.pAddress));

        SaltSetail s = new SaltSetail();
        // The HTML tags are rendered rather than shown, so the text read back has no markup.
        s.setSalt("<b>Paracetamol</b> 500mg");
        row = new Salt_Adapetr(activity, R.layout.salt_infulate, Collections.singletonList(s)).getView(0, null, parent);
        assertEquals("Paracetamol 500mg", text(row, R.id.tv_salts));

        PartySearchModel a = new PartySearchModel(), b = new PartySearchModel();
        a.setName("ONE");
        b.setName("TWO");
        PartySearchAdapter parties = new PartySearchAdapter(activity, R.layout.layout_inflator_partysearch_search, Arrays.asList(a, b));
        row = parties.getView(1, null, parent);
        assertEquals("TWO", text(row, R.id.tvproductname));
        // Only the second row's background is checked here, against the colour 0xF5F5F5F5.
        assertEquals(0xF5F5F5F5, ((ColorDrawable) row.getBackground()).getColor());

        // For both of these adapters the row view is the TextView itself, so it is cast directly
        // with no lookup by id.
        assertEquals("98765 43210", ((TextView) new CallAdapte(activity, R.layout.call_inflate,
                Collections.singletonList("98765 43210")).getView(0, null, parent)).getText().toString());
        assertEquals("Paracetamol", ((TextView) new NewSaltMasterSearch(activity, R.layout.salt_search_item,
                Collections.singletonList("Paracetamol")).getView(0, null, parent)).getText().toString());
    }
}
