package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewItemDataset;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product, salt, party, company, DPCO and HSN look-ups, through WebServicesnew against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesSearchTest {

    @BeforeClass
    public static void api() {
        TestApi.start();
    }

    /** The given field of every row, joined by commas. */
    private static String column(JSONArray rows, String key) throws Exception {
        // Keeps row order, so the result also checks sorting; an empty array gives an empty
        // string, and a null one throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            sb.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString(key));
        }
        return sb.toString();
    }

    @Test
    public void productSearch_noMatchGivesNoRows() throws Exception {
        // Name search ignores case and puts names that start with the text ahead of other matches.
        JSONArray rows = WebServicesnew.Itemsearch("CALPARA").getJsonArray();
        assertEquals("Calpara 500,Calpara Syrup", column(rows, "Item_Name"));
        // Others carries the HSN code and the GST rate joined by a semicolon, so the second part
        // is the rate.
        assertEquals("12", rows.getJSONObject(0).getString("Others").split(";")[1]);
        assertEquals("Sunrise Pharma Ltd", rows.getJSONObject(0).getString("Company_Name"));
        assertNull(WebServicesnew.Itemsearch("zzqx").getJsonArray());
    }

    @Test
    public void substitutesAllFormsAndOneForm() throws Exception {
        // Substitutes share the formula but exclude the item itself, ordered by rising MRP with
        // zero-MRP items last, then by name and id.
        NewItemDataset all = WebServicesnew.ItemParty("10001", "5001", "30001", "", "", "0", "20");
        assertEquals("10007,10006,10002,10003,10004,10005", column(all.getJsonArray(), "Item_ID"));
        // The sixth and last row is the zero-MRP substitute.
        assertEquals("0.0", all.getJsonArray().getJSONObject(5).getString("Mrp"));
        // Strengths are the distinct values in substitute order, gathered before paging.
        assertEquals("500MG", all.getStrengthArray().getJSONObject(0).getString("strength"));
        // Starting at index 20, past the six substitutes, leaves an empty page, seen as a null
        // array.
        assertNull(WebServicesnew.ItemParty("10001", "5001", "30001", "", "", "20", "20").getJsonArray());
        // Dosage forms are compared after mapping spellings such as TABLET to TAB, and MRP order
        // still holds within the form.
        assertEquals("10007,10002", column(WebServicesnew.ItemPartyWithType("10001", "5001", "TAB", null, 0, "20").getJsonArray(), "Item_ID"));
    }

    @Test
    public void saltSearchItemsAndDetails() throws Exception {
        // Salt names are searched by partial, case-insensitive text.
        assertEquals("401", column(WebServicesnew.getSaltDetailsMasterDetails("paracet").getJsonArray(), "SaltID"));
        // Items whose formula contains the salt, sorted by name and paged from index 0.
        JSONArray items = WebServicesnew.getSaltItems("401", "0", "20").getJsonArray();
        assertEquals(10, items.length());
        assertEquals("Calpara 500", items.getJSONObject(0).getString("ItemName"));
        // Salts are listed in the formula's own order, not sorted.
        assertEquals("402,401", column(WebServicesnew.SaltSearch("5002").getJsonArray(), "row_id"));
        assertEquals("Reduces the chemicals that cause pain and swelling.", WebServicesnew.SaltDescription("402", "30001", "", "",
                "SALT", "", "").getJsonArray().getJSONObject(0).getString("Howitwork"));
    }

    @Test
    public void suppliersWithinDistance_farPartyLeftOut() throws Exception {
        // With a position and a 50 km reach, farther parties are dropped; without a position,
        // every matching party comes back at distance 0 in name order.
        assertEquals("30002", column(WebServicesnew.getSupplierDetailsMasterDetails("pharma", "28.61", "77.20", "50").getJsonArray(), "ID"));
        assertEquals("30002,30007", column(WebServicesnew.getSupplierDetailsMasterDetails("pharma", "", "", "").getJsonArray(), "ID"));
        // Stockists are parties that list the item's company, within 30 km, nearest first.
        JSONArray stocking = WebServicesnew.ItemDetails("10001", "30001", "28.61", "77.20", "30").getJsonArray();
        assertEquals("30001,30002,30005", column(stocking, "Party_Id"));
        // Distance is rounded to two decimals, hence the small tolerance.
        assertEquals(4.74, Double.parseDouble(stocking.getJSONObject(1).getString("Distance_Reach")), 0.01);
    }

    @Test
    public void partyDetailsAndItsThreeLists() throws Exception {
        JSONArray party = WebServicesnew.partydescription("30001", "30001", "", "", "PARTY", "", "").getJsonArray();
        // Both mobiles are joined as "first, second" when the second is present.
        assertEquals("9810000001, 9810000011", party.getJSONObject(0).getString("Mobile"));
        assertEquals("Connaught", party.getJSONObject(0).getString("Area"));
        // The party's companies are sorted by company name, not by id.
        assertEquals("202,201", column(WebServicesnew.partyitemdescription("30001").getJsonArray(), "row_id"));
        // Deals-in and company-type names keep the party's stored order.
        assertEquals("Allopathic,Surgical", column(WebServicesnew.dealsInByParty("30001").getJsonArray(), "Name"));
        assertEquals("Distributor,Stockist", column(WebServicesnew.companyTypesByParty("30001").getJsonArray(), "Name"));
    }

    @Test
    public void companySearchSuppliersAndProducts() throws Exception {
        assertEquals("204", column(WebServicesnew.getCompaniesDetailsMasterDetails("zenith").getJsonArray(), "CompanyId"));
        // Parties listing the company within 50 km, nearest first, with ties broken by name.
        assertEquals("30003,30004,30005", column(WebServicesnew.ItemDetailsByCompany("204", "28.61", "77.20", "50").getJsonArray(), "ID"));
        JSONArray products = WebServicesnew.getCompanyItems("204").getJsonArray();
        // Products are sorted by name, ignoring case.
        assertEquals("Allercet,Allercet Syrup,Ibupar Plus,Moxclav 625,Moxclav Injection,Zenpara 500", column(products, "Name"));
        assertEquals("12", products.getJSONObject(0).getString("gst_taxper"));
    }

    @Test
    public void partySearchByCity() throws Exception {
        // City search is a case-insensitive substring match over parties in name order.
        assertEquals("30001,30002,30003,30006", column(WebServicesnew.PartyDetails("delhi", "City").getJsonArray(), "Id"));
    }

    @Test
    public void dpcoPagesByIdAndSearch() throws Exception {
        // Up to 20 rows with an ID at or above the index, in data order; empty text matches every
        // row.
        JSONArray first = WebServicesnew.BannedItem("", "0").getJsonArray();
        assertEquals(20, first.length());
        assertEquals("20", first.getJSONObject(19).getString("ID"));
        // From ID 21 on, only ten rows remain.
        assertEquals(10, WebServicesnew.BannedItem("", "21").getJsonArray().length());
        // Text is matched case-insensitively across SKU, brand, company and subgroup, and the
        // 20-row cap still applies.
        assertEquals("3,5,13,15,23,25", column(WebServicesnew.BannedItem("antibiotic", "0").getJsonArray(), "ID"));
    }

    @Test
    public void hsnCodesOfChosenCompanies() throws Exception {
        // Lists every company once.
        assertEquals(4, WebServicesnew.companyDetails().getJsonArray().length());
        // Items of the listed companies, ordered by company name and then product name.
        JSONArray rows = WebServicesnew.companyItemDetailsInfo("201,202", "0").getJsonArray();
        assertEquals(10, rows.length());
        assertEquals("Medico Remedies", rows.getJSONObject(0).getString("name"));
        assertEquals("30049099", rows.getJSONObject(0).getString("HSN_CODE"));
        assertEquals(23, WebServicesnew.companyItemDetailsInfo("", "1").getJsonArray().length());
    }
}
