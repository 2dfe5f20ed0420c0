/*
 * Lists the phone numbers gathered by another screen and places a call to the one tapped. The
 * "from" extra picks which static numbersList is shown, CompanyDetailsTabsActivity's or
 * SupplierProductTabActivity's, and the tap handler reads the same list by position. onCreate
 * first checks CALL_PHONE and requests it if missing. The answer arrives in
 * onRequestPermissionsResult, which closes the screen on denial, and taps do nothing while the
 * permission is not granted.
 */
package com.aldalia.pharmanxt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.adapter.CallAdapte;

public class CallChoosyActivity1 extends Activity {
    /**
     * Request code for the call permission.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    private static final String TAG = "Permission Request";
    /**
     * Adapter over whichever numbersList the "from" extra selected; it stays null if neither name
     * matches.
     */
    CallAdapte callAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_call_choosy);
        // The request only starts here; the user's answer comes later through
        // onRequestPermissionsResult, and the list is built meanwhile.
        checkPermissions();

        final ListView listview =  findViewById(R.id.lv_call);


        // The caller must put a "from" extra: without it getStringExtra returns null and this
        // equals call throws. A value matching neither name leaves the list without an adapter, so
        // it shows nothing.
        if (getIntent().getStringExtra("from").equals("CompanyDetailsTabActivity")) {
            callAdapter = new CallAdapte(CallChoosyActivity1.this, R.layout.call_inflate, CompanyDetailsTabsActivity.numbersList);
            listview.setAdapter(callAdapter);
        }else if (getIntent().getStringExtra("from").equals("SupplierProductTabActivity")) {
            callAdapter = new CallAdapte(CallChoosyActivity1.this, R.layout.call_inflate, SupplierProductTabActivity.numbersList);
            listview.setAdapter(callAdapter);
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // check call permission
                if (ActivityCompat.checkSelfPermission(CallChoosyActivity1.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Taps are ignored until CALL_PHONE is granted, because ACTION_CALL dials
                    // directly and needs that permission.
                    return;
                }
                // The extra is compared again to index the same list the adapter shows, so the
                // tapped position maps to its number.
                if (getIntent().getStringExtra("from").equals("CompanyDetailsTabActivity")) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // A "tel:" URI carries the number as stored; ACTION_CALL starts the call without
                // the dialer's confirmation step.
                callIntent.setData(Uri.parse("tel:" +CompanyDetailsTabsActivity.numbersList.get(position)));
                startActivity(callIntent);
                }else if (getIntent().getStringExtra("from").equals("SupplierProductTabActivity")) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" +SupplierProductTabActivity.numbersList.get(position)));
                    startActivity(callIntent);
                }
            }
        });
    }
    /**
     * Called once from onCreate; it only starts a request and does not wait for the user's answer.
     */
    public void checkPermissions() {
        Log.i(TAG, "Show contacts button pressed. Checking permissions.");

        // Verify that the call permission has been granted for this application.
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG,"Contact permissions has NOT been granted. Requesting permissions.");
            requestPermissions();
        } else{
            Log.i(TAG,"Contact permissions have already been granted. " +
                    "Displaying contact details.");
        }
    }

    /**
     * Requests the CALL_PHONE permission.
     */
    public void requestPermissions() {
        String permission = Manifest.permission.CALL_PHONE;
        String[] permissionString={Manifest.permission.CALL_PHONE};

        // Both branches make the same request under REQUEST_CALL_PHONE; the rationale branch
        // differs only in its log line.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {
            // The permission was denied before; log the rationale and request again.
            Log.i(TAG, "Displaying contacts permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this, permissionString,REQUEST_CALL_PHONE);
        } else {
            // Call permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, permissionString,REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // REQUEST_CALL_PHONE marks the CALL_PHONE request made by this screen. Other codes go to the
        // superclass.
        if (requestCode == REQUEST_CALL_PHONE) {
            Log.i(TAG, "Received response for contact permissions request.");

            // Close the screen if the only required permission was not granted
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                Log.i(TAG,"Contacts permissions were NOT granted.");
                // Finishing here means the screen stays open only once CALL_PHONE is granted.
                finish();
            }

        } else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
