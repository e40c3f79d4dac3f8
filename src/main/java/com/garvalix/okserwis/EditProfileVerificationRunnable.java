/*
 * Shows the verification popup for the given code. EditProfileVerificationTask posts it to the UI
 * thread once the SMS is queued, because windows must be created on that thread.
 */
package com.garvalix.okserwis;

class EditProfileVerificationRunnable implements Runnable {
	final EditProfileVerificationTask task;
	private final int verificationCode;
	
	EditProfileVerificationRunnable(final EditProfileVerificationTask task, final int verificationCode) {
		this.task = task;
		this.verificationCode = verificationCode;
	}
	
	public void run() {
		this.task.activity.showVerificationPopup(this.verificationCode);
	}
}
