// Stand-in for com.google.firebase.auth.AuthResult (Firebase is not served here): the result type
// of a sign-in; the app reads nothing from it.
package com.google.firebase.auth;

public class AuthResult {
}
