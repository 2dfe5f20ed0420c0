/*
 * Lets a user type at least two characters and search products, salts, suppliers or companies
 * through a web service, shows the hits in one shared list, and opens a detail screen when a row
 * is tapped. The mSearch mode string decides two things: which of four AsyncTask searches the text
 * watcher starts, and which backing list the item-click handler reads. Each task parses its JSON
 * array in doInBackground, then swaps the backing list and a new adapter into the ListView in
 * onPostExecute. Banner ads are cached as image blobs in a local table and shown in an
 * auto-advancing ViewPager, and each banner tap is counted in a second table. onStart uploads
 * those counts at most once per stored day and then refreshes the banners. The screen also runs
 * the navigation drawer, a one-shot location lookup used by supplier and company searches, a
 * version-update prompt, a help dialog and logout.
 */
package com.aldalia.pharmanxt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.youtube.player.YouTubePlayer;
import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.adapter.NewItemSearch;
import com.aldalia.pharmanxt.adapter.NewSaltMasterSearch;
import com.aldalia.pharmanxt.adapter.NewSupplierMasterSearch;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.DataBase;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.fragment.AddFragment;
import com.aldalia.pharmanxt.fragment.YoutubeFragment;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.helper.RateDialogHelper;
import com.aldalia.pharmanxt.model.CompanySupplierModel;
import com.aldalia.pharmanxt.utils.Utils;

