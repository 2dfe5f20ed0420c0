/*
 * Binds medicine search results to list rows. getView reuses rows through a ViewHolder and writes
 * the name, strength, company, GST and HSN text. It colours the MRP against a reference price
 * given at construction, and picks a dosage-form icon from the item's type code. The icon's click
 * listener finds its item through a position tag that is rewritten on every bind. All binding
 * after that tag runs inside one try block, so a failure partway leaves the remaining views
 * showing whatever the recycled row held.
 */
package com.aldalia.pharmanxt.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.getset.NewItemDataset;

import java.util.List;

public class NewItemSearch extends ArrayAdapter<NewItemDataset> {
	private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

	private Activity context;
	private int layoutResourceId;
	private List<NewItemDataset> listItems;
	/**
	 * Reference price as text. When null, MRP colouring is skipped; otherwise it must parse as a
	 * double or the colouring step throws.
	 */
	String Mrp;
	int status;


	/**
	 * The Activity serves as the inflater source, the toast context and the source of colour
	 * resources.
	 */
	public NewItemSearch(Activity context, int textViewResourceId,
			List<NewItemDataset> newItemSearchesList, String Mrp, int status) {

		super(context, textViewResourceId, newItemSearchesList);
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.listItems = newItemSearchesList;
		this.Mrp=Mrp;
		this.status=status;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder = null;

		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tv_mrp = rowView.findViewById(R.id.tv_mrp);
			holder.tv_packing = rowView.findViewById(R.id.tv_packing);
			holder.tvproductname = rowView.findViewById(R.id.tvproductname);
			holder.tvcompany = rowView.findViewById(R.id.tvcompany);
			holder.gst_text=rowView.findViewById(R.id.tv_gst_txt);
			holder.hsn_text=rowView.findViewById(R.id.tv_hsn_code);
			holder.tvtype = rowView.findViewById(R.id.tvtype);
			// The listener is attached once, when the row is first inflated, and reads the row's
			// current position from the icon's tag. It shows a toast naming the form only for the
			// eight codes tested below; any other code shows nothing.
			holder.tvtype.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					if (listItems.get(position).getType().equalsIgnoreCase("CAP")) {
						Toast.makeText(context, "Capsule",Toast.LENGTH_SHORT).show();
					} else {
						if (listItems.get(position).getType().equalsIgnoreCase("TAB")) {
							Toast.makeText(context, "Tablet",Toast.LENGTH_SHORT).show();
						} else {
							if (listItems.get(position).getType().equalsIgnoreCase("SYP")) {
								Toast.makeText(context, "Syrup",Toast.LENGTH_SHORT).show();
							} else {
								if (listItems.get(position).getType().equalsIgnoreCase("CRE")) {
									Toast.makeText(context, "Cream",Toast.LENGTH_SHORT).show();
								} else {
									if (listItems.get(position).getType().equalsIgnoreCase("POW")) {
										Toast.makeText(context, "Powder",Toast.LENGTH_SHORT).show();
									} else {
										if (listItems.get(position).getType().equalsIgnoreCase("SAC")) {
											Toast.makeText(context, "Sachet",Toast.LENGTH_SHORT).show();
										} else {
											if (listItems.get(position).getType().equalsIgnoreCase("LOT")) {
												Toast.makeText(context, "Lotion",Toast.LENGTH_SHORT).show();
											} else {
												if (listItems.get(position).getType().equalsIgnoreCase("INJ")) {
													Toast.makeText(context, "Injection",Toast.LENGTH_SHORT).show();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			});
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// The tag is set on each bind, before the try block, so a recycled row's listener looks up
		// the item now shown rather than the one the row was created for.
		holder.tvtype.setTag(position);
		try {
			String package_type = listItems.get(position).getPacking();
			holder.gst_text.setText(listItems.get(position).getGst_text());
			holder.hsn_text.setText(listItems.get(position).getHsn_text());
			// With no reference price the colour is never set here, so rows keep the colour from
			// the layout.
			if (Mrp == null) {
				holder.tv_mrp.setText("Rs."+ listItems.get(position).getMrp().toString());
			} else {
				holder.tv_mrp.setText("Rs."+ listItems.get(position).getMrp().toString());
				// Example with reference "100": MRP "120.5" is at or above it and shows in
				// redtext, "80" shows in textmrp, and exactly "0.0" falls through to gray. Every
				// branch sets a colour, so a recycled row never keeps the previous row's colour. A
				// price that doesn't parse throws NumberFormatException, which the catch below
				// handles.
				if (Double.parseDouble(listItems.get(position).getMrp()
								.toString()) >= Double.parseDouble(Mrp)
								&& !listItems.get(position).getMrp().toString()
								.equals("0.0")) {
					holder.tv_mrp.setText("Rs."+ listItems.get(position).getMrp().toString());
					holder.tv_mrp.setTextColor(context.getResources()
							.getColor(R.color.redtext));
				}else{
					if (Double.parseDouble(listItems.get(position).getMrp()
							.toString()) < Double.parseDouble(Mrp)&& !listItems.get(position).getMrp()
							.toString().equals("0.0")) {
						holder.tv_mrp.setText("Rs."+ listItems.get(position).getMrp().toString());
					holder.tv_mrp.setTextColor(context.getResources()
							.getColor(R.color.textmrp));
					} else{
						holder.tv_mrp.setText("Rs."+ listItems.get(position).getMrp().toString());
						holder.tv_mrp.setTextColor(Color.GRAY);
					}
				}
			}
			// The trimmed type is what gets appended to the product name, while the untrimmed type
			// decides whether anything is appended at all.
			String type = listItems.get(position).getType().toString().trim();
			// tv_packing shows the strength, while the packing value goes into the product name.
			holder.tv_packing.setText(listItems.get(position).getStrength().toString());
			
			String visible_type;		
			if (listItems.get(position).getType().toString() != null && !listItems.get(position).getType().toString().equals("")) {
				visible_type = listItems.get(position).getItem_Name().toString()+" "+package_type+ " " + type;
			} else{
				visible_type = listItems.get(position).getItem_Name().toString();
			}
			
			// Example: name "Paracetamol", packing "10" and type "TAB" give "Paracetamol 10 TAB";
			// an empty type gives just the name.
			if (listItems.get(position).getType().toString() != null && !listItems.get(position).getType().toString().equals("")) {
					holder.tvproductname.setText(listItems.get(position).getItem_Name().toString()+" "+package_type+ " " + type);
			} else{
				holder.tvproductname.setText(listItems.get(position).getItem_Name().toString());
			}
				holder.tvcompany.setText(listItems.get(position).getCompany_Name().toString());
				
				// Matching ignores case and accepts long forms such as "CAPSULE", and for syrup
				// also "SYR", "SYRU" and "SYRUP"; "SAC" has no long form. Unmatched codes,
				// including an empty one, get the otherover1 icon. The click toast knows only the
				// three-letter codes, so a long form shows an icon but no toast.
				String itemType = listItems.get(position).getType().trim();
				if (itemType.equalsIgnoreCase("CAP")
						|| itemType.equalsIgnoreCase("CAPSULE")) {
					holder.tvtype.setImageResource(R.drawable.capsuleover1);
				} else {
					if (itemType.equalsIgnoreCase("TAB")
							|| itemType.equalsIgnoreCase("TABLET")) {
						holder.tvtype.setImageResource(R.drawable.tabletnew);
					} else {
						if (itemType.equalsIgnoreCase("SYP")
								|| itemType.equalsIgnoreCase("SYRU")
								|| itemType.equalsIgnoreCase("SYRUP")
								|| itemType.equalsIgnoreCase("SYR")) {
							holder.tvtype.setImageResource(R.drawable.syrup);
						} else {
							if (itemType.equalsIgnoreCase("CRE")
									|| itemType.equalsIgnoreCase("CREAM")) {
								holder.tvtype.setImageResource(R.drawable.cream1);
							} else {
								if (itemType.equalsIgnoreCase("POW") || itemType.equalsIgnoreCase("POWDER")) {
									holder.tvtype.setImageResource(R.drawable.powder1);
								} else {
									if (itemType.equalsIgnoreCase("SAC")) {
										holder.tvtype.setImageResource(R.drawable.sachet1);
									} else {
										if (itemType.equalsIgnoreCase("LOT") || itemType.equalsIgnoreCase("LOTION")) {
											holder.tvtype.setImageResource(R.drawable.lotion1);
										} else {
											if (itemType.equalsIgnoreCase("INJ")|| itemType.equalsIgnoreCase("INJECTION")) {
												holder.tvtype.setImageResource(R.drawable.injectionover1);
											} else {
												holder.tvtype.setImageResource(R.drawable.otherover1);
											}
										}
									}
								}
							}
						}
					}
				}

		} catch (Exception e) {
			// Any exception, such as a null field or an unparsable price, is only printed, and the
			// row is still returned.
			e.printStackTrace();
		}
		return rowView;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}
	
	/**
	 * tvtype is the ImageView that shows the form icon and carries the position tag read by the
	 * click listener.
	 */
	public static class ViewHolder {
		TextView tv_mrp,tvproductname,tvcompany ,tv_packing, gst_text,hsn_text;
		ImageView tvtype;
	}
}
