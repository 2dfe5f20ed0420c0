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
import com.aldalia.pharmanxt.getset.ItemParty;
import com.aldalia.pharmanxt.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class NewpartySearch extends ArrayAdapter<ItemParty> {
	private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

	private Context context;
	private int layoutResourceId;
	private List<ItemParty> listItems;

	public NewpartySearch(Context context, int textViewResourceId,
			List<ItemParty> objects) {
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
			holder.pAddress = rowView.findViewById(R.id.pAddress);
			holder.tv_distance = rowView.findViewById(R.id.tv_distance);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		holder.pName.setText(listItems.get(position).getPartyName().replaceAll("\\*", ""));
		
		String address=Utils.replaceNullOne(listItems.get(position).getAddress());
		// Empty or "N.A." addresses show as a blank line instead of the placeholder.
		if(address.length() == 0 || address.equals("N.A."))
		{
			holder.pAddress.setText("");
		}
		else
		{
			holder.pAddress.setText(Utils.replaceNullOne(listItems.get(position).getAddress()));
		}

		// distance in red, unit on the next line
		String distance = "<font color='red'>" +
				roundToOneDecimal(Double.valueOf(listItems.get(position).getDistance_reach()))+ "</font><br>" +
				"<font color='black'> Km</font>";

		// The distance text must parse as a number. Nothing catches a failure here.
		holder.tv_distance.setText(Html.fromHtml(distance));

		return rowView;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Rounds to at most one decimal, e.g. 3.46 gives 3.5. DecimalFormat rounds half-even, so 0.25
	 * gives 0.2. The result goes back through Double.valueOf, so a whole distance such as 2 still
	 * prints as "2.0". The format always uses a decimal point, whatever the device's locale, so
	 * Double.valueOf can read it back.
	 */
	double roundToOneDecimal(double doubleToRound) {
		DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.valueOf(df.format(doubleToRound));

	}

	public static class ViewHolder {
		TextView pName, pAddress, pArea, pContactperson,tv_distance;
	}
}
