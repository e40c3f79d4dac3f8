/*
 * Fills each expense row of a list with its date, kind and cost. A recycled row is reused when the
 * list supplies one, and the given layout is inflated only when it does not. The layout must
 * contain the three TextView ids looked up in getView.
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
import com.garvalix.okserwis.model.Expense;

import java.util.List;

public class ExpenseListAdapter extends ArrayAdapter {
	
	int layoutId;
	Context context;
	List<Expense> items = null;

	public ExpenseListAdapter(Context context, int layoutId, List<Expense> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;

		if (row == null) {
			// Casting the context to Activity means the adapter must be built with an Activity
			// context, or the first inflation throws ClassCastException.
			LayoutInflater inflater =  ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);
		}
		
		TextView date = (TextView) row.findViewById(R.id.tvExpenseDate);
		TextView kind = (TextView) row.findViewById(R.id.tvExpenseKind);
		TextView cost = (TextView) row.findViewById(R.id.tvExpenseCost);

		date.setText(items.get(position).date);		
		kind.setText(items.get(position).kind);		
		// String.valueOf turns cost into text with its default formatting, with no fixed number of
		// decimals.
		cost.setText(String.valueOf(items.get(position).cost));

		return row;
	}
}