import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the home tiles, language buttons, links, clear icon and
 * profile edit icon, and as its own drawer item listener. Both are registered in initializeAll, so
 * onClick and onNavigationItemSelected receive events only after onCreate has called it.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    EditText et_search1;
    ProgressBar progress;
    ListView lv_list_item;
    TextView tv_header, tv_copyright;
    RelativeLayout rl_banned;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Backs the product adapter. The item-click handler reads it by list position, so it must hold
     * exactly the rows the current product adapter shows.
     */
    ArrayList<NewItemDataset> productList = new ArrayList<>();
    RelativeLayout rl_weblink;
    ImageView iv_cross;
    NewItemSearch newItemSearch;
    ProgressDialog pd;
    String mResponse = "Server not responding";
    LinearLayout ll_main;
    /**
     * Static so that the static switchOnGps can reach an Activity for the settings client and the
     * resolution dialog. It is assigned in onCreate, and onStart also uses it for the location
     * permission request.
     */
    static Activity ctx;
    NewSaltMasterSearch saltMasterSearch;
    NewSupplierMasterSearch newSupplierMasterSearch;
    LinearLayout ll_product_search, ll_salt_search, ll_company_search, ll_supplier_search;
    Button btn_hindi, btn_english;
    /**
     * The language buttons' highlight state is read back by reference (getBackground() == white)
     * in onClick, so these two drawable instances must be the ones set on the buttons and never
     * replaced.
     */
    ColorDrawable blue = new ColorDrawable(Color.parseColor("#2cbcb3"));
    ColorDrawable white = new ColorDrawable(Color.parseColor("#ffffff"));
    RateDialogHelper rateDialogHelper;
    YouTubePlayer mPlayer;
    private AlertDialog alertVersion = null;
    int mSelectedPosition;
    DataBase dataBase;
    InputMethodManager inputMethodManager;
    /**
     * Current search mode: "ProductSearch", "SaltSearch", "SupplierSearch" or "CompanySearch". The
     * empty starting value is handled like "ProductSearch" by both the text watcher and the
     * item-click handler.
     */
    String mSearch = "";
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private AlertDialog.Builder builderVersion = null;
    /**
     * salt_ids and salt_names are parallel lists, where index i of each describes the same salt.
     * supplierModels is shared by the supplier and company searches, whichever ran last.
     */
    ArrayList<String> salt_ids = new ArrayList<>();
    ArrayList<String> salt_names = new ArrayList<>();
    ArrayList<CompanySupplierModel> supplierModels = new ArrayList<>();
    private static final String TAG = "Permission Request";
    /**
     * Request code for the CALL_PHONE permission. onRequestPermissionsResult matches it to tell
     * this request apart from the location request, which uses code 11.
     */
    private static final int REQUEST_CONTACTS = 1;
    LinearLayout ll_fragment, ll_change_languages;
    NavigationView nav_view;
    RelativeLayout rl_menu, rl_adView1;
    LinearLayout ll_hint;
    /**
     * Static, so it keeps its value while the process lives, even across activity instances. It
     * becomes true once banners are found in the table or fetched, and onStart uses it to choose
     * between a first banner fetch and the daily click-upload sync.
     */
    static boolean mInitialized;
    ViewFlipper flipper;
    ImageView iv_edit;
    LocationManager locationManager;
    private LinearLayout ll_dots;
    private TextView[] dots;
    ViewPager pager;
    Integer[] imageIds = {R.drawable.banner1,
            R.drawable.banner2, R.drawable.banner3, R.drawable.banner4};
    private Toolbar toolbar;
    /**
     * Page index the auto-advance timer moves from. The page-change listener writes it on the UI
     * thread and the timer task increments it on the Timer thread.
     */
    int current_index = 0;
    Timer timer;
    TimerTask timerTask;
    String mImageId = "";
    /**
     * bitmapArrayList, image_urls and image_ids are parallel. Index i is one BANNER row, so the
     * pager page, the URL it opens and the id whose clicks are counted all share that index.
     */
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    ArrayList<String> image_urls = new ArrayList<>();
    ArrayList<String> image_ids = new ArrayList<>();
    String mRefId = "";
    String mUserName = "";
    String mCompressedData = "";
    String clickRowsQuery = "";
    /**
     * Last known coordinates. The string copies stay empty until a location arrives, and they are
     * sent as they are to the supplier search and the company detail screen.
     */
    public static Double myLatitude;
    public static Double myLongitude;
    public static String mLatitude = "";
    public static String mLongitude = "";
    ScreenSlidePagerAdapter slidePagerAdapter;
    /**
     * Static copy of the search text, rewritten on every text change by the watcher.
     */
    public static String query = "";
    ImageView test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: views are bound by initializeAll before any listener is attached,
        // the DataBase is created before the cached banners are read, and ctx is set before
        // onStart can request permissions through it.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_main1);
        initializeAll();
        // Party id and display name feed the click-count rows written by insertUpdateRecord.
        mRefId = SplashScreen.getPreferences("partyId", "");
        mUserName = SplashScreen.getPreferences("mName", "");
        ctx = this;
        dataBase = new DataBase(this);
        // initializeAll hides the cursor. The first touch shows it and asks for the soft keyboard,
        // and returning false lets the EditText still handle the touch itself.
        et_search1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.getText().toString().length();
                return false;
            }
        });

        // Hides the result list when the delete key is pressed while the text is shorter than two
        // characters. Returning false lets the EditText still process the key.
        et_search1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (et_search1.getText().toString().length() < 2) {
                        lv_list_item.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar. Its state is synced in onPostCreate and
        // on configuration changes.
        actionBarDrawerToggle = new ActionBarDrawerToggle(SearchActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // Dropping the keyboard as soon as the list is touched leaves more room for results.
        // Returning false keeps scrolling and item clicks working.
        lv_list_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                try {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Chooses the detail screen from mSearch and reads the row at position from the list that
        // mode fills, so mode and adapter must match. Hiding the keyboard relies on
        // getCurrentFocus(); when nothing has focus, that call returns null and the exception is
        // caught, so the rest of the handler still runs.
        lv_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (mSearch.equals("ProductSearch") || mSearch.equals("")) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), SimpleTabsActivity.class);
                        // Every field of the tapped product goes to the tab screen as extras,
                        // including the HSN and GST labels prepared by ProductSearch. "imageType"
                        // carries the same Type value as "iType".
                        intent.putExtra("cName", productList.get(position).getCompany_Name());
                        intent.putExtra("cId", productList.get(position).getItem_ID());
                        intent.putExtra("iName", productList.get(position).getItem_Name());
                        intent.putExtra("iMrp", productList.get(position).getMrp());
                        intent.putExtra("iPacking", productList.get(position).getPacking());
                        intent.putExtra("iType", productList.get(position).getType());
                        intent.putExtra("iFid", productList.get(position).getFormula_id());
                        intent.putExtra("iStrength", productList.get(position).getStrength());
                        intent.putExtra("companyId", productList.get(position).getCompany_id());
                        intent.putExtra("imageType", productList.get(position).getType());
                        intent.putExtra("hsnText", productList.get(position).getHsn_text());
                        intent.putExtra("gstText", productList.get(position).getGst_text());

                        Bundle bundle = new Bundle();
                        try {
                            InputMethodManager inputManager =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSearch.equals("SaltSearch")) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), SaltDetailsTabActivity.class);
                        // Uses the same position in both parallel salt lists, so the id and name
                        // sent always belong to the same row.
                        intent.putExtra("saltId", salt_ids.get(position));
                        intent.putExtra("saltName", salt_names.get(position));
                        Bundle bundle = new Bundle();
                        try {
                            InputMethodManager inputManager =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSearch.equals("SupplierSearch")) {
                    try {
                        Intent intent = new Intent(SearchActivity.this, PartyTabsActivity.class);
                        intent.putExtra("pPid", supplierModels.get(position).getId());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSearch.equals("CompanySearch")) {
                    try {
                        Intent intent = new Intent(SearchActivity.this, CompanyDetailsTabsActivity.class);
                        // The company screen also receives the current coordinate strings, which
                        // are still empty if no location has been obtained yet.
                        intent.putExtra("cid", supplierModels.get(position).getId());
                        intent.putExtra("address", supplierModels.get(position).getAddress());
                        intent.putExtra("contact_mobile", supplierModels.get(position).getContact_mobile());
                        intent.putExtra("contact_person", supplierModels.get(position).getContact_person());
                        intent.putExtra("email", supplierModels.get(position).getEmail());
                        intent.putExtra("mobile", supplierModels.get(position).getMobile());
                        intent.putExtra("name", supplierModels.get(position).getName());
                        intent.putExtra("phone", supplierModels.get(position).getPhone());
                        intent.putExtra("website", supplierModels.get(position).getWebsite());
                        intent.putExtra("lat", mLatitude);
                        intent.putExtra("lng", mLongitude);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        et_search1.addTextChangedListener(new TextWatcher() {
            // Length captured before each edit, so afterTextChanged can tell a deletion (the text
            // got shorter) from an insertion.
            private int mPreviousLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPreviousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query = s.toString();
                // Any edit hides the home tiles, including one that empties the field.
                ll_main.setVisibility(View.GONE);
                // Searches start at two characters. Typing "p" only hides the list and the clear
                // icon; typing "pa" hides the fragment and language bar and starts a request.
                if (et_search1.getText().toString().length() >= 2) {
                    ll_fragment.setVisibility(View.GONE);
                    ll_change_languages.setVisibility(View.GONE);
                    // A text of two or more spaces passes the length check but is empty once
                    // trimmed, so no request starts.
                    if (!et_search1.getText().toString().trim().equalsIgnoreCase("")
                            && !et_search1.getText().toString().trim().equalsIgnoreCase(null)) {
                        try {
                            if (Utils.haveInternet(SearchActivity.this)) {
                                // While the request runs, the clear icon and the field's compound
                                // drawables are removed and the spinner is shown. The task's
                                // onPostExecute hides the spinner again.
                                iv_cross.setVisibility(View.GONE);
                                progress.setVisibility(View.VISIBLE);
                                et_search1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                if (Utils.haveInternet(SearchActivity.this)) {
                                    if (et_search1.getText().toString().length() >= 2) {
                                        // Each qualifying keystroke starts a new task, and each
                                        // task's onPostExecute replaces the list with its own
                                        // results.
                                        if (mSearch.equals("ProductSearch")) {
                                            new ProductSearch().execute(et_search1.getText().toString());
                                        } else if (mSearch.equals("SaltSearch")) {
                                            new SaltSearch().execute(et_search1.getText().toString());
                                        } else if (mSearch.equals("SupplierSearch")) {
                                            new SupplierSearch().execute(et_search1.getText().toString());
                                        } else if (mSearch.equals("CompanySearch")) {
                                            new CompanySearch().execute(et_search1.getText().toString());
                                        } else {
                                            new ProductSearch().execute(et_search1.getText().toString());
                                        }
                                    }
                                } else {
                                    new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Internet is not available")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            }).show();
                                }
                            } else {
                                new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Internet is not available")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    lv_list_item.setVisibility(View.GONE);
                    rl_banned.setVisibility(View.GONE);
                    rl_weblink.setVisibility(View.GONE);
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text shrinks below two characters the list is hidden. When it grows,
                // the language bar is hidden.
                if (mPreviousLength > s.length()) {
                    if (s.length() < 2) {
                        lv_list_item.setVisibility(View.GONE);
                    }
                } else {
                    ll_change_languages.setVisibility(View.GONE);
                }
            }

        });

        // Checks for an app update in the background. The result may open the update dialog from
        // showAlertFail.
        if (Utils.haveInternet(SearchActivity.this)) {
            new VersionUpdate().execute();
        }

        // Shows any cached BANNER rows at once, without waiting for the network. setUpViewPager
        // queries the table again and refills these same lists itself before building the pager.
        try {
            dataBase.open();
            String query = "Select image,url,image_id FROM tbl_AdImage WHERE ad_type='BANNER'";
            Cursor cursor = dataBase.getAll(query);
            if (cursor.getCount() > 0) {
                // Marking initialized here makes onStart take the daily-sync path instead of
                // fetching banners from scratch.
                mInitialized = true;
                image_urls.clear();
                image_ids.clear();
                bitmapArrayList.clear();
                if (cursor.moveToFirst()) {
                    do {
                        byte[] image = cursor.getBlob(0);
                        String url = cursor.getString(1);
                        String image_id = cursor.getString(2);
                        image_urls.add(url);
                        image_ids.add(image_id);
                        Bitmap imageToStore = Utils.getImage(image);
                        bitmapArrayList.add(imageToStore);
                    } while (cursor.moveToNext());
                }
                setUpViewPager();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void addBottomDots(int pos) {
        // Rebuilds one bullet per banner on every call and marks the bullet at pos grey, with the
        // rest blue. For example, with 4 banners and pos 2 the third bullet is grey. pos must be
        // below the banner count, or dots[pos] is out of bounds.
        dots = new TextView[bitmapArrayList.size()];
        ll_dots.removeAllViews();
        for (int i = 0; i < bitmapArrayList.size(); i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#008cc9"));
            ll_dots.addView(dots[i]);
        }
        dots[pos].setTextColor(Color.parseColor("#999999"));
    }

    /**
     * One page per cached bitmap. A page tap records a click for that banner's image_id and opens
     * its URL, both taken at the page's index in the parallel lists.
     */
    private class ScreenSlidePagerAdapter extends PagerAdapter {

        private ArrayList<Bitmap> bitmaps;

        public ScreenSlidePagerAdapter(ArrayList<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so a page belongs to
            // a key only if they are the same instance.
            return view == (View) object;
        }

        /**
         * Keeps one tbl_ClickCount row per image_id. An existing row gets its count raised by one
         * and its timestamp refreshed (count 3 becomes 4); otherwise a new row starts at count 1
         * with the user's name and party id. UpdateClickData later uploads and deletes these rows.
         */
        public void insertUpdateRecord(int adapterPosition) {
            try {
                String image_id = image_ids.get(adapterPosition);
                dataBase.open();
                String query = "SELECT _id,count FROM tbl_ClickCount WHERE image_id='" + image_id + "'";
                Cursor cursor = dataBase.getAll(query);
                if (cursor.moveToFirst()) {
                    try {
                        String id = cursor.getString(0);
                        String currentDate = Utils.getCurrentDate24HourFormat();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("date_time", currentDate);
                        contentValues.put("count", cursor.getInt(1) + 1);
                        dataBase.update("tbl_ClickCount", contentValues, "_id", "'" + id + "'", "sd", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("type", "BANNER");
                        contentValues.put("image_id", image_ids.get(adapterPosition));
                        contentValues.put("date_time", Utils.getCurrentDate24HourFormat());
                        contentValues.put("source_id", "PharmaNxtApp");
                        contentValues.put("user_name", mUserName);
                        contentValues.put("ref_id", mRefId);
                        contentValues.put("reg_type", "2");
                        contentValues.put("msg", "message");
                        contentValues.put("count", 1);
                        dataBase.insert("tbl_ClickCount", contentValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
                dataBase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertUpdateRecord(position);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(image_urls.get(position)));
                    startActivity(browserIntent);
                }
            });
            ImageView imageView = layout.findViewById(R.id.iv_ad_image);
            imageView.setImageBitmap(bitmaps.get(position));
            ((ViewPager) container).addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * One-shot receiver for fused location updates. Every non-null location in a batch overwrites
     * the stored coordinates, so the last one wins, and updates are removed so no further
     * callbacks arrive.
     */
    class MyLocationListener extends LocationCallback {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    myLatitude = location.getLatitude();
                    myLongitude = location.getLongitude();
                    mLatitude = String.valueOf(myLatitude);
                    mLongitude = String.valueOf(myLongitude);
                    fusedLocationProviderClient.removeLocationUpdates(locationCallback);
                }
            }
        }
    }

    /**
     * Looks up companies matching the typed text and fills supplierModels for the shared list. The
     * tapped row is read by position from supplierModels in the item-click handler.
     */
    public class CompanySearch extends AsyncTask<String, Integer, NewItemDataset> {
        NewItemDataset Response;
        private String search_text;
        // Filled off the UI thread; onPostExecute moves them into supplierModels, which the list shows
        private ArrayList<CompanySupplierModel> models = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            try {
                search_text = params[0];
                Response = WebServicesnew.getCompaniesDetailsMasterDetails(search_text);
                if (Response != null) {
                    try {
                        int recordCount = Response.getJsonArray().length();
                        if (recordCount > 0) {
                            try {
                                JSONArray jsonArray = Response.getJsonArray();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // CompanySupplierModel is built from the JSON keys in this
                                    // fixed argument order. The supplier search passes a different
                                    // set and order of fields.
                                    CompanySupplierModel model = new CompanySupplierModel(jsonObject.getString("CompanyId"),
                                            jsonObject.getString("CompanyName"),
                                            jsonObject.getString("Address"),
                                            jsonObject.getString("phone"),
                                            jsonObject.getString("mobile"),
                                            jsonObject.getString("email"),
                                            jsonObject.getString("website"),
                                            jsonObject.getString("ContactPerson"),
                                            jsonObject.getString("ContactMobile"));
                                    models.add(model);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty array still returns the non-null response, so onPostExecute clears
                    // the list. A null service response returns null, and the list then keeps its
                    // previous contents.
                    return Response;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(NewItemDataset info) {
            super.onPostExecute(info);
            progress.setVisibility(View.GONE);
            lv_list_item.setVisibility(View.VISIBLE);
            if (info != null) {
                // Results replace the shared list only on the UI thread. models was filled in the
                // background and never touched elsewhere.
                supplierModels.clear();
                supplierModels.addAll(models);
                // The text may have been cut below two characters while the request was running.
                // In that case the late results are dropped and an empty list is shown.
                if (et_search1.getText().length() < 2) {
                    supplierModels.clear();
                    newSupplierMasterSearch = new NewSupplierMasterSearch(SearchActivity.this, R.layout.company_search_item, supplierModels);
                    lv_list_item.setAdapter(newSupplierMasterSearch);
                    iv_cross.setVisibility(View.GONE);
                } else {
                    newSupplierMasterSearch = new NewSupplierMasterSearch(SearchActivity.this, R.layout.company_search_item, supplierModels);
                    lv_list_item.setAdapter(newSupplierMasterSearch);
                    if (supplierModels.size() > 0) {
                        iv_cross.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Sends the typed text together with the stored coordinates and the "distanceReach"
     * preference. The coordinates are empty strings if no location has been found yet.
     */
    public class SupplierSearch extends AsyncTask<String, Integer, NewItemDataset> {
        NewItemDataset Response;
        private String search_text;
        // Filled off the UI thread; onPostExecute moves them into supplierModels, which the list shows
        private ArrayList<CompanySupplierModel> models = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            try {
                search_text = params[0];
                String distanceReach = SplashScreen.getPreferences("distanceReach", "");
                Response = WebServicesnew.getSupplierDetailsMasterDetails(search_text, mLatitude, mLongitude, distanceReach);
                if (Response != null) {
                    try {
                        int recordCount = Response.getJsonArray().length();
                        if (recordCount > 0) {
                            try {
                                JSONArray jsonArray = Response.getJsonArray();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Supplier rows use eight fields, including pincode and
                                    // distance, unlike the nine-field company rows above.
                                    CompanySupplierModel model = new CompanySupplierModel(jsonObject.getString("ID"),
                                            jsonObject.getString("Name"),
                                            jsonObject.getString("address"),
                                            jsonObject.getString("email"),
                                            jsonObject.getString("mobile"),
                                            jsonObject.getString("phone"),
                                            jsonObject.getString("pincode"),
                                            jsonObject.getString("distance"));
                                    models.add(model);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return Response;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(NewItemDataset info) {
            super.onPostExecute(info);
            progress.setVisibility(View.GONE);
            lv_list_item.setVisibility(View.VISIBLE);
            if (info != null) {
                supplierModels.clear();
                supplierModels.addAll(models);
                if (et_search1.getText().length() < 2) {
                    supplierModels.clear();
                    newSupplierMasterSearch = new NewSupplierMasterSearch(SearchActivity.this, R.layout.company_search_item, supplierModels);
                    lv_list_item.setAdapter(newSupplierMasterSearch);
                    iv_cross.setVisibility(View.GONE);
                } else {
                    // Results use the supplier row layout. The emptied list built just above uses
                    // the company row layout.
                    newSupplierMasterSearch = new NewSupplierMasterSearch(SearchActivity.this, R.layout.supplier_search_item, supplierModels);
                    lv_list_item.setAdapter(newSupplierMasterSearch);
                    if (supplierModels.size() > 0) {
                        iv_cross.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Looks up salts by name and fills the parallel id and name lists. The list's adapter is built
     * over the names, and the item-click handler reads the id at the same position.
     */
    public class SaltSearch extends AsyncTask<String, Integer, NewItemDataset> {
        NewItemDataset Response;
        private String search_text;
        // Filled off the UI thread; onPostExecute moves them into salt_ids and salt_names, which the list shows
        private ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            try {
                search_text = params[0];
                Response = WebServicesnew.getSaltDetailsMasterDetails(search_text);
                if (Response != null) {
                    try {
                        int recordCount = Response.getJsonArray().length();
                        if (recordCount > 0) {
                            try {
                                JSONArray jsonArray = Response.getJsonArray();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String salt_id = jsonObject.getString("SaltID");
                                    String salt_name = jsonObject.getString("SaltName");
                                    ids.add(salt_id);
                                    names.add(salt_name);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return Response;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(NewItemDataset info) {
            super.onPostExecute(info);
            progress.setVisibility(View.GONE);
            lv_list_item.setVisibility(View.VISIBLE);
            if (info != null) {
                salt_ids.clear();
                salt_names.clear();
                salt_ids.addAll(ids);
                salt_names.addAll(names);
                if (et_search1.getText().length() < 2) {
                    salt_names.clear();
                    saltMasterSearch = new NewSaltMasterSearch(SearchActivity.this, R.layout.salt_search_item, salt_names);
                    lv_list_item.setAdapter(saltMasterSearch);
                    iv_cross.setVisibility(View.GONE);
                } else {
                    saltMasterSearch = new NewSaltMasterSearch(SearchActivity.this, R.layout.salt_search_item, salt_names);
                    lv_list_item.setAdapter(saltMasterSearch);
                    if (salt_names.size() > 0) {
                        iv_cross.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    class ProductSearch extends AsyncTask<String, Integer, NewItemDataset> {
        private String search_txt;

        @Override
        protected void onPreExecute() {
            // The request uses the text read here on the UI thread. onPreExecute runs inside
            // execute(), so it matches the text the watcher passed in.
            super.onPreExecute();
            search_txt = et_search1.getText().toString();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            try {
                String search = params[0];
                NewItemDataset response = WebServicesnew.Itemsearch(search_txt);
                if (response != null) {
                    return response;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * A null response makes info.getJsonArray() throw. The outer catch then installs an empty
         * product adapter and still shows the clear icon. A zero-length array leaves the previous
         * list unchanged.
         */
        @Override
        protected void onPostExecute(NewItemDataset info) {
            super.onPostExecute(info);
            progress.setVisibility(View.GONE);
            try {
                int recordCount = info.getJsonArray().length();
                if (recordCount > 0) {
                    productList.clear();
                    lv_list_item.setVisibility(View.VISIBLE);
                    rl_banned.setVisibility(View.GONE);
                    rl_weblink.setVisibility(View.GONE);
                    try {
                        JSONArray jsonArray = info.getJsonArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            NewItemDataset model = new NewItemDataset();
                            model.setCompany_Name(jsonObject.getString("Company_Name"));
                            model.setItem_ID(jsonObject.getString("Item_ID"));
                            model.setItem_Name(jsonObject.getString("Item_Name"));
                            model.setMrp(jsonObject.getString("Mrp"));
                            model.setPacking(jsonObject.getString("Packing"));
                            model.setType(jsonObject.getString("Type"));
                            model.setFormula_id(jsonObject.getString("formula_id"));
                            model.setStrength(jsonObject.getString("strength"));
                            model.setPrice_to_ret(jsonObject.getString("price_to_ret"));
                            model.setCompany_id(jsonObject.getString("Company_ID"));

                            // "Others" holds "<hsn>;<gst rate>"
                            String others = jsonObject.getString("Others");
                            String[] split = others.split(";");
                            String hsn = split[0];
                            String gst = split[1];
                            // Worked example: "3004;12.50" gives hsn "3004" and a formatted rate
                            // "12.5", so the labels are "HSN:3004" and "GST:12.5%".
                            // RoundingMode.DOWN truncates, so "18.999" becomes "18.99", and ";0"
                            // leaves both labels empty. A value ending at the semicolon splits
                            // into one element, and split[1] then throws into the inner catch.
                            double db = Double.parseDouble(gst);
                            DecimalFormat decimalFormat = new DecimalFormat("0.##");
                            decimalFormat.setRoundingMode(RoundingMode.DOWN);
                            String format = decimalFormat.format(db);
                            // Four cases cover each mix of HSN present or blank and rate zero or
                            // not. A label is shown only for a part that has a value.
                            if (hsn.isEmpty() && format.equalsIgnoreCase("0")) {
                                model.setHsn_text("");
                                model.setGst_text("");
                            } else if (hsn.isEmpty() && !format.equalsIgnoreCase("0")) {
                                model.setGst_text("GST: " + format + "%");
                                model.setHsn_text("");
                            } else if (!hsn.isEmpty() && format.trim().equalsIgnoreCase("0")) {
                                model.setHsn_text("HSN:" + hsn);
                                model.setGst_text("");
                            } else if (!hsn.isEmpty() && !format.trim().equalsIgnoreCase("0")) {
                                model.setHsn_text("HSN:" + hsn);
                                model.setGst_text("GST:" + format + "%");
                            }
                            productList.add(model);
                        }
                        if (productList.isEmpty()) {
                            Toast.makeText(SearchActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        } else {
                            // If the text was shortened below two characters during the request,
                            // the parsed rows are dropped and the clear icon stays hidden.
                            if (et_search1.getText().length() < 2) {
                                productList.clear();
                                newItemSearch = new NewItemSearch(SearchActivity.this, R.layout.layout_inflator_item_search, productList, null, 0);
                                lv_list_item.setAdapter(newItemSearch);
                                iv_cross.setVisibility(View.GONE);
                            } else {
                                newItemSearch = new NewItemSearch(SearchActivity.this, R.layout.layout_inflator_item_search, productList, null, 0);
                                lv_list_item.setAdapter(newItemSearch);
                                iv_cross.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                productList.clear();
                newItemSearch = new NewItemSearch(SearchActivity.this, R.layout.layout_inflator_item_search, productList, null, 0);
                lv_list_item.setAdapter(newItemSearch);
                iv_cross.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the search field, which makes the text watcher hide the list, then hides the
     * banned-items, weblink and clear views. Only the first non-empty backing list, checked in
     * product, salt, supplier order, is cleared and rebuilt with an empty adapter.
     */
    public void clearList() {
        et_search1.setText("");
        lv_list_item.setVisibility(View.GONE);
        rl_banned.setVisibility(View.GONE);
        rl_weblink.setVisibility(View.GONE);
        iv_cross.setVisibility(View.GONE);
        if (!productList.isEmpty()) {
            productList.clear();
            newItemSearch = new NewItemSearch(SearchActivity.this, R.layout.layout_inflator_item_search, productList, null, 0);
            lv_list_item.setAdapter(newItemSearch);
        } else if (!salt_names.isEmpty()) {
            salt_names.clear();
            saltMasterSearch = new NewSaltMasterSearch(SearchActivity.this, R.layout.salt_search_item, salt_names);
            lv_list_item.setAdapter(saltMasterSearch);
        } else if (!supplierModels.isEmpty()) {
            supplierModels.clear();
            newSupplierMasterSearch = new NewSupplierMasterSearch(SearchActivity.this, R.layout.company_search_item, supplierModels);
            lv_list_item.setAdapter(newSupplierMasterSearch);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Most drawer entries first empty the current search through clearList, so no stale
            // results remain when the user returns.
            case R.id.nav_download_hsn:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                Intent companyDetailsIntent = new Intent(SearchActivity.this, CompanyDetailsActivity.class);
                startActivity(companyDetailsIntent);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_feedback:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                startActivity(new Intent(getApplicationContext(), FeedBackActivity.class));
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_rate_us:
                // The rating helper is created on first use and then reused.
                if (rateDialogHelper == null) {
                    rateDialogHelper = new RateDialogHelper(this);
                }
                rateDialogHelper.openDialogRateUs();
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_dcpo_items:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                // A dark disclaimer dialog that cannot be dismissed by tapping outside. The button
                // labelled "Cancel" only closes it, and the one labelled "Accept" opens the
                // banned-items screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                builder.setMessage(R.string.dissclamer)
                        .setCancelable(false)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("Accept", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(SearchActivity.this, BannedItemsActivity.class);
                                startActivity(intent);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_disclaimer:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                intent = new Intent(SearchActivity.this, Disclamer.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_product_search:
                // Same setup as the product tile in onClick, plus clearList. The hint shows the
                // two-character minimum that the text watcher enforces.
                mSearch = "ProductSearch";
                lv_list_item.setVisibility(View.GONE);
                clearList();
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.requestFocus();
                et_search1.setHint("Type Product (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                et_search1.requestFocus();
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.nav_supplier_search:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                mSearch = "SupplierSearch";
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.setHint("Type Supplier (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                et_search1.requestFocus();
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_salt_search:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                mSearch = "SaltSearch";
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.setHint("Type Salt (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                et_search1.requestFocus();
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_company_search:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                mSearch = "CompanySearch";
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.setHint("Type Company (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_home:
                // Tapping the clear icon through performClick runs the onClick branch that empties
                // the field. The mode then returns to product search and the home tiles come back.
                iv_cross.performClick();
                mSearch = "ProductSearch";
                et_search1.setHint("Type Product (Min 2 char)");
                lv_list_item.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);
                rl_adView1.setVisibility(View.GONE);
                try {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_help_center:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                LoadDialog(this);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            // Offers a plain-text share of the app's store page through the system chooser.
            case R.id.nav_share:
                lv_list_item.setVisibility(View.GONE);
                clearList();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "PharmaNxt");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.aldalia.pharmanxt");
                startActivity(Intent.createChooser(sharingIntent, "Share this app using"));
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.nav_logout:
                // Resets the stored login and region preferences and clears SignInActivity's
                // static selection lists. Errors are ignored, so the sign-in screen always opens,
                // and finish() keeps Back from returning here.
                try {
                    SplashScreen.savePreferences("partyId", "0");
                    SplashScreen.savePreferences("usertype", "1");
                    SplashScreen.savePreferences("registration_email", "");
                    SplashScreen.savePreferences("registration_password", "");
                    SplashScreen.savePreferences("flag_ok", "false");
                    SplashScreen.savePreferences("state_names", "");
                    SplashScreen.savePreferences("state_positions", "");
                    SplashScreen.savePreferences("district_selected_names", "");
                    SplashScreen.savePreferences("district_selected_positions", "");
                    SplashScreen.savePreferences("value", "");
                    SplashScreen.savePreferences("user_name", "");
                    SplashScreen.savePreferences("user_id", "");
                    SplashScreen.savePreferences("user_type", "");
                    SplashScreen.savePreferences("state_id", "");
                    SplashScreen.savePreferences("district_id", "");
                    SplashScreen.savePreferences("city_id", "");
                    SplashScreen.savePreferences("area_id", "");
                    SplashScreen.savePreferences("mName", "");
                    SplashScreen.savePreferences("password", "");
                    SplashScreen.savePreferences("check_flag", "");
                    SignInActivity.selected_district_names.clear();
                    SignInActivity.selected_state_names.clear();
                    SignInActivity.selected_state_positions.clear();
                    SignInActivity.selected_district_positions.clear();
                } catch (Exception e) {

                }
                Intent signIntent = new Intent(SearchActivity.this, SignInActivity.class);
                startActivity(signIntent);
                finish();
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
        }
        // Returning true marks the tapped drawer item as selected for every case.
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the activity has restored its state, so the toolbar icon matches whether the
        // drawer is open.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * First banner fetch, started by onStart only when no BANNER rows are cached. Every returned
     * ad is stored in tbl_AdImage; on success the pager is built and the first sync date is
     * recorded.
     */
    class AdImages extends AsyncTask<String, NewItemDataset, NewItemDataset> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... strings) {
            try {
                // An empty argument here is the first-fetch request. UpdateAdImages passes the
                // current timestamp instead.
                NewItemDataset response = WebServicesnew.getAdImages("");
                if (response != null) {
                    dataBase.open();
                    JSONArray response_array = response.getJsonArray();
                    for (int i = 0; i < response_array.length(); i++) {
                        JSONObject jsonObject = response_array.getJSONObject(i);
                        ContentValues cv = new ContentValues();
                        cv.put("image_id", jsonObject.getString("ID"));
                        cv.put("type", jsonObject.getString("TYPE"));
                        cv.put("heading", jsonObject.getString("HEADING"));
                        cv.put("text", jsonObject.getString("TEXT"));
                        cv.put("url", jsonObject.getString("URL"));
                        cv.put("final_count", jsonObject.getString("COUNT"));
                        cv.put("final_count", jsonObject.getString("FINALCOUNT"));
                        cv.put("is_active", jsonObject.getString("ISACTIVE"));
                        cv.put("cr_date", jsonObject.getString("Cr_Date"));
                        cv.put("ad_type", jsonObject.getString("AdType"));

                        // The Base64 image is decoded into a Bitmap and stored as the bytes
                        // Utils.getBytes produces from it. setUpViewPager turns the stored bytes
                        // back into bitmaps with Utils.getImage.
                        byte[] decodedString = Base64.decode(jsonObject.getString("IMAGE"), Base64.DEFAULT);
                        Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        byte[] image = Utils.getBytes(bm);
                        cv.put("image", image);
                        dataBase.insert("tbl_AdImage", cv);
                    }
                    dataBase.close();
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(NewItemDataset info) {
            super.onPostExecute(info);
            if (info != null) {
                try {
                    // After this, later onStart calls take the daily-sync branch instead of
                    // fetching again.
                    mInitialized = true;
                    setUpViewPager();
                    updateFirstSyncDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts the tbl_AppSyncTime row with today's date. onStart compares that date with the
     * current one, and updateDate rewrites the first row on later syncs.
     */
    public void updateFirstSyncDate() {
        try {
            dataBase.open();
            String dateStr = Utils.getCurrentDatechange();
            ContentValues contentValues = new ContentValues();
            contentValues.put("lastSyncDate", dateStr);
            dataBase.insert("tbl_AppSyncTime", contentValues);
            dataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the table holds more than one row of the given ad type, deletes the row the query
     * returns first. The loop body runs at most once because of the break. The caller must already
     * have opened dataBase.
     */
    public void deleteRecord(String ad_type) {
        String query = "Select _id FROM tbl_AdImage WHERE ad_type='" + ad_type + "'";
        Cursor cursor = dataBase.getAll(query);
        if (cursor.getCount() > 1) {
            while (cursor.moveToFirst()) {
                dataBase.delete("tbl_AdImage", "_id", cursor.getInt(0), "", true);
                break;
            }
        }
    }

    /**
     * Rewrites lastSyncDate on the first tbl_AppSyncTime row to today. Once today's date is
     * stored, onStart skips the upload-and-refresh chain until the date string changes.
     */
    public void updateDate() {
        try {
            dataBase.open();
            String query = "SELECT _id FROM tbl_AppSyncTime";
            Cursor cursor = dataBase.getAll(query);
            if (cursor.moveToFirst()) {
                try {
                    String id = cursor.getString(0);
                    String currentDatechange = Utils.getCurrentDatechange();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("lastSyncDate", currentDatechange);
                    dataBase.update("tbl_AppSyncTime", contentValues, "_id", "'" + id + "'", "sd", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            dataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the daily sync, started after click data has been uploaded. New ads are
     * inserted one by one, each followed by deleteRecord for its ad type, and the pager is then
     * rebuilt.
     */
    class UpdateAdImages extends AsyncTask<String, NewItemDataset, NewItemDataset> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... strings) {
            try {
                NewItemDataset response = WebServicesnew.getAdImages(strings[0]);
                if (response != null) {
                    dataBase.open();
                    JSONArray response_array = response.getJsonArray();
                    for (int i = 0; i < response_array.length(); i++) {
                        JSONObject jsonObject = response_array.getJSONObject(i);
                        ContentValues cv = new ContentValues();
                        cv.put("image_id", jsonObject.getString("ID"));
                        cv.put("type", jsonObject.getString("TYPE"));
                        cv.put("heading", jsonObject.getString("HEADING"));
                        cv.put("text", jsonObject.getString("TEXT"));
                        cv.put("url", jsonObject.getString("URL"));
                        cv.put("final_count", jsonObject.getString("COUNT"));
                        cv.put("final_count", jsonObject.getString("FINALCOUNT"));
                        cv.put("is_active", jsonObject.getString("ISACTIVE"));
                        cv.put("cr_date", jsonObject.getString("Cr_Date"));
                        cv.put("ad_type", jsonObject.getString("AdType"));

                        byte[] decodedString = Base64.decode(jsonObject.getString("IMAGE"), Base64.DEFAULT);
                        Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        byte[] image = Utils.getBytes(bm);
                        cv.put("image", image);
                        dataBase.insert("tbl_AdImage", cv);

                        // Pruning right after each insert removes the first-returned row of that
                        // type whenever two or more exist. For example, one old banner plus one
                        // new banner leaves a single row.
                        deleteRecord(jsonObject.getString("AdType"));
                    }
                    dataBase.close();
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(NewItemDataset info) {
            super.onPostExecute(info);
            try {
                if (info != null) {
                    // The old timer and task are stopped before the pager is rebuilt, so the
                    // auto-advance does not keep ticking against the old adapter.
                    timer.cancel();
                    timerTask.cancel();
                    setUpViewPager();
                }
                // Runs even when the fetch returned nothing, so the sync date still moves to today
                // and onStart does not try again that day.
                updateDate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reloads the BANNER rows into the parallel lists, installs a fresh adapter, and restarts
     * auto-advance. It can be called repeatedly: from onCreate, after either ad fetch, and after
     * each rebuild.
     */
    public void setUpViewPager() {
        try {
            dataBase.open();
            String query = "Select image,url,image_id FROM tbl_AdImage WHERE ad_type='BANNER'";
            Cursor cursor = dataBase.getAll(query);
            bitmapArrayList.clear();
            image_urls.clear();
            image_ids.clear();
            if (cursor.moveToFirst()) {
                do {
                    byte[] image = cursor.getBlob(0);
                    String url = cursor.getString(1);
                    String image_id = cursor.getString(2);
                    image_urls.add(url);
                    image_ids.add(image_id);
                    Bitmap imageToStore = Utils.getImage(image);
                    bitmapArrayList.add(imageToStore);
                } while (cursor.moveToNext());
            }
            dataBase.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        slidePagerAdapter = new ScreenSlidePagerAdapter(bitmapArrayList);
        pager.setAdapter(slidePagerAdapter);
        // Removing old listeners first keeps repeated calls from stacking page-change handlers.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Manual swipes also update current_index, so the next timer tick continues from
                // the page the user chose.
                mSelectedPosition = position;
                current_index = position;
                addBottomDots(mSelectedPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Auto-advances the banner pager, wrapping back to the first page
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the Timer thread and posts pager changes to the UI thread. With
                // 4 banners, index 3 jumps back to 0 without animation; any other index moves one
                // page forward with animation.
                if (current_index == bitmapArrayList.size() - 1) {
                    current_index = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(current_index, false);
                            addBottomDots(current_index);
                        }
                    });
                } else {
                    current_index++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(current_index, true);
                            addBottomDots(current_index);
                        }
                    });
                }
            }
        };
        // The first advance comes 4 seconds after scheduling, then one every 4 seconds (Timer uses
        // milliseconds).
        final int DELAY = 4000;
        final int PERIOD = 4000;
        // Cancelling any previous timer keeps exactly one auto-advance running.
        if (timer != null) {
            timer.cancel();
        }
        // The new adapter starts at its first page
        current_index = 0;
        // The task is scheduled only when banners exist. With none, addBottomDots would index an
        // empty array.
        timer = new Timer();
        if (!bitmapArrayList.isEmpty()) timer.schedule(timerTask, DELAY, PERIOD);
        // Reattaches the ad fragment on every rebuild.
        getSupportFragmentManager().beginTransaction().replace(R.id.add_fragment, new AddFragment()).commit();
    }

    /**
     * Shows the update dialog. When warning is true, Cancel only dismisses it; otherwise Cancel
     * closes this activity. The update button and the image both open the store listing.
     */
    private void showAlertFail(String head, String details, final boolean warning) {
        final Dialog dialog = new Dialog(SearchActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.activity_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = dialog.findViewById(R.id.tv_textView2);
        TextView items = dialog.findViewById(R.id.tv_textView3);
        head = "<font color='black'>" + head + "</font>";
        title.setText(Html.fromHtml(head));

        // Details are "|"-separated and shown as a numbered list
        String detailsView = "";
        // Example: "Fix A | Fix B" becomes "1.Fix A<br>2.Fix B" in grey. An empty or blank string
        // leaves the list text empty.
        details = details.trim();
        if (!details.isEmpty()) {
            details = details.trim();
            String[] mItem = details.split("\\|");
            for (int i = 0; i < mItem.length; i++) {
                detailsView = detailsView + "<font color='grey'>" + (i + 1) + "." + mItem[i].trim() + "</font><br>";
            }
        }

        items.setText(Html.fromHtml(detailsView));

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_update = dialog.findViewById(R.id.btn_update);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warning)
                    dialog.dismiss();
                else finish();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app's URI scheme first. If no app can handle it, the store's
                    // web page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        ImageView iv_divert = dialog.findViewById(R.id.iv_divert);
        iv_divert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    /**
     * Sends the app's version and key to the version service and reads Status, Message,
     * MessageResponse and IsUpdate from the JSON reply. A null or empty reply does nothing.
     */
    class VersionUpdate extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String Response = WebServicesnew.getItemVersion("1.3", "pharmanxt");
                if (Response != null) {
                    return Response;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String info) {
            super.onPostExecute(info);
            String status, msg, msg_response, is_update;
            if (info != null) {
                try {
                    JSONObject jsonObj = null;
                    if (info.length() > 0) {
                        jsonObj = new JSONObject(info);

                        status = jsonObj.getString("Status");
                        msg = jsonObj.getString("Message");
                        msg_response = jsonObj.getString("MessageResponse");
                        // On the success status, IsUpdate "0" shows nothing, "1" shows a
                        // dismissible dialog, and any other value shows one whose Cancel closes
                        // the activity. Any other status also shows the closing dialog.
                        if (status != null && status.equals("Sucess")) {
                            is_update = jsonObj.getString("IsUpdate");
                            if (!is_update.equals("0")) {
                                if (is_update.equals("1")) {
                                    showAlertFail(msg, msg_response, true);
                                } else if (is_update.equals("2")) {
                                    showAlertFail(msg, msg_response, false);
                                } else {
                                    showAlertFail(msg, msg_response, false);
                                }
                            }
                        } else {
                            showAlertFail(msg, msg_response, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the views and registers this activity as their click listener, so it must run in
     * onCreate before any listener is attached. English starts highlighted, and the drawer header
     * shows the stored name and user name.
     */
    private void initializeAll() {
        rl_adView1 = findViewById(R.id.rl_adView1);
        iv_cross = findViewById(R.id.iv_cross);
        ll_hint = findViewById(R.id.ll_hint);
        ll_fragment = findViewById(R.id.ll_fragment);
        ll_change_languages = findViewById(R.id.ll_change_languages);
        et_search1 = findViewById(R.id.et_search1);
        et_search1.setCursorVisible(false);
        progress = findViewById(R.id.progress);
        lv_list_item = findViewById(R.id.lv_list_item);
        tv_header = findViewById(R.id.tv_header);
        tv_copyright = findViewById(R.id.tv_copyright);
        rl_banned = findViewById(R.id.rl_banned);
        rl_weblink = findViewById(R.id.rl_weblink);
        rl_banned.setOnClickListener(this);
        rl_weblink.setOnClickListener(this);
        tv_copyright.setOnClickListener(this);
        rl_adView1.setOnClickListener(this);
        iv_cross.setOnClickListener(this);

        btn_hindi = findViewById(R.id.btn_hindi);
        btn_hindi.setBackgroundDrawable(white);
        btn_hindi.setOnClickListener(this);
        btn_english = findViewById(R.id.btn_english);
        btn_english.setBackgroundDrawable(blue);
        btn_english.setOnClickListener(this);
        btn_english.setTextColor(getResources().getColor(R.color.white));
        ll_product_search = findViewById(R.id.ll_product_search);
        ll_product_search.setOnClickListener(this);
        ll_supplier_search = findViewById(R.id.ll_supplier_search);
        ll_supplier_search.setOnClickListener(this);
        ll_salt_search = findViewById(R.id.ll_salt_search);
        ll_salt_search.setOnClickListener(this);
        ll_company_search = findViewById(R.id.ll_company_search);
        ll_main = findViewById(R.id.ll_main);
        ll_company_search.setOnClickListener(this);
        ll_dots = findViewById(R.id.ll_dots);
        pager = findViewById(R.id.pager);

        nav_view = findViewById(R.id.nav_view);
        nav_view.setItemIconTintList(null);

        View headerLayout = nav_view.getHeaderView(0);
        iv_edit = headerLayout.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);
        TextView tv_name = headerLayout.findViewById(R.id.tv_name);
        TextView tv_email = headerLayout.findViewById(R.id.tv_email);
        tv_name.setText(SplashScreen.getPreferences("mName",""));
        tv_email.setText(SplashScreen.getPreferences("user_name",""));
        iv_edit.setOnClickListener(this);
        nav_view.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationCallback = new MyLocationListener();
        fusedLocationProviderClient = new FusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested every 10 seconds, but never faster than one per 5 seconds.
        // MyLocationListener removes them after the first result.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        // Permission is requested only when neither fine nor coarse location is granted, using
        // request code 11. onRequestPermissionsResult calls getLocation when that request is
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
        } else {
            getLocation();
        }

        if (Utils.haveInternet(SearchActivity.this)) {
            // Without prior initialization, banners are fetched only if the table holds no BANNER
            // rows. Otherwise the rows are already in place and nothing starts.
            if (!mInitialized) {
                try {
                    dataBase.open();
                    String query = "Select image,url FROM tbl_AdImage WHERE ad_type='BANNER'";
                    Cursor cursor = dataBase.getAll(query);
                    int count = cursor.getCount();
                    cursor.close();
                    if (count > 0) {
                        dataBase.close();
                    } else {
                        if (Utils.haveInternet(SearchActivity.this)) {
                            new AdImages().execute();
                            dataBase.close();
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    dataBase.open();
                    String query = "SELECT lastSyncDate FROM tbl_AppSyncTime";
                    Cursor cursor = dataBase.getAll(query);
                    // With no stored sync row, no sync starts.
                    if (cursor.moveToFirst()) {
                        try {
                            String date = cursor.getString(0);
                            String dateStr = Utils.getCurrentDatechange();
                            // The stored and current dates are compared as strings from the same
                            // Utils formatter. Only a different day starts UpdateClickData, which
                            // then chains into UpdateAdImages.
                            if (date.equals(dateStr)) {
                                cursor.close();
                                dataBase.close();
                            } else {
                                if (Utils.haveInternet(SearchActivity.this)) {
                                    cursor.close();
                                    dataBase.close();
                                    if (Utils.haveInternet(SearchActivity.this)) {
                                        new UpdateClickData().execute();
                                    }
                                } else {
                                    cursor.close();
                                    dataBase.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copyright:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.company.example/")));
                break;
            case R.id.btn_hindi:
                // The highlight is swapped only if Hindi was not already highlighted. Both
                // language buttons then load a YouTube fragment for their video id into
                // search_fragment, adding it to the back stack so Back removes it.
                if (btn_hindi.getBackground() == white) {
                    btn_hindi.setBackgroundDrawable(blue);
                    btn_english.setBackgroundDrawable(white);
                    btn_hindi.setTextColor(getResources().getColor(R.color.white));
                    btn_english.setTextColor(getResources().getColor(R.color.black));
                }
                YoutubeFragment fragmentHindi = new YoutubeFragment();
                Bundle argsHindi = new Bundle();
                argsHindi.putString("videoId", "NXoz6eS5qyA");
                fragmentHindi.setArguments(argsHindi);
                FragmentTransaction transactionHindi = getSupportFragmentManager().beginTransaction();
                transactionHindi.replace(R.id.search_fragment, fragmentHindi);
                transactionHindi.addToBackStack(null);
                transactionHindi.commit();
                break;
            case R.id.btn_english:
                if (btn_english.getBackground() == white) {
                    btn_english.setBackgroundDrawable(blue);
                    btn_hindi.setBackgroundDrawable(white);
                    btn_hindi.setTextColor(getResources().getColor(R.color.black));
                    btn_english.setTextColor(getResources().getColor(R.color.white));
                }

                YoutubeFragment fragment = new YoutubeFragment();
                Bundle args = new Bundle();
                args.putString("videoId", "C2NRnfwwzK4");
                fragment.setArguments(args);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.search_fragment, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.iv_cross:
                // Emptying the text makes the watcher hide the result list.
                et_search1.setText("");
                iv_cross.setVisibility(View.GONE);
                break;

            case R.id.ll_product_search:
                // The home tiles set the search mode and focus the field in the same way as the
                // drawer entries, but without calling clearList.
                mSearch = "ProductSearch";
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.requestFocus();
                et_search1.setHint("Type Product (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.ll_supplier_search:
                mSearch = "SupplierSearch";
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.setHint("Type Supplier (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                et_search1.requestFocus();
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.ll_salt_search:
                mSearch = "SaltSearch";
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.setHint("Type Salt (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                et_search1.requestFocus();
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.ll_company_search:
                mSearch = "CompanySearch";
                ll_main.setVisibility(View.GONE);
                rl_adView1.setVisibility(View.VISIBLE);
                et_search1.setCursorVisible(true);
                et_search1.setHint("Type Company (Min 2 char)");
                et_search1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_search1, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.rl_banned:
                // Same disclaimer flow as the drawer's banned-items entry: "Accept" opens the
                // banned-items screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                builder.setMessage(R.string.dissclamer)
                        .setCancelable(false)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("Accept", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(SearchActivity.this, BannedItemsActivity.class);
                                startActivity(intent);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.rl_weblink:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.company.example/retail/pharmacy_software.html")));
                break;
            case R.id.iv_edit :
                // Opens the sign-up screen with an extra that marks it as a profile update.
                Intent intent = new Intent(SearchActivity.this,SignUpActivity.class);
                intent.putExtra("screen_update_profile", "update_profile");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 1234 by showing the first recognized phrase as a toast.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = results.get(0);
            Toast.makeText(getApplicationContext(), spokenText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Help dialog with email, call, store-update and video actions. The call action returns
     * without dismissing while CALL_PHONE is missing, so the user can tap it again after granting.
     */
    public void LoadDialog(Context ctx) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.help_layout);
        TextView tvEmail = dialog.findViewById(R.id.tvEmail);
        TextView tvCall = dialog.findViewById(R.id.tvCall);
        TextView tvUpdate = dialog.findViewById(R.id.tvUpdate);
        TextView tvVideo = dialog.findViewById(R.id.tvVideo);

        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@company.example", null));
                email.putExtra(Intent.EXTRA_SUBJECT, "PharmaNxt App-");
                email.putExtra(Intent.EXTRA_TEXT, "");
                ctx.startActivity(email);
                dialog.dismiss();
            }
        });

        tvCall.setText("Call Us");
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests CALL_PHONE if it is missing. The request is asynchronous, so this tap
                // still returns at the check below, and the call starts only on a later tap.
                checkPermissions();
                if (ActivityCompat.checkSelfPermission(SearchActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01100000000"));
                ctx.startActivity(intent);
                dialog.dismiss();
            }
        });

        tvUpdate.setText("Update app");
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.aldalia.pharmanxt"));
                ctx.startActivity(i);
                dialog.dismiss();
            }
        });

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchActivity.this, YoutubeActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    public void checkPermissions() {
        Log.i(TAG, "Show contacts button pressed. Checking permissions.");
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Contact permissions has NOT been granted. Requesting permissions.");
            requestPermissions();
        } else {
            Log.i(TAG,
                    "Contact permissions have already been granted. Displaying contact details.");
        }
    }

    public void requestPermissions() {
        // Both branches send the same CALL_PHONE request. The rationale branch only adds a log
        // line.
        final String[] PERMISSIONS_CONTACT = {Manifest.permission.CALL_PHONE};
        if (ActivityCompat.shouldShowRequestPermissionRationale(SearchActivity.this,
                Manifest.permission.CALL_PHONE)) {

            Log.i(TAG, "Displaying contacts permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(SearchActivity.this, PERMISSIONS_CONTACT,
                    REQUEST_CONTACTS);
        } else {
            ActivityCompat.requestPermissions(SearchActivity.this, PERMISSIONS_CONTACT,
                    REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A refused call permission closes the drawer. A granted location request (code 11) starts
        // the location lookup, and a refused one falls through to the superclass.
        if (requestCode == REQUEST_CONTACTS) {
            Log.i(TAG, "Received response for contact permissions request.");
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                Log.i(TAG, "Contacts permissions were NOT granted.");
                drawerLayout.closeDrawer(Gravity.LEFT, false);
            }
        } else if (requestCode == 11 && PermissionUtil.verifyPermissions(grantResults)) {
            getLocation();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in three steps. From a search view it returns to the home tiles in product
        // mode; in landscape it returns to portrait and leaves the video's fullscreen; otherwise
        // it asks before closing the activity.
        if (ll_main.getVisibility() == View.GONE) {
            iv_cross.performClick();
            mSearch = "ProductSearch";
            et_search1.setHint("Type Product (Min 2 char)");
            ll_main.setVisibility(View.VISIBLE);
            rl_adView1.setVisibility(View.GONE);
            try {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getResources().getBoolean(R.bool.is_landscape)) {
            SearchActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            YoutubeFragment.mPlayer.setFullscreen(false);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure you want to exit?")
                    .setCancelText("No").setConfirmText("Yes").showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    SearchActivity.this.finish();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its thread from posting pager changes after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Callers reach this only after location permission is granted. With GPS off it asks the user
     * to enable it; otherwise it uses the last known fix, and when that is null it requests
     * updates for MyLocationListener.
     */
    @SuppressLint("MissingPermission")
    void getLocation() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            switchOnGps();
        } else {
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(SearchActivity.this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        myLatitude = location.getLatitude();
                        myLongitude = location.getLongitude();
                        mLatitude = String.valueOf(myLatitude);
                        mLongitude = String.valueOf(myLongitude);
                    } else {
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
                    }
                }
            });
        }
    }

    /**
     * Checks location settings for high accuracy. When the check needs a user fix, it starts the
     * system resolution dialog on ctx with request code 100; other failures are ignored.
     */
    public static void switchOnGps() {
        LocationRequest locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder locationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient settingsClient = LocationServices.getSettingsClient(ctx);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                            try {
                                resolvableApiException.startResolutionForResult(ctx, 100);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the count from the last matching tbl_ClickCount row, or 0 when the image has no row
     * or the query fails.
     */
    public int getClickCount(String image_id) {
        int count = 0;
        try {
            String query = "Select count FROM tbl_ClickCount WHERE image_id='" + image_id + "'";
            dataBase.open();
            Cursor cursor = dataBase.getAll(query);
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            dataBase.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * First step of the daily sync: uploads every stored click row as one statement, and on
     * success deletes them and fetches updated ads.
     */
    class UpdateClickData extends AsyncTask<String, NewItemDataset, NewItemDataset> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... strings) {
            try {
                // Its own handle: onStart opens and closes the activity's one on the main thread meanwhile.
                DataBase dataBase = new DataBase(SearchActivity.this);
                dataBase.open();
                String query = "Select reg_type,image_id,ref_id,date_time,user_name,source_id,count,msg FROM tbl_ClickCount";
                Cursor cursor = dataBase.getAll(query);
                // Joins the stored click rows into one "union all" statement for upload
                clickRowsQuery = "";
                // Text columns are wrapped in doubled single quotes, while reg_type, image_id,
                // ref_id and count are inserted bare. A row (2, 15, 7, D, U, S, 3, M) becomes
                // "Select 2,15,7,''D'',''U'',''S'',3,''M''", with " union all " after every row
                // but the last. An empty table uploads an empty string.
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.isLast()) {
                            clickRowsQuery = clickRowsQuery + "Select " + cursor.getString(0) + "," + cursor.getString(1) +
                                    "," + cursor.getString(2) + ",''" + cursor.getString(3)
                                    + "'',''" + cursor.getString(4) + "'',''" + cursor.getString(5) + "''," + cursor.getString(6)
                                    + ",''" + cursor.getString(7) + "''";
                        } else {
                            clickRowsQuery = clickRowsQuery + "Select " + cursor.getString(0) + "," + cursor.getString(1) +
                                    "," + cursor.getString(2) + ",''" + cursor.getString(3)
                                    + "'',''" + cursor.getString(4) + "'',''" + cursor.getString(5) + "''," + cursor.getString(6)
                                    + ",''" + cursor.getString(7) + "'' union all ";
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                dataBase.close();
                NewItemDataset response = WebServicesnew.uploadAdImagesClickData(clickRowsQuery);
                if (response != null) {
                    return response;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(NewItemDataset info) {
            super.onPostExecute(info);
            // Click rows are deleted only after a non-null upload response. After a failure they
            // stay, the sync date stays old, and the next onStart tries again.
            if (info != null) {
                if (info != null) {
                    try {
                        dataBase.open();
                        dataBase.deleteAll("tbl_ClickCount");
                        dataBase.close();
                        // Passing the current timestamp asks the ad service for the update set
                        // instead of the first-fetch set requested with an empty argument.
                        new UpdateAdImages().execute(Utils.getCurrentDate24HourFormat());
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
