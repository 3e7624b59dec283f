// Stand-in for Firebase Auth's sign-in result. Callers only test whether the sign-in succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}
