/*
 * Edits one expense of the current vehicle. onCreate reads the user, vehicle and mileage from the
 * user_data preferences, takes the expense at the intent's position from the static
 * ExpensesActivity.expenses list and fills the form with it. Expense kinds load on a worker
 * thread, and listener objects handle the date field and the save button. buildUpdateUrl turns the
 * form into an encoded query, startSubmitExpense hands that query to EditExpenseUploadTask on a
 * new thread, and showMessage lets such threads post toasts.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvalix.okserwis.config.ServerConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class EditExpenseActivity extends Activity {
	
	TextView dateView;
	
	SharedPreferences prefs;
	EditText detailsEdit;
	EditText costEdit;
	EditText mileageEdit;
	Spinner kindSpinner;
    
    String updateUrl = ServerConfig.baseUrl + "servicebook/" + "editexpense";
    String expenseKindsUrl = ServerConfig.baseUrl + "servicebook/" + "getexpenseskinds/";
    
    List expenseKinds;
	String vehicleName;
    /**
     * Kept as text; a stored value of null is replaced by 0 in onCreate.
     */
    String vehicleMileage;
	/**
	 * Index into ExpensesActivity.expenses, taken from the intent; it is -1 when the intent has no
	 * position extra.
	 */
	int position;
	int year;
	int month;
	int day;
	String userId;
	String vehicleId;
	
	TextView saveButton;	
	
	
	/**
	 * Looks the expense id up by position in the shared list, so that list must not change between
	 * opening this screen and saving. An empty mileage field is sent as the literal text null.
	 * updateMileage must not be null, because it is unboxed.
	 */
	String buildUpdateUrl(Boolean updateMileage){
		List<NameValuePair> params = new LinkedList<NameValuePair>();		
		
		params.add(new BasicNameValuePair("expense_id", String.valueOf(ExpensesActivity.expenses.get(position).id)));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("vehicle_id", vehicleId));
		params.add(new BasicNameValuePair("date", dateView.getText().toString()));
		// The kind is sent as the spinner position, so the spinner's item order decides which id
		// is sent.
		params.add(new BasicNameValuePair("expense_kind_id", String.valueOf(kindSpinner.getSelectedItemPosition())));
		params.add(new BasicNameValuePair("comments", detailsEdit.getText().toString()));						
		params.add(new BasicNameValuePair("cost", costEdit.getText().toString()));
		if(!mileageEdit.getText().toString().equals("")){
			params.add(new BasicNameValuePair("mileage", mileageEdit.getText().toString()));
		}else{
			params.add(new BasicNameValuePair("mileage", "null"));
		}
		
		if(updateMileage){
			params.add(new BasicNameValuePair("change_mileage", "1"));
		}else{
			params.add(new BasicNameValuePair("change_mileage", "0"));
		}
					
		
		// Values are form-encoded as UTF-8, so a comment such as olej i filtr is sent as
		// olej+i+filtr.
		String query = updateUrl + "?" + URLEncodedUtils.format(params, "utf-8");							
		
		return query;
	}
	
	
	private void startLoadExpenseKinds(){
		Thread thread = new Thread(new LoadExpenseNamesForEditTask(EditExpenseActivity.this));
		thread.start();
	}
	
	
	/**
	 * dateComps is the shown day-month-year text split on dashes: index 2 is the year, 1 the month
	 * and 0 the day. The month is reduced by one because DatePickerDialog counts months from 0, so
	 * a month of 07 opens as 6. Future dates are blocked.
	 */
	final void showDatePicker(View view, String[] dateComps){
		DatePickerDialog.OnDateSetListener pickerListener = new EditExpenseDateSetListener(EditExpenseActivity.this, view);
		DatePickerDialog dpDialog = new DatePickerDialog(EditExpenseActivity.this, pickerListener, Integer.valueOf(dateComps[2]), Integer.valueOf(dateComps[1]) - 1, Integer.valueOf(dateComps[0]));
		dpDialog.getDatePicker().setMaxDate(new Date().getTime());
		dpDialog.show();
	}
	
	
	/**
	 * Runs EditExpenseUploadTask with the given URL on a new thread.
	 */
	void startSubmitExpense(String url){
		Thread thread = new Thread(new EditExpenseUploadTask(EditExpenseActivity.this, url));
		thread.start();
	}
	
	
	private void bindListeners(){
		dateView.setOnClickListener(new EditExpenseDatePickerClickListener(EditExpenseActivity.this));                
                
        saveButton.setOnClickListener(new EditExpenseSaveClickListener(EditExpenseActivity.this));        
	}
	
	
	/**
	 * Lets worker threads show a toast by posting it with runOnUiThread.
	 */
	final void showMessage(String message){
		class EditExpenseToastTask implements Runnable {
		    
			private String message;
			
		    public EditExpenseToastTask(String message){
		    	this.message = message;
		    }
		    
		    @Override
		    public void run(){
		        Toast.makeText(EditExpenseActivity.this, this.message, Toast.LENGTH_SHORT).show();
		    }
		}
		
		runOnUiThread(new EditExpenseToastTask(message));
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_expense);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ImageView bt_home = (ImageView)findViewById(R.id.bt_home); 
        bt_home.setOnClickListener(new ReturnToMainFromEditListener(EditExpenseActivity.this));        
        
        prefs = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // Ids are kept as text because they are used only as query values; each falls back to 0
        // when it is not stored.
        userId = String.valueOf(prefs.getInt("user_id", 0));
        vehicleId = String.valueOf(prefs.getInt("vehicle_id", 0));
        vehicleName = prefs.getString("vehicle", "");
        position = getIntent().getIntExtra("position", -1);
        vehicleMileage = prefs.getString("vehicle_mileage", "0");
        // A stored text value of null is read as zero mileage.
        if(vehicleMileage.equals("null")){
        	vehicleMileage = "0";
        }
        
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);      
        dateView = (TextView)findViewById(R.id.tv_expenseDate);        
        
        // stored date is yyyy-MM-dd, shown as dd-MM-yyyy
        String[] dateComps = ExpensesActivity.expenses.get(position).date.split("-");
        // The stored date must have exactly three dash-separated parts, or indexing dateComps
        // throws.
        dateView.setText(dateComps[2]+"-"+dateComps[1]+"-"+dateComps[0]);
        kindSpinner = (Spinner)findViewById(R.id.spinner_expenseType);
        detailsEdit = (EditText)findViewById(R.id.et_expenseDetails);
        detailsEdit.setText(ExpensesActivity.expenses.get(position).details);
        costEdit = (EditText)findViewById(R.id.et_expenseCost);
        costEdit.setText(String.valueOf(ExpensesActivity.expenses.get(position).cost));
        mileageEdit = (EditText)findViewById(R.id.et_expenseMileage);
        mileageEdit.setText(String.valueOf(ExpensesActivity.expenses.get(position).mileage)); 
        saveButton = (TextView)findViewById(R.id.btSave);
        
        // Listeners are bound once the fields are filled, and the kinds load starts last.
        bindListeners();
        
        startLoadExpenseKinds();
	}
}
