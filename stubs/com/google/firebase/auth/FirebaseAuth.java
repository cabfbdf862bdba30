// Stand-in for Firebase Authentication (not served here): anonymous sign-in with a local uid. See README.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

/** The signed-in uid is kept in the app's preferences, so it lasts across restarts as the real one. */
public class FirebaseAuth {
    private static final String PREFS = "com.google.firebase.auth.local";
    private static final String KEY_UID = "uid";
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    private final FirebaseApp app;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    /** Needs the default FirebaseApp, as the real one. */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Signs in as a new anonymous user, or keeps the user already signed in. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (getUid() == null) {
            StringBuilder uid = new StringBuilder(28);
            for (int i = 0; i < 28; i++) {
                uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            }
            prefs().edit().putString(KEY_UID, uid.toString()).commit();
        }
        // Completes at once; the real sign-in runs over the network and can fail.
        return Tasks.forResult(new AuthResult() {
        });
    }

    public FirebaseUser getCurrentUser() {
        String uid = getUid();
        return uid == null ? null : new FirebaseUser(uid);
    }

    /** The signed-in user's uid, or null. */
    public String getUid() {
        return prefs().getString(KEY_UID, null);
    }
}
