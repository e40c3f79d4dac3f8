package com.garvalix.okserwis;

class RegisterSmsSuccessRunnable implements Runnable {
    final RegisterSmsRunnable sender;
    private final int position;
    RegisterSmsSuccessRunnable(RegisterSmsRunnable s, int spinnerPos) { sender = s; position = spinnerPos; }

    @Override
    public void run() {
        sender.activity.showPhoneVerification(position);
    }
}
