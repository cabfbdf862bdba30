/*
 * Compares the installed app's version code with a minimum version fetched from Firebase Remote
 * Config. When the installed code is lower, it shows an update dialog that the user cannot cancel,
 * and its button opens the app's store page. checkForUpdate is the entry point: it sets defaults
 * and fetch settings, fetches and activates, and on success hands off to getAppVersionCode and
 * showUpdateDialog.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class UpdateChecker {

    private static final String MIN_SUPPORTED_VERSION_KEY = "min_supported_version";

    public static void checkForUpdate(Context context) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Set default values in case the fetch fails
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Configure Remote Config settings
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // Minimum fetch interval in seconds
                .build();
        // Values fetched within the last 3600 seconds (one hour) are served from cache instead of
        // the network, so a raised minimum can take up to an hour to reach a device that fetched
        // recently.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Fetch Remote Config values
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    // A failed fetch shows nothing, so a device without network is not blocked by
                    // this check.
                    if (task.isSuccessful()) {
                        long minSupportedVersion = remoteConfig.getLong(MIN_SUPPORTED_VERSION_KEY);
                        long currentVersion = getAppVersionCode(context);

                        // Example: a minimum of 12 with installed code 11 shows the dialog, while
                        // installed code 12 or higher does not; a key absent on the server falls
                        // back to the XML defaults.
                        if (currentVersion < minSupportedVersion) {
                            showUpdateDialog(context);
                        }
                    }
                });
    }

    /**
     * Returns -1 on error. That is below any positive minimum, so the dialog is shown then.
     */
    private static long getAppVersionCode(Context context) {
        try {
            // API 28 and later expose the full 64-bit code through getLongVersionCode, while older
            // releases only offer the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .getLongVersionCode();
            } else {
                return context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static void showUpdateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Update Required")
                .setMessage("A new version of the app is available. Please update to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> {
                    final String appPackageName = context.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    // This flag is required when the Context is not an Activity, such as an
                    // application context; without it startActivity throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }
}
