package com.aldalia.pharmanxt.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Phone numbers, one a row. The row layout is a single TextView, so ArrayAdapter binds each number.
 */
public class CallAdapte extends ArrayAdapter<String> {

    public CallAdapte(Context context, int textViewResourceId, List<String> numbers) {
        super(context, textViewResourceId, numbers);
    }
}
