/*
 * Lists workshops with name, address (with the city appended when present) and distance. The row
 * whose position equals FindWorkshopActivity.selectedPosition is highlighted. Because rows are
 * recycled, each call rewrites every text and the background.
 */
package com.garvalix.okserwis.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvalix.okserwis.FindWorkshopActivity;
import com.garvalix.okserwis.R;
import com.garvalix.okserwis.model.Workshop;

import java.util.List;

public class WorkshopListAdapter extends ArrayAdapter {
	int layoutId;
	Context context;
	/**
	 * This is a raw List, so getView casts every element to Workshop; any other element type
	 * throws ClassCastException.
	 */
	List items = null;
	
	public WorkshopListAdapter(Context context, int layoutId, List objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
	}
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// The context must be an Activity for the inflater cast to succeed.
			final LayoutInflater inflater =  ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);
		}
		
		TextView workshopName = (TextView) row.findViewById(R.id.tv_workshopName); 
		TextView workshopAddress = (TextView) row.findViewById(R.id.tv_workshopAddress);
		TextView workshopDistance = (TextView) row.findViewById(R.id.tv_workshopDistance);
		
		workshopName.setText(((Workshop)items.get(position)).name);
		// A city equal to the text "null" means no city, so only the address is shown; otherwise
		// the row shows "address, city", e.g. "Main 5, Kraków".
		if(((Workshop)items.get(position)).city.equals("null")) {
			workshopAddress.setText(((Workshop)items.get(position)).address);
		} else {
			workshopAddress.setText(((Workshop)items.get(position)).address + ", " + ((Workshop)items.get(position)).city);
		}
		// The distance is appended exactly as stored, followed by " km", with no rounding done
		// here.
		workshopDistance.setText("Odległość od Twojej lokalizacji: " + ((Workshop)items.get(position)).distance + " km");
		
		// Zmiana tła dla wybranego elementu listy
		int originalPadding = row.getPaddingTop();
		
		// The selected row is read from FindWorkshopActivity.selectedPosition on every call, so the
		// list must be redrawn after it changes. Both branches set a background so a recycled row
		// never keeps the selected look.
		if(position == FindWorkshopActivity.selectedPosition) {
			row.setBackgroundResource(R.drawable.workshops_list_bcg_selected);
		} else {
			row.setBackgroundResource(R.drawable.workshops_list_bcg);
		}
		
		// Setting a background can replace the view's padding with the drawable's own, so the top
		// padding read before the change is reapplied to all four sides; a row whose layout has
		// unequal padding therefore ends up uniform.
		row.setPadding(originalPadding, originalPadding, originalPadding, originalPadding);
		
		return row;
	}
	
	
}
