/*
 * Lists one company's products fetched from the web service and opens a detail screen for the one
 * tapped. onCreate takes the company id from the fragment arguments. Once the activity is created,
 * ProductSearch fetches the items in the background if a connection is found; otherwise a warning
 * dialog is shown instead. onPostExecute turns each JSON record into a NewItemDataset with HSN and
 * GST labels, fills productList and gives it to the list adapter. onItemClick reads the tapped
 * record from productList by position and passes its fields on as intent extras.
 */
package com.aldalia.pharmanxt.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.SimpleTabsActivity;
import com.aldalia.pharmanxt.adapter.NewItemSearch;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the products of one company, loaded from the web service.
 * Use the {@link CompanyProductListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CompanyProductListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * newInstance stores the company id under "company_id", the key onCreate reads, as callers
     * that set the arguments themselves do. The second key is not read.
     */
    private static final String ARG_PARAM1 = "company_id";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Only onPostExecute fills this list, and list positions index it because the adapter is built
     * from it.
     */
    ArrayList<NewItemDataset> productList = new ArrayList<>();
    ListView lv_productList;
    /**
     * Stays empty when no arguments are set. Arguments without the "company_id" key make it null,
     * since Bundle.getString then returns null.
     */
    String mComnpanyId = "";

    private String mParam1;
    private String mParam2;
    ProgressBar progressBar;

    private OnFragmentInteractionListener mListener;
    RelativeLayout rl_adView1;

    public CompanyProductListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 The company id.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CompanyProductListFragment.
     */
    public static CompanyProductListFragment newInstance(String param1, String param2) {
        CompanyProductListFragment fragment = new CompanyProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mComnpanyId = getArguments().getString("company_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_company_product_list, container, false);
        progressBar = rootView.findViewById(R.id.progress);
        lv_productList = rootView.findViewById(R.id.lv_productList);
        lv_productList.setOnItemClickListener(CompanyProductListFragment.this);
        rl_adView1 = rootView.findViewById(R.id.rl_adView1);

        return rootView;
    }

    /**
     * Forwards the URI only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar is shown before the task starts and hidden again in onPostExecute.
        // Without a connection nothing is loaded, and the dialog's one action just dismisses it.
        boolean connectionfound = Utils.haveInternet(getActivity());
        if (connectionfound) {
            progressBar.setVisibility(View.VISIBLE);
            // mComnpanyId arrives in doInBackground as params[0].
            new ProductSearch().execute(mComnpanyId);
        } else {
            SweetAlertDialog swtbox = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Internet is not available");
            swtbox.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog pDialog) {
                            pDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Each extra is taken from the tapped record; "iType" and "imageType" both carry its
            // type.
            Intent intent = new Intent(getActivity().getApplicationContext(), SimpleTabsActivity.class);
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
            intent.putExtra("gstText",productList.get(position).getGst_text());

            Bundle options = new Bundle();
            // Hiding the keyboard has its own try because getCurrentFocus returns null when no
            // view has focus. The resulting exception is caught here, so the detail screen still
            // opens.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback for passing interaction events from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Calls getCompanyItems off the UI thread; the list is then built in onPostExecute, which runs
     * on the UI thread.
     */
    class ProductSearch extends AsyncTask<String, Integer, NewItemDataset> {
        private String companyId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewItemDataset doInBackground(String... params) {
            NewItemDataset rdb;
            try {
                // Any exception, or a null from the service, ends in a null result.
                rdb = WebServicesnew.getCompanyItems(params[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            if (rdb != null) {
                return rdb;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(NewItemDataset result) {
            super.onPostExecute(result);
            // The progress bar is hidden first, so it also goes away for a null or empty result. A
            // null result throws at getJsonArray, and the outer catch leaves productList as it
            // was.
            progressBar.setVisibility(View.GONE);
            try {
                if (result.getJsonArray().length() > 0) {
                    // Old entries are cleared only when the new array has records, so an empty
                    // reply leaves the earlier list and adapter in place.
                    productList.clear();
                    try {
                        JSONArray jArray = result.getJsonArray();
                        for (int i = 0; i < jArray.length(); i++) {
                            // getString throws JSONException for a missing key. Like a non-numeric
                            // gst_taxper, this skips only that record; the others are still listed.
                            try {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                NewItemDataset rs = new NewItemDataset();
                                rs.setItem_Name(jsonObject.getString("Name"));
                                rs.setItem_ID(jsonObject.getString("ID"));
                                rs.setCompany_Name(jsonObject.getString("CompanyName"));
                                rs.setMrp(jsonObject.getString("mrp"));
                                rs.setPacking(jsonObject.getString("packing"));
                                rs.setType(jsonObject.getString("type"));
                                rs.setFormula_id(jsonObject.getString("formula_id"));
                                rs.setStrength(jsonObject.getString("Strength"));
                                rs.setCompany_id(jsonObject.getString("CompanyID"));

                                // Spaces are removed from both values, so an HSN made only of
                                // spaces counts as empty.
                                String hsn = jsonObject.getString("HSN_CODE").replaceAll(" ", "");
                                String gst_taxper = jsonObject.getString("gst_taxper").replaceAll(" ", "");
                                // The rate is parsed, then formatted with at most two decimals,
                                // cut down rather than rounded. So "12.00" gives "12", "5.678"
                                // gives "5.67", and "0.004" gives "0", which then counts as no
                                // GST.
                                double gsttaxper = Double.parseDouble(gst_taxper);
                                DecimalFormat df = new DecimalFormat("0.##");
                                df.setRoundingMode(RoundingMode.DOWN);
                                gst_taxper = df.format(gsttaxper);
                                // The four branches cover every mix of HSN present or empty and
                                // rate zero or not. With both present the texts are "HSN:1234" and
                                // "GST:12%". A zero rate leaves the GST text empty. With no HSN
                                // only a nonzero rate is shown, as "GST: 12%" with a space.
                                if (!hsn.isEmpty() && gst_taxper.trim().equalsIgnoreCase("0")) {
                                    rs.setHsn_text("HSN:" + hsn);
                                    rs.setGst_text("");
                                } else if (!hsn.isEmpty() && !gst_taxper.trim().equalsIgnoreCase("0")) {
                                    rs.setHsn_text("HSN:" + hsn);
                                    rs.setGst_text("GST:" + gst_taxper + "%");
                                } else if (hsn.isEmpty() && gst_taxper.equalsIgnoreCase("0")) {
                                    rs.setHsn_text("");
                                    rs.setGst_text("");
                                } else if (hsn.isEmpty() && !gst_taxper.equalsIgnoreCase("0")) {
                                    rs.setGst_text("GST: " + gst_taxper + "%");
                                    rs.setHsn_text("");
                                }

                                productList.add(rs);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // An empty list at this point means every record threw, so only a toast is
                        // shown and the old adapter stays.
                        if (productList.isEmpty()) {
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                        } else {
                            // The adapter takes productList itself, so positions in onItemClick
                            // match its indexes.
                            NewItemSearch sAdapter = new NewItemSearch(getActivity(),
                                    R.layout.layout_inflator_item_search_products, productList, null, 0);
                            lv_productList.setAdapter(sAdapter);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
