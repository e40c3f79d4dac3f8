/*
 * Renders notification rows, each showing a date, or a mileage when the date is the text "null",
 * plus its content. Both texts are coloured from the remaining value against the warningKm
 * threshold given at construction. A remaining value with a minus sign is red, one at or under the
 * threshold is orange, one above it is black, and a "null" remaining is a fixed blue.
 */
package com.garvalix.okserwis.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvalix.okserwis.R;
import com.garvalix.okserwis.model.NotificationItem;

import java.util.List;

@SuppressLint("ResourceAsColor") public class NotificationListAdapter extends ArrayAdapter<NotificationItem> {
	int layoutId;
	Context context;
	List<NotificationItem> items = null;
	/**
	 * This is the warning threshold compared with the parsed remaining value; a value equal to it
	 * still counts as a warning.
	 */
	int warningKm;
	
	public NotificationListAdapter(Context context, int layoutId, List<NotificationItem> objects, int warningKm) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
		this.warningKm = warningKm;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			final LayoutInflater inflater =  ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);
		}
				
		TextView notificationDayDate = (TextView) row.findViewById(R.id.tv_notificationDate);
		TextView notificationContent = (TextView) row.findViewById(R.id.tv_notificationContent);

		// Missing values arrive as the literal string "null", not Java null, so this is a text
		// comparison; a real null date would throw NullPointerException here.
		if(!items.get(position).date.equals("null")) {
			notificationDayDate.setText(items.get(position).date);	
		} else {
			notificationDayDate.setText(items.get(position).mileage + " km");
		}
					
		notificationContent.setText(items.get(position).content);
		
		if(!items.get(position).remaining.equals("null")) {
			// Any minus sign marks the entry as overdue, and because this test comes first,
			// Integer.valueOf is reached only for text without a minus.
			if(items.get(position).remaining.contains("-")){
				notificationContent.setTextColor(Color.RED);
				notificationDayDate.setTextColor(Color.RED);
			}
				
			else {
				// For example, with warningKm 500, remaining "300" or "500" turns orange and "800"
				// black; text that is not a number throws NumberFormatException.
				if(Integer.valueOf(items.get(position).remaining) <= warningKm) {
					notificationContent.setTextColor(Color.rgb(255, 120, 0));
					notificationDayDate.setTextColor(Color.rgb(255, 120, 0));
				} else {
					// Every branch sets a colour, so a recycled row never keeps the colour of the
					// entry it showed before.
					notificationContent.setTextColor(Color.BLACK);
					notificationDayDate.setTextColor(Color.BLACK);
				}
			}
		} else {
			notificationContent.setTextColor(Color.rgb(23, 0, 156));
			notificationDayDate.setTextColor(Color.rgb(23, 0, 156));
		}

		return row;
	}
}
