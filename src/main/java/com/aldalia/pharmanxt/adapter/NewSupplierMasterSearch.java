/*
 * Shows supplier search results as name and address rows, reusing inflated rows through a
 * ViewHolder kept in the view's tag. getCount reports the size of the list passed in.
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
import com.aldalia.pharmanxt.model.CompanySupplierModel;

import java.util.List;

public class NewSupplierMasterSearch extends ArrayAdapter<CompanySupplierModel> {
	private Context context;
	private int layoutResourceId;
	private List<CompanySupplierModel> listItems;

	/**
	 * context must be an Activity, since getView casts it to obtain the inflater.
	 */
	public NewSupplierMasterSearch(Context context, int textViewResourceId,
			List<CompanySupplierModel> objects) {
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
			holder.pName = rowView.findViewById(R.id.pName);
			holder.address = rowView.findViewById(R.id.pAddress);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		try {
			// replaceAll takes a regex, so the asterisk is escaped; every asterisk is removed,
			// e.g. "*ABC Traders*" becomes "ABC Traders". A null name throws, which the catch
			// prints, and the address is then left unset.
			holder.pName.setText(listItems.get(position).getName()
					.replaceAll("\\*", ""));
			holder.address.setText(listItems.get(position).getAddress()
					.replaceAll("\\*", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	public static class ViewHolder {
		TextView pName, address;
	}

}
