/*
 * Static helpers for an Android app: device checks (screen size class, network, call permission),
 * current-time strings in several patterns and conversions between them, cleanup of null or "null"
 * strings, a one-button alert dialog, bitmap to PNG bytes and back, reverse geocoding, and deflate
 * compression with matching inflation. The methods share no state, and each call builds its own
 * formatter, dialog or codec. The compression methods work in pairs: compress1 writes Base64 raw
 * deflate that decompress reads, while compress writes zlib-wrapped bytes that decompressToString
 * reads.
 */
package com.aldalia.pharmanxt.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class Utils {

    public static boolean isTablet(final Context context) {
        // Masks out the size bits of screenLayout, so a large or extra-large screen counts as a
        // tablet and small or normal does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean haveInternet(final Context context) {
        // Starts as true, so if any step below throws, the method reports a connection.
        boolean connectedOrConnecting = true;

        try {
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

            // A null active network means no network is selected, which yields false.
            connectedOrConnecting = (activeNetworkInfo != null && activeNetworkInfo
                    .isConnected());
        } catch (Exception e) {

        }
        return connectedOrConnecting;
    }





    public static String getCurrentDatechange() {
        try {

            // Puts the day first (dd/MM/yyyy), unlike getCurrentDate; the result is the input
            // pattern that getinsertformat and newFormat parse.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date d = new Date();
            return dateFormat.format(d);

        } catch (Exception e) {
            return null;
        }
    }


    public static void customDialog(Context ctx, String message) {

        AlertDialog alertDialog;

        // API 21 and later get the Material light alert theme; older versions use the context's
        // default dialog theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setMessage(message)

                    .setNeutralButton("Ok",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();

                                }
                            });
            alertDialog = builder.create();

            // Shows the dialog at once, so ctx must be able to host a window, such as an Activity.
            alertDialog.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ctx);
            builder.setMessage(message)

                    .setNeutralButton("Ok",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
            alertDialog = builder.create();

            alertDialog.show();

        }

    }

    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 is ignored and the pixels survive a round
        // trip through getImage.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);

    }

    // Opens the system settings screen for this app
    public static void startInstalledAppDetailsActivity(Context context) {

        // A null context is ignored silently and opens nothing.
        if (context == null) {

            return;

        }

        Intent i = new Intent();

        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        i.addCategory(Intent.CATEGORY_DEFAULT);

        // The package: URI picks out this app's own details page.
        i.setData(Uri.parse("package:" + context.getPackageName()));

        context.startActivity(i);
    }

    public static String getCurrentDate() {
        try {

            // Puts the month first (MM/dd/yyyy). Filling the Calendar from currentTimeMillis gives
            // the same instant as new Date().
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            long currenttime = System.currentTimeMillis();
            Calendar currenttime_object = Calendar.getInstance();
            currenttime_object.setTimeInMillis(currenttime);

            String formatted = dateFormat.format(currenttime_object.getTime());
            return formatted;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns null, "null" in any case, and whitespace-only strings into "". Other strings come back
     * untrimmed, so " a " stays " a ".
     */
    public static String replaceNullOne(String s) {
        if (s == null || s.equalsIgnoreCase("null")) {
            s = "";
        }
        if (s.trim().equalsIgnoreCase("")) {
            s = "";
        }

        return s;
    }

    /**
     * Only null and "null" in any case become ""; whitespace-only strings such as "  " come back
     * unchanged.
     */
    public static String replaceNullOneStrength(String s) {
        if (s == null || s.equalsIgnoreCase("null")) {
            s = "";
        }
        if (s.equalsIgnoreCase("")) {
            s = "";
        }

        return s;
    }

    /**
     * Only a real null becomes ""; the text "null" passes through.
     */
    public static String replaceNull(String s) {
        if (s == null)
            return "";
        else
            return s;
    }

    /**
     * Maps null to "0" for callers that expect a numeric string.
     */
    public static String replaceZero(String s) {
        if (s == null)
            return "0";
        else
            return s;
    }

    public static boolean checkPermission(Context c) {
        // Checks only the CALL_PHONE runtime permission.
        return ContextCompat.checkSelfPermission(c, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED;
    }


    public static String convertDate(String date) {
        String formattedDate = "";
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            // Reorders yyyy-MM-dd HH:mm:ss into dd-MM-yyyy HH:mm:ss, keeping the time. A parse
            // failure or a null input is swallowed, and "" is returned.
            formattedDate = outputFormat.format(inputFormat.parse(date));

        } catch (Exception e) {
        }
        return formattedDate;
    }

    public static String ConvertNull(String input) {
        String output = "";
        try {
            // A null input throws here; the catch prints it and returns "". The text "null" in any
            // case also yields "".
            if (!input.equalsIgnoreCase("null")) {
                output = input;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Same as ConvertNull, except the fallback is a single space.
     */
    public static String ConvertNull1(String input) {
        String output = " ";
        try {
            if (!input.equalsIgnoreCase("null")) {
                output = input;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Same as ConvertNull, except the fallback is two spaces.
     */
    public static String ConvertNull2(String input) {
        String output = "  ";
        try {
            if (!input.equalsIgnoreCase("null")) {
                output = input;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String getActivity(String input) {
        String output = "";
        // Case-insensitive name-to-code map: "meeting" gives "1" and "CAMP" gives "5". An unknown
        // name gives "", and a null input throws because nothing catches it.
        if (input.equalsIgnoreCase("Meeting")) {
            output = "1";
        } else if (input.equalsIgnoreCase("Other")) {
            output = "2";
        } else if (input.equalsIgnoreCase("Holiday")) {
            output = "3";
        } else if (input.equalsIgnoreCase("Leave")) {
            output = "4";
        } else if (input.equalsIgnoreCase("Camp")) {
            output = "5";
        } else {
            output = "";
        }
        return output;
    }

    public static String getCurrentDate24HourFormat() {
        try {

            // Uses the same pattern that convertDate parses, so this output can go straight into
            // convertDate.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            long currenttime = System.currentTimeMillis();
            Calendar currenttime_object = Calendar.getInstance();
            currenttime_object.setTimeInMillis(currenttime);

            String formatted = dateFormat.format(currenttime_object.getTime());
            return formatted;

        } catch (Exception e) {
            return null;
        }
    }

    public static String getAddress(Double lati, Double longi, Activity activity) {
        String address = null;
        try {

            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            // Asks for at most one match for the given coordinates.
            List<Address> addresses = geocoder.getFromLocation(lati, longi, 1);
            // An empty result list makes get(0) throw, and a null coordinate fails on unboxing;
            // both lead to the fallback text. A missing address part shows as the word null in the
            // joined string.
            address = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality() + " "
                    + addresses.get(0).getAdminArea() + " "
                    + addresses.get(0).getCountryName() + " "
                    + addresses.get(0).getPostalCode();

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure returns this fixed text, never null.
            address = "Address not found !!!";
        }

        return address;
    }

    public static String getinsertformat(String date) {
        String formattedDate = "";
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

            // Turns dd/MM/yyyy into dd-MM-yyyy. The parser is lenient by default, so an
            // out-of-range day rolls into the next month instead of failing.
            formattedDate = outputFormat.format(inputFormat.parse(date));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public static String newFormat(String date) {
        String formattedDate = "";
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Turns dd/MM/yyyy into yyyy-MM-dd; unparsable input prints a stack trace and returns
            // "".
            formattedDate = outputFormat.format(inputFormat.parse(date));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public static void calltoScroll(final ScrollView scrollView) {
        // post runs the scroll after the messages already queued on the UI thread, so children
        // added just before are measured and the scroll reaches the real bottom.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    public static boolean isNumeric(String text) {
        try {
            // parseDouble also accepts surrounding whitespace, exponents such as "1e3", "NaN" and
            // "Infinity". A null text throws NullPointerException, which is not caught here.
            Double.parseDouble(text);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Inflater(true) reads raw deflate data with no zlib header, the same form compress1 writes.
     * Output is gathered in 1024-byte chunks until the stream reports finished; a stream that ends
     * before that throws DataFormatException.
     */
    public static String decompress(String encoded) throws DataFormatException {
        String returnstring = "";
        // The Base64 text is decoded into the compressed bytes by Base64Utils.decodeFromString.
        byte[] input = Base64Utils.decodeFromString(encoded);
        Inflater decompresser = new Inflater(true);
        decompresser.setInput(input);
        byte[] result = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (!decompresser.finished()) {
            int resultLength = decompresser.inflate(result);
            // No output while the inflater wants more input means the data ran out before the end
            // of the deflate stream.
            if (resultLength == 0 && decompresser.needsInput()) {
                throw new DataFormatException("incomplete deflate stream");
            }
            bos.write(result, 0, resultLength);
        }
        // Frees the inflater's native buffers.
        decompresser.end();
        try {
            // bos.toString() decodes with the platform default charset, the same charset that
            // compress1 uses through text.getBytes().
            returnstring = new String(bos.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnstring;
    }

    public static byte[] compress(String string) throws UnsupportedEncodingException {

        byte[] output = new byte[1024];
        byte[] input = string.getBytes("UTF-8");
        // The default Deflater writes a zlib header and checksum, the form the no-argument
        // Inflater in decompressToString expects.
        Deflater compresser = new Deflater();
        compresser.setInput(input);
        // finish() comes before deflate so that a single call emits the whole stream, end marker
        // included.
        compresser.finish();
        int compressedDataLength = compresser.deflate(output);
        // Trims the buffer down to the bytes that deflate actually wrote.
        return Arrays.copyOf(output, compressedDataLength);


    }

    public static String compress1(String text) throws UnsupportedEncodingException {
        String result = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The true flag drops the zlib header, giving the raw deflate stream that
            // Inflater(true) in decompress reads.
            DeflaterOutputStream deflaterOut = new DeflaterOutputStream(out, new Deflater(Deflater.BEST_COMPRESSION, true));
            deflaterOut.write(text.getBytes());
            // close() finishes the stream and flushes the last block, so it must run before out is
            // read.
            deflaterOut.close();
            // Base64.DEFAULT wraps lines and ends with a newline. The result is also written to
            // the error log under the tag CA.
            result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            Log.e("CA", "CA" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String decompressToString(byte[] bytes) throws UnsupportedEncodingException, DataFormatException {

        Inflater decompresser = new Inflater();
        decompresser.setInput(bytes, 0, bytes.length);
        byte[] result = new byte[1024];
        // Inflates in a single call into a 1024-byte buffer.
        int resultLength = decompresser.inflate(result);
        decompresser.end();

        // Decodes as UTF-8, the charset compress uses to encode.
        String outputString = new String(result, 0, resultLength, "UTF-8");
        return outputString;


    }
}
