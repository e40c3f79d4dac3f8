/*
 * Button handler that leaves the expense edit screen for MainActivity; CLEAR_TOP removes the
 * screens above an existing MainActivity from the back stack.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ReturnToMainFromEditListener implements View.OnClickListener {

	final EditExpenseActivity activity;
	
	ReturnToMainFromEditListener(EditExpenseActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
