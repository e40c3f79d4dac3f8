/*
 * Handles the answer from the expense delete dialog: on "Tak" it closes the expense popup and asks
 * the activity to delete that expense's id.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class ExpenseDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ExpenseDeleteClickListener listener;

    private final int position;

    ExpenseDeleteConfirmListener(ExpenseDeleteClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.activity.showExpensePopup.dismiss();
                // The id comes from the shared static expenses list at the captured position, so
                // it is whichever item sits at that index when the button is pressed.
                listener.activity.deleteExpense(listener.activity.deleteExpenseUrl, ExpensesActivity.expenses.get(position).id);
                break;
            default:
                break;
        }
    }
}
