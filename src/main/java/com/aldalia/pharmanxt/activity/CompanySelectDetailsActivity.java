/*
 * Lists the company names held in CompanyDetailsActivity's static names list, fetches item details
 * for those companies and writes them into HSN-code.xls in an HSN-Code folder on external storage,
 * which can then be opened or mailed. onCreate joins the selected ids from CompanyDetailsActivity
 * into mId, and the all checkbox sets mT. The Ok button of the disclaimer from showDialog starts
 * CompanySelectDetailsInfo. That task fills companyInfoModels in the background and then, on the
 * main thread, writes them with calltoLoadExcel. openFile and SendEmail rebuild the same file path
 * and hand it to other apps through a Uri, so they rely on a download having run first.
 */
package com.aldalia.pharmanxt.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.model.CompanyInfoModel;
import com.aldalia.pharmanxt.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanySelectDetailsActivity extends AppCompatActivity {

    /**
     * Target of calltoLoadExcel; openFile and SendEmail reassign it to the same path before using
     * it.
     */
    File file;
    TextView tv_open_file, tv_header_text, tv_download, tv_email;
    LinearLayout ll_button;
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> company_positions = new ArrayList<>();
    CheckBox checkBox;
    /**
     * Sent to the web service along with mId: "1" while the all checkbox is checked, "0"
     * otherwise, starting at "0".
     */
    String mT = "0";
    /**
     * Comma-joined selected ids built once in onCreate, e.g. "4,9"; every fetch reuses it.
     */
    String mId = "";
    /**
     * Rows for the sheet, cleared and refilled by each fetch on the worker thread and read by
     * calltoLoadExcel on the main thread.
     */
    ArrayList<CompanyInfoModel> companyInfoModels = new ArrayList<>();
    ListView lv_mainListView;
    /**
     * Shared by the fetch task: onPreExecute creates it and onPostExecute checks whether it is
     * still showing.
     */
    SweetAlertDialog pDialog;
    Toolbar company_select_details_toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes sure the HSN-Code folder exists so the workbook can later be created inside it;
        // openFile and SendEmail repeat the same step.
        File folder = new File(Environment.getExternalStorageDirectory(), "HSN-Code");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        file = new File(folder + File.separator + "HSN-code.xls");

        setContentView(R.layout.activity_company_select_details);

        company_select_details_toolbar = findViewById(R.id.company_select_details_toolbar);
        setSupportActionBar(company_select_details_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        company_select_details_toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>Selected List</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        company_select_details_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run before the listener and adapter lines below, since it looks up checkBox and
        // lv_mainListView.
        initializeAll();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mT = "1";
                } else {
                    mT = "0";
                }
            }
        });
        this.names.clear();
        company_positions.clear();
        // The adapter is handed CompanyDetailsActivity's static names list itself, not a copy.
        ArrayList<String> names = CompanyDetailsActivity.names;
        // From here on company_positions is the same list object as CompanyDetailsActivity's
        // static field, so the clear above only emptied the list created with this activity.
        company_positions = CompanyDetailsActivity.company_selected_postions;

        // comma separated list of the selected company ids
        for (int i = 0; i < company_positions.size(); i++) {
            mId = mId + company_positions.get(i) + ",";
        }
        // Drops the trailing comma, e.g. positions 4 and 9 give "4,9," and then "4,9"; this needs
        // at least one selected position.
        mId = mId.substring(0, mId.length() - 1);
        CompanySelectDetailsActivity.CustomAdapter adapter = new CompanySelectDetailsActivity.CustomAdapter(this, names);
        lv_mainListView.setAdapter(adapter);

    }

    private void initializeAll() {
        tv_open_file = findViewById(R.id.tv_open_file);
        tv_open_file.setText(Html.fromHtml("<a href=\"\">Open File</a>"));
        tv_open_file.setVisibility(View.GONE);
        ll_button = findViewById(R.id.ll_button);
        tv_header_text = findViewById(R.id.tv_header_text);
        tv_header_text.setText("Please download it first to see the list or to send it on  email");

        tv_download = findViewById(R.id.tv_download);
        tv_download.setTextColor(Color.parseColor("#0e522b"));
        tv_email = findViewById(R.id.tv_email);
        tv_email.setTextColor(Color.parseColor("#5B5B5B"));

        lv_mainListView = findViewById(R.id.lv_mainListView);
        checkBox = findViewById(R.id.all_checkbox);
    }

    /**
     * Shares HSN-code.xls through the system chooser; the file is only present once a download has
     * run. Below API 24 a plain file Uri is attached, and from 24 on a content Uri from
     * FileProvider under the authority package name + ".provider".
     */
    public void SendEmail(View view) {
        File folder = new File(Environment.getExternalStorageDirectory(), "HSN-Code");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        file = new File(folder + File.separator + "HSN-code.xls");

        Uri fileURi;
        if (Build.VERSION.SDK_INT < 24) {
            fileURi = Uri.fromFile(file);
        } else {
            fileURi = FileProvider.getUriForFile(CompanySelectDetailsActivity.this, getPackageName() + ".provider", file);
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_CC, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // The workbook travels as the stream attachment, while the address, cc, subject and body
        // extras are left empty.
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileURi);
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            tv_email.setTextColor(Color.parseColor("#5B5B5B"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(CompanySelectDetailsActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the data disclaimer. Its Ok button starts the fetch only when Utils.haveInternet
     * reports a connection, and shows an error alert otherwise. The two branches differ only in
     * that API 21 and up use the Material light alert theme.
     */
    public void showDialog(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setMessage("We have tried to gather information to the best of our knowledge and efforts.However we are not  responsible  for any discrepancy found in  the  data .Please confirm with your companies/suppliers.")
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Utils.haveInternet(CompanySelectDetailsActivity.this)) {
                                new CompanySelectDetailsInfo().execute();
                            } else {
                                new SweetAlertDialog(CompanySelectDetailsActivity.this, SweetAlertDialog.ERROR_TYPE)

                                        .setTitleText("Internet is not available")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });

            AlertDialog dialog = builder.create();

            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("We have tried to gather information to the best of our knowledge and efforts.However we are not  responsible  for any discrepancy found in  the  data .Please confirm with your companies/suppliers.")
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Utils.haveInternet(CompanySelectDetailsActivity.this)) {
                                new CompanySelectDetailsInfo().execute();
                            } else {
                                new SweetAlertDialog(CompanySelectDetailsActivity.this, SweetAlertDialog.ERROR_TYPE)

                                        .setTitleText("Internet is not available")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });

            AlertDialog dialog = builder.create();

            dialog.show();

        }

    }

    /**
     * Opens HSN-code.xls in an app chosen for the Excel MIME type. The Uri is built the same way
     * as in SendEmail. setFlags leaves only the read-Uri grant, which lets the chosen app read the
     * content Uri from API 24 on.
     */
    public void openFile(View view) {
        File folder = new File(Environment.getExternalStorageDirectory(), "HSN-Code");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        file = new File(folder + File.separator + "HSN-code.xls");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri fileURi;
        if (android.os.Build.VERSION.SDK_INT < 24) {
            fileURi = Uri.fromFile(file);
        } else {
            fileURi = FileProvider.getUriForFile(CompanySelectDetailsActivity.this, getPackageName() + ".provider", file);
        }
        intent.setDataAndType(fileURi, "application/vnd.ms-excel");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an application to open with:"));
    }

    /**
     * Overwrites the file with one header row, then one row per model at row i + 1. For example, 3
     * models fill rows 1 to 3. Errors are printed, the workbook is always closed, and false is
     * returned when it could not be written.
     */
    private boolean calltoLoadExcel() {
        WritableWorkbook workbook = null;
        boolean written = false;
        try {
            workbook = Workbook.createWorkbook(file);

            // Create a sheet with name and it's index
            WritableSheet sheet = workbook.createSheet("Sheet 1", 0);

            // header row: Label(column, row, text)
            sheet.addCell(new Label(0, 0, "Company Name"));
            sheet.addCell(new Label(1, 0, "Product Name"));
            sheet.addCell(new Label(2, 0, "HSN Code"));
            sheet.addCell(new Label(3, 0, "GST TAX"));

            // Columns run company, product, HSN code, GST tax, matching the header row; this
            // differs from the argument order of the CompanyInfoModel constructor.
            for (int i = 0; i < companyInfoModels.size(); i++) {
                sheet.addCell(new Label(0, i + 1, companyInfoModels.get(i).getCompany_name()));
                sheet.addCell(new Label(1, i + 1, companyInfoModels.get(i).getProduct_name()));
                sheet.addCell(new Label(2, i + 1, companyInfoModels.get(i).getHsn_code()));
                sheet.addCell(new Label(3, i + 1, companyInfoModels.get(i).getGst_tax()));
            }
            workbook.write();
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close also reports false, even when write() had already returned.
                    written = false;
                } catch (WriteException e) {
                    e.printStackTrace();
                    written = false;
                }
            }
        }
        return written;
    }

    /***********************************************
     * FETCH ITEM DETAILS OF SELECTED COMPANIES     *
     ***********************************************/
    class CompanySelectDetailsInfo extends AsyncTask<String, Integer, NewItemDataset> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelable, so the user can dismiss it before the fetch ends; onPostExecute then
            // skips all further steps.
            pDialog = new SweetAlertDialog(CompanySelectDetailsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading");
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            try {
                // Clearing first keeps a repeated download from adding to the rows of the previous
                // one.
                companyInfoModels.clear();
                // Sends the comma-joined ids and the all flag; a null reply skips the loop and
                // ends in returning null.
                NewItemDataset itemDetails = WebServicesnew.companyItemDetailsInfo(mId, mT);
                if (itemDetails != null) {
                    JSONArray jsonArray = itemDetails.getJsonArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each entry must carry name, gst_taxper, HSN_CODE and productName. A
                        // missing key throws JSONException, which is caught below, so the task
                        // returns null and the failure toast appears.
                        String company_name = jsonObject.getString("name");
                        String gst_tax = jsonObject.getString("gst_taxper");
                        String hsn_code = jsonObject.getString("HSN_CODE");
                        String product_name = jsonObject.getString("productName");

                        CompanyInfoModel model = new CompanyInfoModel(company_name, gst_tax, hsn_code, product_name);

                        companyInfoModels.add(model);
                    }

                    return itemDetails;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null stands for no data or an error, and onPostExecute treats it as a failed
            // download.
            return null;
        }

        @Override
        protected void onPostExecute(NewItemDataset result) {

            super.onPostExecute(result);

            // Only acts if the progress dialog is still up. The dialog is cancelable, so
            // dismissing it skips writing the file. A failed fetch or write is told and leaves the
            // screen as it was.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                if (result == null || !calltoLoadExcel()) {
                    Toast.makeText(CompanySelectDetailsActivity.this, "HSN-code.xls could not be downloaded. Please retry !", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(CompanySelectDetailsActivity.this, "File has  been downloaded named HSN-code.xls .Please check your storage folder ", Toast.LENGTH_LONG).show();
                // The download label turns grey and the email label green, pointing the user to
                // the next step.
                tv_download.setTextColor(Color.parseColor("#5B5B5B"));
                tv_email.setTextColor(Color.parseColor("#0e522b"));
                // The file the workbook went to. Only its Uri path is used, as header text.
                File toShare = file;
                Uri uri;
                if (Build.VERSION.SDK_INT < 24) {
                    uri = Uri.fromFile(toShare);
                } else {
                    uri = FileProvider.getUriForFile(CompanySelectDetailsActivity.this, getPackageName() + ".provider", toShare);

                }

                // Replaces the "download first" hint with the Uri's path: a file path below API
                // 24, the provider path from 24 on. The open link is then shown.
                tv_header_text.setText(uri.getPath());

                tv_open_file.setVisibility(View.VISIBLE);
            }
        }
    }

    //CUSTOM ADAPTER TAKEN FOR LISTVIEW
    private class CustomAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;
        /**
         * The same list the constructor received, not a copy, so getCount and getView read it as
         * it is at that moment.
         */
        private List<String> listData;

        public CustomAdapter(Context context, ArrayList<String> listData) {

            this.context = context;
            this.listData = listData;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public String getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, since the names carry no ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates simple_row4 only when no recycled row is offered, keeping its text view in
            // a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.simple_row4, null);
                holder.tv = convertView

                        .findViewById(R.id.rowTextView_company);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.tv.setText(listData.get(position));

            return convertView;
        }

        public class ViewHolder {
            TextView tv;
        }
    }

}
