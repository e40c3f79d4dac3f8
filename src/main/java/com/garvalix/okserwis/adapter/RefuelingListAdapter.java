/*
 * Fills refueling rows with date, fuel type, liters and cost, reusing recycled rows and inflating
 * the given layout only when none is supplied. Both numeric fields are shown with exactly two
 * decimals.
 */
package com.garvalix.okserwis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvalix.okserwis.R;
import com.garvalix.okserwis.model.RefuelingEntry;

import java.util.List;
import java.util.Locale;

public class RefuelingListAdapter extends ArrayAdapter {
	
	int layoutId;
	Context context;
	List<RefuelingEntry> items = null;

	public RefuelingListAdapter(Context context, int layoutId, List<RefuelingEntry> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;

		if (row == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater =  ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);
		}
		
		TextView date = (TextView) row.findViewById(R.id.tvRefuelingDate);
		TextView fuelType = (TextView) row.findViewById(R.id.tvRefuelingFuelType);
		TextView liters = (TextView) row.findViewById(R.id.tvRefuelingLiters);
		TextView cost = (TextView) row.findViewById(R.id.tvRefuelingCost);
		
		date.setText(items.get(position).date);		
		fuelType.setText(items.get(position).fuelType);
		// Locale.ENGLISH keeps a decimal point whatever the device locale, so 12.5 shows as
		// "12.50" rather than "12,50". %.2f needs a floating-point value, and an integer type
		// would throw IllegalFormatConversionException.
		liters.setText(String.format(Locale.ENGLISH, "%.2f", items.get(position).liters));
		
		// The cost uses the same two-decimal English format, so 80 shows as "80.00".
		cost.setText(String.format(Locale.ENGLISH, "%.2f", items.get(position).cost));
		
		return row;
	}
}
