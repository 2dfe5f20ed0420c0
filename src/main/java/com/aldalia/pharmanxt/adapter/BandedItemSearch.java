/*
 * Fills list rows for banded search results: getView inflates the row layout only when no recycled
 * view is given, caches its four text views in a ViewHolder kept as the view's tag, then copies
 * four fields of the item at that position into them. getCount reports the size of the list passed
 * to the constructor.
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
import com.aldalia.pharmanxt.getset.BandedArraryList;

import java.util.List;

public class BandedItemSearch extends ArrayAdapter<BandedArraryList> {
	private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

	private Context context;
	private int layoutResourceId;
	private List<BandedArraryList> listItems;

	/**
	 * context must be an Activity, because getView casts it to get a LayoutInflater; any other
	 * Context makes that cast throw ClassCastException.
	 */
	public BandedItemSearch(Context context, int textViewResourceId,
			List<BandedArraryList> objects) {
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
			holder.tv_mrp = rowView.findViewById(R.id.tv_mrp);
			holder.tv_brand = rowView.findViewById(R.id.tv_brand);
			holder.tvproductname = rowView
					.findViewById(R.id.tvproductname);
			holder.tvcompany = rowView.findViewById(R.id.tvcompany);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Each field goes through toString with no try block, so a null field throws
		// NullPointerException. The pairing is tv_mrp with the sub-group, tv_brand with the
		// company, tvproductname with the SKU and tvcompany with the brand.
		holder.tv_mrp.setText(listItems.get(position).getSUBGroup()
				.toString());
		holder.tv_brand.setText(listItems.get(position).getCompany().toString());
		holder.tvproductname.setText(listItems.get(position).getSKU().toString());
		holder.tvcompany.setText(listItems.get(position).getBrand().toString());
		
		return rowView;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	public static class ViewHolder {
		TextView tv_mrp,tvproductname,tvcompany,tv_brand;
		
	}

}
