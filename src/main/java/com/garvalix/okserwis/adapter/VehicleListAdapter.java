/*
 * Builds each vehicle row of a list with brand and model, registration number, an optional mileage
 * line and a photo. It then attaches five click listeners that open the workshop visit, fuel
 * calculator, service history, expenses and vehicle details screens. Each listener holds this
 * adapter and starts its activity from getContext(). A recycled row has its texts, visibility and
 * image rewritten.
 */
package com.garvalix.okserwis.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalix.okserwis.R;
import com.garvalix.okserwis.model.Vehicle;
import com.garvalix.okserwis.util.ImageLoadTask;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class VehicleListAdapter extends ArrayAdapter<Vehicle> {
	
	int layoutId;
	Context context;
	List<Vehicle> items = null;
	
	public VehicleListAdapter(Context context, int layoutId, List<Vehicle> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
	}
	
	/**
	 * This runs on every getView call, so a recycled row gets new listener objects replacing the
	 * old ones; the listeners know only the adapter, not the row position.
	 */
	private void setupButtons(View row) {
		LinearLayout workshopVisit = (LinearLayout) row.findViewById(R.id.bt_workshopVisit);
		LinearLayout fuelCalc = (LinearLayout) row.findViewById(R.id.bt_fuelCalc);
		LinearLayout serviceHistory = (LinearLayout) row.findViewById(R.id.bt_serviceHistory);
		LinearLayout expenses = (LinearLayout) row.findViewById(R.id.bt_expensesSummary);
		TextView vehicleDetails = (TextView) row.findViewById(R.id.bt_vehicleDetails);

		
		workshopVisit.setOnClickListener(new WorkshopVisitClickListener(this));
		fuelCalc.setOnClickListener(new FuelCalculatorClickListener(this));
		serviceHistory.setOnClickListener(new ServiceHistoryClickListener(this));
		expenses.setOnClickListener(new ExpensesClickListener(this));
		vehicleDetails.setOnClickListener(new VehicleClickListener(this));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater =  ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);
		}
		
		TextView name = (TextView) row.findViewById(R.id.tvVehicleName);
		TextView registrationNumber = (TextView) row.findViewById(R.id.tvVehicleRegistrationNumber);
		TextView mileage = (TextView) row.findViewById(R.id.tvVehicleMileage);
		SmartImageView vehiclePhoto = (SmartImageView) row.findViewById(R.id.ivVehicle);

		name.setText(items.get(position).brand + " " + items.get(position).model);
		registrationNumber.setText(items.get(position).registrationNumber);
		
		// A missing mileage arrives as the string "null" and hides the line.
		if(items.get(position).mileage.equals("null"))
			mileage.setVisibility(View.GONE);
		else {
			// Setting VISIBLE here undoes a hide left on a recycled row by an earlier vehicle.
			mileage.setVisibility(View.VISIBLE);
			mileage.setText("Przebieg: " + items.get(position).mileage);
		}
		
		
		// An empty photoUrl shows the bundled placeholder image; a null photoUrl would throw
		// NullPointerException at this comparison.
		if (!items.get(position).photoUrl.equals("")) {
			// Only on API level 17 is the photo loaded through ImageLoadTask with the context,
			// view and URL; every other level uses SmartImageView's own URL loading.
			if(Build.VERSION.SDK_INT == 17) {
				ImageLoadTask imageLoadTask = new ImageLoadTask();
	        	imageLoadTask.execute(context, vehiclePhoto, items.get(position).photoUrl);
			} else {
				vehiclePhoto.setImageUrl(items.get(position).photoUrl);
			}
			
		} else {
			vehiclePhoto.setImageResource(R.drawable.no_photo2);
		} 
		setupButtons(row);

		return row;
	}
}
