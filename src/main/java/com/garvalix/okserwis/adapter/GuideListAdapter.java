/*
 * Shows one guide's name per list row, reusing a recycled row when one is supplied and inflating
 * the given layout otherwise.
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
import com.garvalix.okserwis.model.Guide;

import java.util.List;

public class GuideListAdapter extends ArrayAdapter {
	
	int layoutId;
	Context context;
	/**
	 * This is a raw List, so getView casts each element to Guide, and an element of any other type
	 * fails there with ClassCastException.
	 */
	List items = null;

	public GuideListAdapter(Context context, int layoutId, List objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// The context must be an Activity for this cast to succeed.
			final LayoutInflater inflater =  ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);
		}
				
		((TextView) row.findViewById(R.id.tv_guideName)).setText(((Guide)items.get(position)).name);

		return row;
	}
}
