/*
 * Fixed sample rows kept as public static String arrays and grouped by name into salesman, product
 * and party sets. Within each group every array holds the same values, so the numbered variants
 * differ only in their names.
 */
package com.aldalia.pharmanxt.utility;

public class DummyData {
    /**
     * Salesman rows have four entries each. The arrays are separate objects with identical
     * contents, and because they are public and non-final, any caller can change an element or
     * replace the whole array.
     */
    public static String [] str__SalesmanMaster0 = {"100","DELHI","MANAGER1","MANA57"};
    public static String [] str__SalesmanMaster1 = {"100","DELHI","MANAGER1","MANA57"};
    public static String [] str__SalesmanMaster2 = {"100","DELHI","MANAGER1","MANA57"};
    public static String [] str__SalesmanMaster3 = {"100","DELHI","MANAGER1","MANA57"};
    /**
     * Product rows have seven entries. All of them are strings, including the numeric ones, so a
     * caller must parse any value it needs as a number.
     */
    public static String [] str_ProductMaster0 = {"100","DELHI","#7","CONCOR  5 NEW 10T","E.MERK PVT.LTD.","500","R:32.83"};
    public static String [] str_ProductMaster1 = {"100","DELHI","#7","CONCOR  5 NEW 10T","E.MERK PVT.LTD.","500","R:32.83"};
    public static String [] str_ProductMaster2 = {"100","DELHI","#7","CONCOR  5 NEW 10T","E.MERK PVT.LTD.","500","R:32.83"};
    public static String [] str_ProductMaster3 = {"100","DELHI","#7","CONCOR  5 NEW 10T","E.MERK PVT.LTD.","500","R:32.83"};
    public static String [] str_ProductMaster4 = {"100","DELHI","#7","CONCOR  5 NEW 10T","E.MERK PVT.LTD.","500","R:32.83"};
    public static String [] str_ProductMaster5 = {"100","DELHI","#7","CONCOR  5 NEW 10T","E.MERK PVT.LTD.","500","R:32.83"};
    public static String [] str_ProductMaster6 = {"100","DELHI","#7","CONCOR  5 NEW 10T","E.MERK PVT.LTD.","500","R:32.83"};
    /**
     * Party rows have six entries, and the last one is the text "0" rather than a number.
     */
    public static String [] str_PartyMaster0 = {"100","DELHI","#7","GREENLEAF PHARMACY","12 MARKET ROAD  RIVERTOWN","0"};
    public static String [] str_PartyMaster1 = {"100","DELHI","#7","GREENLEAF PHARMACY","12 MARKET ROAD  RIVERTOWN","0"};
    public static String [] str_PartyMaster2 = {"100","DELHI","#7","GREENLEAF PHARMACY","12 MARKET ROAD  RIVERTOWN","0"};
    public static String [] str_PartyMaster3 = {"100","DELHI","#7","GREENLEAF PHARMACY","12 MARKET ROAD  RIVERTOWN","0"};
    public static String [] str_PartyMaster4 = {"100","DELHI","#7","GREENLEAF PHARMACY","12 MARKET ROAD  RIVERTOWN","0"};
    public static String [] str_PartyMaster5 = {"100","DELHI","#7","GREENLEAF PHARMACY","12 MARKET ROAD  RIVERTOWN","0"};


}
