// Stand-in for Firebase App Indexing (not served on Maven Central): only the members the app calls.
package com.google.firebase.appindexing;

public class FirebaseAppIndexingInvalidArgumentException extends Exception {
    public FirebaseAppIndexingInvalidArgumentException(String message) {
        super(message);
    }
}
