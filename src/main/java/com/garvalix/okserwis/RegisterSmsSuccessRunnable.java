/*
 * UI-thread continuation of the SMS send: it opens the activity's phone-verification view with the
 * code held by the sender.
 */
package com.garvalix.okserwis;

class RegisterSmsSuccessRunnable implements Runnable {
    final RegisterSmsRunnable sender;
    private final int verificationCode;
    RegisterSmsSuccessRunnable(RegisterSmsRunnable s, int code) { sender = s; verificationCode = code; }

    @Override
    public void run() {
        sender.activity.showPhoneVerification(verificationCode);
    }
}
