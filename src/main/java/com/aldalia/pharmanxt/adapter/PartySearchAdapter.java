/*
 * Lists party search results by name, in rows striped with two alternating background colours;
 * rows are reused through a ViewHolder held in the view's tag.
 */
package com.aldalia.pharmanxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.getset.PartySearchModel;

import java.util.List;

public class PartySearchAdapter  extends ArrayAdapter<PartySearchModel> {
	/**
	 * Index 0 colours even positions and index 1 colours odd ones.
	 */
	private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

	private Context context;
	private int layoutResourceId;
	private List<PartySearchModel> listItems;
	public PartySearchAdapter(Context context, int textViewResourceId,
							List<PartySearchModel> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.listItems = objects;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder holder = null;

		if (rowView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvproductname = rowView
					.findViewById(R.id.tvproductname);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// A null name throws NullPointerException, since this method has no try block.
		holder.tvproductname.setText(listItems.get(position).getName().toString());
		// The background is set on every bind, so a recycled row takes the stripe of its new
		// position; e.g. position 3 gives 3 % 2 = 1, the second colour.
		int colorPos = position % colors.length;
		rowView.setBackgroundColor(colors[colorPos]);
		return rowView;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	public static class ViewHolder {
		TextView tvproductname;
	}
}
