// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase is not served here). Each
// request makes a six-digit code and "sends" it as an SMS would reach the user: one log line
// (tag PhoneAuthProvider) naming the phone and the code. A resend with the token keeps the
// verification id and replaces its code. FirebaseAuth signs in only with the latest code.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    /** verification id -> the code last sent for it */
    private static final Map<String, String> codes = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * Timeout and activity are ignored: no auto-retrieval or timeout callback follows, unlike
     * Firebase.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(new Runnable() {
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + phoneNumber));
                }
            });
            return;
        }
        final String verificationId = token != null ? token.verificationId : UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(verificationId, code);
        }
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": " + code + " is your verification code");
        main.post(new Runnable() {
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken(verificationId));
            }
        });
    }

    /** True once for the code last sent for this verification id; the code is then used up. */
    static boolean useCode(String verificationId, String smsCode) {
        synchronized (codes) {
            if (verificationId != null && smsCode != null && smsCode.equals(codes.get(verificationId))) {
                codes.remove(verificationId);
                return true;
            }
            return false;
        }
    }

    /**
     * Only onVerificationFailed is abstract; Firebase also requires onVerificationCompleted.
     */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        final String verificationId;

        ForceResendingToken(String verificationId) {
            this.verificationId = verificationId;
        }
    }
}
