// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase is not served here): a phone
// credential signs in only with the code PhoneAuthProvider last sent for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Checked at once, not by Firebase's servers.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (PhoneAuthProvider.useCode(credential.verificationId, credential.getSmsCode())) {
            return new Task<AuthResult>(null);
        }
        return new Task<AuthResult>(new FirebaseException("The verification code is wrong"));
    }
}
