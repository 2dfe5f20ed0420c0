/*
 * Checks the DataBase wrapper through inserts, updates and deletes on tbl_ClickCount. It also
 * checks the compress1/decompress pair behind CompData text, the 24-hour timestamp in the hour
 * after midnight, and PermissionUtil.verifyPermissions. Only the time-zone test changes shared
 * state, and it restores the default zone in finally.
 */
package com.aldalia.pharmanxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.aldalia.pharmanxt.activity.PermissionUtil;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.DataBase;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.Arrays;
import java.util.Base64;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store, the CompData encoding and the permission rule that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static ContentValues click(String imageId, int count) {
        ContentValues cv = new ContentValues();
        cv.put("image_id", imageId);
        cv.put("count", count);
        return cv;
    }

    /**
     * Closing the cursor after counting keeps repeated counts from leaving cursors open.
     */
    private static int count(DataBase db, String qry) {
        Cursor c = db.getAll(qry);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void dataBaseCreatesItsTablesAndKeepsRows() throws Exception {
        // open returns the database, which allows the chain. A fresh store must hold the four
        // tables, all of them empty.
        DataBase db = new DataBase(RuntimeEnvironment.getApplication()).open();
        for (String t : new String[] {"tbl_User", "tbl_AdImage", "tbl_ClickCount", "tbl_AppSyncTime"}) {
            assertEquals(t, 0, count(db, "select * from " + t));
        }
        // This inserts img1 to img5 with counts 1 to 5; the later deletes by _id rely on these
        // rows being numbered 1 to 5.
        for (int i = 1; i <= 5; i++) {
            db.insert("tbl_ClickCount", click("img" + i, i));
        }
        assertEquals(5, count(db, "select * from tbl_ClickCount"));
        // getInt is read straight away, so getSingle is expected to return a cursor already placed
        // on its first row.
        Cursor one = db.getSingle("select count from tbl_ClickCount where image_id='img3'");
        assertEquals(3, one.getInt(0));
        one.close();

        // update: stCol true pastes the id, false binds it
        assertTrue(db.update("tbl_ClickCount", click("img1", 10), "image_id", "'img1'", "", true));
        assertTrue(db.update("tbl_ClickCount", click("img2", 20), "image_id", "", "img2", false));
        assertFalse(db.update("tbl_ClickCount", click("x", 1), "image_id", "", "none", false));
        // The condition keeps rows where count equals the digit times 10. img1 with 10 and img2
        // with 20 match, while img3 with 3 does not, which gives 2.
        assertEquals(2, count(db, "select * from tbl_ClickCount where count = substr(image_id, 4) * 10"));

        // delete: stCol true uses the numeric id, false the bound text
        assertTrue(db.delete("tbl_ClickCount", "_id", 5, "", true));
        assertTrue(db.delete("tbl_ClickCount", "image_id", 0, "img4", false));
        assertFalse(db.delete("tbl_ClickCount", "_id", 5, "", true));
        assertEquals(3, count(db, "select * from tbl_ClickCount"));

        // deleteMultiple: IN deletes the listed rows, NOT IN keeps only them
        assertTrue(db.deleteMultiple("tbl_ClickCount", "_id", "1", true));
        assertTrue(db.deleteMultiple("tbl_ClickCount", "_id", "3", false));
        Cursor left = db.getSingle("select _id from tbl_ClickCount");
        assertEquals(1, left.getCount());
        assertEquals(3, left.getInt(0));
        left.close();
        assertTrue(db.deleteAll("tbl_ClickCount"));
        db.close();
    }

    @Test
    public void compDataRoundTrip() throws Exception {
        String json = "{\"Data\":{\"LstItem\":[{\"Item_Name\":\"PARACETAMOL 500 MG\",\"Mrp\":\"12.5\"}]}}";
        // Two hundred copies make the input long enough to cross the chunk and line sizes named
        // below.
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            big.append(json);
        }
        assertEquals(json, Utils.decompress(Utils.compress1(json)));
        // longer than one 1024-byte inflate chunk and than one 76-character Base64 line
        assertEquals(big.toString(), Utils.decompress(Utils.compress1(big.toString())));
        // a stream cut short fails instead of waiting for input that never comes
        byte[] whole = Base64.getMimeDecoder().decode(Utils.compress1(big.toString()));
        String cut = Base64.getEncoder().encodeToString(Arrays.copyOf(whole, whole.length / 2));
        // decompress runs on a daemon thread with a ten-second limit, so a hang fails the test
        // with a timeout instead of blocking the run or keeping the JVM alive.
        FutureTask<String> read = new FutureTask<>(() -> Utils.decompress(cut));
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        try {
            read.get(10, TimeUnit.SECONDS);
            fail("a cut stream was read as whole");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof DataFormatException);
        }
    }

    @Test
    public void clickTimesWriteTheHourAfterMidnightAsZero() {
        TimeZone given = TimeZone.getDefault();
        long day = 24 * 3600000L;
        // The offset is the time until the next UTC midnight plus 30 minutes, so local time
        // becomes 00:30. For example, at 22:00 UTC the offset is 2.5 hours.
        long offset = (day - System.currentTimeMillis() % day + 1800000L) % day;
        try {
            // Offsets over half a day are moved back a day to stay within ±12 hours. For example,
            // at 05:00 UTC 19.5 hours becomes −4.5 hours, which still gives 00:30 local.
            TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "half past midnight"));
            // The hour must be written as 00, not 12 or 24.
            assertTrue(Utils.getCurrentDate24HourFormat().contains(" 00:"));
        } finally {
            TimeZone.setDefault(given);
        }
    }

    @Test
    public void verifyPermissions() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // An empty result array counts as not granted, and a single denial among grants makes the
        // result false.
        assertFalse(PermissionUtil.verifyPermissions(new int[0]));
        assertTrue(PermissionUtil.verifyPermissions(new int[] {granted, granted}));
        assertFalse(PermissionUtil.verifyPermissions(new int[] {granted, denied}));
    }
}
