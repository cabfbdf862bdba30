// Stand-in for Firebase Authentication (not served here): the result of a sign-in (nothing of it is read).
package com.google.firebase.auth;

public interface AuthResult {
}
