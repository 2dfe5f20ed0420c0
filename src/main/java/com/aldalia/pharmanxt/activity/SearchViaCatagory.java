/*
 * Searches parties by a typed term and a field chosen with radio buttons, and lists the matches;
 * tapping a row opens that party's tabs screen. Each non-blank text change, when there is internet
 * and the text has no double space, shows the progress bar and starts a SearchParty task with the
 * lowercased, trimmed text and the current Rv_Value. The task calls WebServicesnew.PartyDetails
 * off the UI thread. onPostExecute then rebuilds partylistitem from each JSON object's "Name" and
 * "Id" and sets a fresh adapter. The row click listener reads partylistitem by position, so that
 * list must always be the one the shown adapter was built from.
 */
package com.aldalia.pharmanxt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.adapter.PartySearchAdapter;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.WebServicesnew;
import com.aldalia.pharmanxt.getset.PartyItemModel;
import com.aldalia.pharmanxt.getset.PartySearchModel;
import com.aldalia.pharmanxt.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchViaCatagory extends Activity {
    EditText etit_search;
    ProgressBar progress;
    RadioGroup rv_group;
    /**
     * Category label sent with every query; it starts as "Party Name" so a search typed before any
     * radio change still has a category.
     */
    String Rv_Value = "Party Name";
    RadioButton rv_partynmae, rv_city, rv_area, rv_pincode;
    ListView list_party;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activtiy);
        progress = findViewById(R.id.progress);
        rv_group = findViewById(R.id.rv_group);
        rv_partynmae = findViewById(R.id.rv_partynmae);
        list_party = findViewById(R.id.list_party);

        rv_city = findViewById(R.id.rv_city);
        rv_area = findViewById(R.id.rv_area);
        rv_pincode = findViewById(R.id.rv_pincode);
        etit_search = findViewById(R.id.et_search);
        // checkedId is ignored; each button is tested in turn, and if none is checked the previous
        // label stays.
        rv_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(rv_partynmae.isChecked()){
                    Rv_Value = "Party Name";
                }else if(rv_area.isChecked()){
                    Rv_Value = "Area";
                }else if(rv_pincode.isChecked()){
                    Rv_Value = "Pin Code";
                }else if(rv_city.isChecked()){
                    Rv_Value = "City";
                }

            }
        });
        list_party.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent =new Intent(getApplicationContext(),PartyTabsActivity.class);
                    // position indexes partylistitem, the same list the current adapter wraps, so
                    // "pPid" carries the Id string of the tapped row.
                    intent.putExtra("pPid",partylistitem.get(position).getId().toString());


                    //hide keyboard
                    try{
                        // If no view has focus, getCurrentFocus() returns null and the exception
                        // is swallowed here, so the party screen still opens.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception e){
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        etit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or all-space text hides the list and starts no search.
                if(etit_search.getText().toString().trim().equalsIgnoreCase("")
                        ||   etit_search.getText().toString().trim().equalsIgnoreCase(null) ){
                    list_party.setVisibility(View.GONE);
                }else{
                    try {
                        list_party.setVisibility(View.VISIBLE);
                        if(Utils.haveInternet(SearchViaCatagory.this)){
                            // Text such as "abc  def" (two spaces in a row) shows a dialog instead
                            // of searching.
                            if (etit_search.getText().toString().contains("  ")) {
                                Utils.customDialog(SearchViaCatagory.this, "Remove Double Space to search");
                            } else {
                                if(Utils.haveInternet(SearchViaCatagory.this)) {
                                    progress.setVisibility(View.VISIBLE);
                                    // The search icon is removed while a request runs;
                                    // onPostExecute puts it back.
                                    etit_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    // A task starts on every keystroke; execute() queues them on
                                    // AsyncTask's default serial executor, so typing "ab" runs a
                                    // search for "a" and then one for "ab", and the last to finish
                                    // sets the list.
                                    new SearchParty().execute(etit_search.getText().toString().toLowerCase().trim());
                                }else {
                                    Utils.customDialog(SearchViaCatagory.this, "Internet is not available. Please connect to the internet !");

                                }
                            }
                        }else{
                            Utils.customDialog(SearchViaCatagory.this, "Oops internet not available. Please connect and retry !");

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Shared between onPostExecute, which refills it, and the row click listener, which reads it
     * by position.
     */
    ArrayList<PartySearchModel> partylistitem = new ArrayList<>();
    //class to search parties by the selected category
    class SearchParty extends AsyncTask<String, Integer, PartyItemModel> {

        @Override
        protected PartyItemModel doInBackground(String... strings) {
            PartyItemModel partyItemModel = null;

            // Getting json array from api using search text
            try {
                // Rv_Value is read when the task runs, so a radio change made after typing but
                // before the task starts is what gets sent.
                partyItemModel = WebServicesnew.PartyDetails(strings[0], Rv_Value);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Both an exception and a null reply return null, which onPostExecute must cope with.
            if (partyItemModel != null) {
                return partyItemModel;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(PartyItemModel partyItemModel) {
            super.onPostExecute(partyItemModel);
            // Runs before the result is inspected, so the icon and progress bar are reset even
            // when the search failed.
            etit_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.itemserch, 0);
            progress.setVisibility(View.GONE);

            try {
                // A null result makes getJsonArray() throw here and land in the outer catch; an
                // empty array runs neither branch, so the previous rows stay on screen.
                if (partyItemModel.getJsonArray().length() > 0) {
                    // Cleared first so rows from the previous search don't pile up under the new
                    // ones.
                    partylistitem.clear();
                    list_party.setVisibility(View.VISIBLE);
                    try {
                        JSONArray jsonArr = partyItemModel.getJsonArray();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObject = jsonArr.getJSONObject(i);
                            PartySearchModel model =new PartySearchModel();
                            // getString throws if "Name" or "Id" is missing, which stops the loop
                            // before the adapter is set.
                            model.setName(jsonObject.getString("Name"));
                            model.setId(jsonObject.getString("Id"));
                            partylistitem.add(model);
                        }
                        // A new adapter is built each time over the same list object.
                        final PartySearchAdapter adapter = new PartySearchAdapter(SearchViaCatagory.this, R.layout.layout_inflator_partysearch_search, partylistitem);
                        list_party.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // No result (nothing found, or the search failed): the earlier rows go
                partylistitem.clear();
                // An adapter over the now-empty list blanks the rows, so a tap cannot index a
                // stale entry.
                list_party.setAdapter(new PartySearchAdapter(SearchViaCatagory.this, R.layout.layout_inflator_partysearch_search, partylistitem));
            }
        }
    }

}
