// Stand-in for Firebase App Check (not served here): plain, nothing is attested. See README.
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private AppCheckProviderFactory factory;

    private FirebaseAppCheck() {
    }

    /**
     * Needs no FirebaseApp, unlike the real one.
     */
    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    /** Keeps the factory; no token is ever asked for. */
    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
    }
}
