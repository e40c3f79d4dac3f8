package com.garvalix.okserwis;

class EditProfileVerificationRunnable implements Runnable {
	final EditProfileVerificationTask task;
	private final int position;
	
	EditProfileVerificationRunnable(final EditProfileVerificationTask task, final int position) {
		this.task = task;
		this.position = position;
	}
	
	public void run() {
		this.task.activity.showVerificationPopup(this.position);
	}
}
