/*
 * Lists nutrient values for one food amount, mixing plain rows with separator headings. Callers
 * add entries in display order with addItem or addSeparatorItem; the latter records the entry's
 * index so getItemViewType can tell the two kinds apart, and the list reuses rows only within one
 * kind. Plain rows scale a per-100 g value to the amount given at construction and print it with
 * at most one decimal.
 */
package com.brametro.ernaerunginspektor;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class Meal_Adapter_Naerwerte_Class extends BaseAdapter {

	private ArrayList<BLS_Werte_Class> mData = new ArrayList<> ();
	/**
	 * Holds list indices of separator rows, checked by value in getItemViewType.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<> ();
	private double menge;

	private Activity activity;

	private LayoutInflater mInflater;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * menge must be numeric text; Double.parseDouble throws here otherwise, before any row exists.
	 */
	public Meal_Adapter_Naerwerte_Class (Object systemService, String menge, Activity activity) {
		mInflater = (LayoutInflater) systemService;
		this.menge = Double.parseDouble(menge);
		this.activity=activity;
	}

	public void addItem(final BLS_Werte_Class item) {
		mData.add (item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final BLS_Werte_Class item) {
		mData.add (item);
		// save separator position
		mSeparatorsSet.add (mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public BLS_Werte_Class getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder ();
			convertView = mInflater.inflate(R.layout.meal_item_naerwerte, null);
			holder.name = convertView.findViewById(R.id.lblListItem);
			holder.value = convertView.findViewById(R.id.valuetext);
			holder.ll = convertView.findViewById(R.id.linearlayoutitem);
			holder.tagesbedarf = convertView.findViewById(R.id.tagesbedarfListItem);

			// Type-dependent styling is set only at inflation; this works because the list hands
			// back a recycled view only for the same view type.
			switch (type) {
				case TYPE_ITEM:
					holder.value.setVisibility(TextView.VISIBLE);
					break;

				case TYPE_SEPARATOR:

					holder.value.setVisibility(TextView.INVISIBLE);
					holder.name.setTextColor(Color.WHITE);
					holder.ll.setBackgroundColor(Color.parseColor("#882d882d"));
					holder.tagesbedarf.setVisibility(TextView.GONE);
					break;
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {
			case TYPE_ITEM:
				try {

					holder.name.setText(mData.get(position)
							.getVariable()
							.replace("/100 g", "")
							.replace("/100g", ""));

					double mng;
					if (!mData.get(position).getKurz().equals("GFPS")) {
						// Stored values are per 100 g: 20 with menge 150 gives 20 / 100 * 150 =
						// 30. The GFPS entry is shown as stored, without scaling.
						mng = Double.parseDouble(mData.get(position).getParamvalue()) / 100 * menge;
					}
					else {
						mng=Double.parseDouble(mData.get(position).getParamvalue());
					}

					String val;
					// Below 99.9 one decimal is kept, otherwise the value is rounded to a whole
					// number; the comma replacement covers locales that format decimals with a
					// comma.
					if (mng < 99.9) {
						val=String.format("%.1f",mng).replace(",",".");
					} else {
						val=String.format("%.0f",mng).replace(",",".");
					}

					// Drops a trailing zero after the point: for "30.0" the last digit is 0, so s
					// stays "30"; for "12.3" the 3 is kept. Values formatted without a point keep
					// val unchanged.
					int pnt=val.indexOf(".");
					String s=val;
					if (pnt>0) {
						s=val.substring(0, pnt);
						int gr=val.length()-2;
						for (int i=val.length()-1;i>gr;i--) {
							String ch=val.substring(i,i+1);
							if (! ch.equals("0") && ! ch.equals(".")) {
								s=val.substring(0,i+1);
								break;
							}
						}
					}

					holder.value.setText(s);

					// A recycled row may still show an old daily need, so the field is either
					// filled or cleared and hidden on every call.
					if (mData.get(position).getTagesbedarf() != null){
						holder.tagesbedarf.setText(activity.getResources().getString(R.string.mittlerer_tagesbedarf_)
								+ mData.get(position).getTagesbedarf());
						holder.tagesbedarf.setVisibility(TextView.VISIBLE);
					}else{
						holder.tagesbedarf.setText("");
						holder.tagesbedarf.setVisibility(TextView.GONE);
					}

				} catch (Exception e) {
					// Any value that cannot be parsed or formatted is shown as "n" instead of
					// breaking the row; a recycled row drops the daily need of its former item.
					holder.value.setText("n");
					holder.tagesbedarf.setText("");
					holder.tagesbedarf.setVisibility(TextView.GONE);
				}
				break;

			case TYPE_SEPARATOR:
				// Separator rows show the entry's Zuordnung as their heading.
				holder.name.setText(mData.get(position).getZuordnung());
				break;
		}

		return convertView;
	}

	public static class ViewHolder {
		public LinearLayout ll;
		public TextView name;
		public TextView value;
		public TextView tagesbedarf;
	}
}
