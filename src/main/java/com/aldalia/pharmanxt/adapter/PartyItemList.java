/*
 * Shows a list of parties as rows with name and address, inflating each row once and reusing it
 * through a ViewHolder stored in the row's tag.
 */
package com.aldalia.pharmanxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.getset.PartyItemModel;

import java.util.List;

public class PartyItemList  extends ArrayAdapter<PartyItemModel> {
	private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

	private Context context;
	private int layoutResourceId;
	private List<PartyItemModel> listItems;

	/**
	 * context has to be an Activity because getView casts it to get a LayoutInflater.
	 */
	public PartyItemList(Context context, int textViewResourceId,
							List<PartyItemModel> objects) {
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
			holder.pAddress = rowView.findViewById(R.id.pAddress);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Text is set exactly as returned, with no trimming or asterisk removal. Any exception
		// here is swallowed without logging, and if setting the name fails the address keeps what
		// the recycled row showed.
		try {
			holder.tvproductname.setText(listItems.get(position)
					.getName());
			holder.pAddress.setText(listItems.get(position)
					.getAddress());
				} catch (Exception e) {
		}
		return rowView;
	}

	@Override
	public int getCount() {
		// The count comes from the list field set in the constructor.
		return listItems.size();
	}

	public static class ViewHolder {
		TextView tvproductname;
		TextView pAddress;
		RatingBar ratingBar;
	}
}
