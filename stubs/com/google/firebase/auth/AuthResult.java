// Stand-in for Firebase Auth's AuthResult (nothing in the app reads it).
package com.google.firebase.auth;

public class AuthResult {
}
