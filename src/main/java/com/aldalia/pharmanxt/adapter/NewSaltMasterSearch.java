package com.aldalia.pharmanxt.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Salt names found by the salt search, one a row. The row layout is a single TextView, so
 * ArrayAdapter binds each name; the caller keeps the matching ids in a parallel list.
 */
public class NewSaltMasterSearch extends ArrayAdapter<String> {

    public NewSaltMasterSearch(Context context, int textViewResourceId, List<String> saltNames) {
        super(context, textViewResourceId, saltNames);
    }
}
