/*
 * Shows salt details, one text view per row, rendering each item's salt string as HTML; rows are
 * inflated once and reused through a ViewHolder in the view's tag.
 */
package com.aldalia.pharmanxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.getset.SaltSetail;

import java.util.List;

public class Salt_Adapetr extends ArrayAdapter<SaltSetail> {
	private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

	private Context context;
	private int layoutResourceId;
	private List<SaltSetail> listItems;

	/**
	 * context must be an Activity for the cast in getView.
	 */
	public Salt_Adapetr(Context context, int textViewResourceId,
			List<SaltSetail> objects) {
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
			holder.tv_salts = rowView.findViewById(R.id.tv_salts);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Html.fromHtml turns markup in the salt text into styled spans and decodes entities, so a
		// literal "<" must arrive escaped as "&lt;" to appear. A null salt throws on toString.
		holder.tv_salts.setText(Html
				.fromHtml(listItems.get(position).getSalt().toString()));

		return rowView;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	public static class ViewHolder {
		TextView tv_salts;

	}

}
