// Stand-in for Firebase App Check (not served here): the kind of provider to install.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
