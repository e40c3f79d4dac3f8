/*
 * Asks the user to confirm deleting the expense at a list position, and leaves the deletion itself
 * to ExpenseDeleteConfirmListener.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ExpenseDeleteClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    private final int position;

    ExpenseDeleteClickListener(ExpensesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons and acts only on the positive one, so "Nie" just closes
        // the dialog.
        DialogInterface.OnClickListener listener = new ExpenseDeleteConfirmListener(this, position);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("Czy napewno chcesz usunąć wybrany wydatek?")
                .setNegativeButton("Nie", listener)
                .setPositiveButton("Tak", listener);
        builder.show();
    }
}
