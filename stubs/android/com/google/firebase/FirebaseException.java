// Stand-in for Firebase's base exception (the sign-in and push service is not served here).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
