/*
 * Lets the user pick one gallery image per calendar day and upload it to Firebase Storage under a
 * random name. The image's download URL is recorded in a Firestore "images" collection, and the
 * screen then returns to HomeFragment. onCreateView inflates the layout and starts ad loading.
 * onViewCreated signs in anonymously, checks the daily limit and wires two buttons: select opens
 * the gallery, and onActivityResult stores the chosen image in imageUri and previews it. Upload
 * may show an interstitial first and then calls performUpload. The last-upload time is kept in the
 * "user_preferences" file and is written only after the download URL arrives.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadFragment extends Fragment {

    // Declare variables at the top of the class
    private static final String PREFS_NAME = "upload_prefs";
    /**
     * Holds the epoch milliseconds of the last successful upload. An absent key reads as 0, which
     * falls on a different day than any current time, so a first-time user may upload.
     */
    private static final String LAST_UPLOAD_DATE_KEY = "last_upload_date";

    /**
     * Only onActivityResult sets this field. It stays null until the user picks an image, and the
     * upload click checks for that.
     */
    private Uri imageUri;  // To store the selected image Uri
    SharedPreferences prefs;
    boolean adsRemoved;
    private InterstitialAd interstitialAd;
    private View adContainer;

    /**
     * Starts the asynchronous upload and then disables the button at once. The failure listener
     * re-enables it, and success leaves it disabled with the limit text.
     */
    private void performUpload(Uri imageUri, Button uploadButton, SharedPreferences preferences) {
        uploadImageToFirebase(imageUri, uploadButton, preferences);
        uploadButton.setEnabled(false); // Disable the button after upload
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);

        // Find the main ad container
        adContainer = view.findViewById(R.id.native_ad_container);

        // Load the interstitial ad
        loadInterstitialAd();

        // Try to display the native ad
        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);
        return view;
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize UI components and variables
        SharedPreferences userPrefs = requireActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        ImageView previewImage = view.findViewById(R.id.preview_image);
        Button selectImageButton = view.findViewById(R.id.select_image_button);
        Button uploadButton = view.findViewById(R.id.upload_button);

        userPrefs.getString("user_name", "Anonymous");
        userPrefs.getString("user_location", "Unknown");

        // Whether ads are removed is stored in the shared "app_prefs" file. That file is separate
        // from the "user_preferences" file that holds the upload limit.
        prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        adsRemoved = prefs.getBoolean("ads_removed", false);
        System.out.println("ads removed: " + adsRemoved);

        // Use Firebase auth for sign in
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        // Anonymous sign-in runs asynchronously and its outcome is only logged. The rest of the
        // setup does not wait for it.
        mAuth.signInAnonymously().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Sign-in successful
                Log.d("Auth", "Anonymous authentication successful");
            } else {
                // If sign-in fails, log the error.
                Log.e("Auth", "Anonymous authentication failed", task.getException());
            }
        });

        // Once-per-day upload logic
        boolean canUpload = canUploadToday(userPrefs);  // Check if user can upload
        // canUpload is computed once here, and both click handlers capture this value. Crossing
        // midnight with the screen open therefore does not change it until the view is created
        // again.
        updateUploadButtonState(uploadButton, canUpload); // Update button based on limit

        selectImageButton.setOnClickListener(v -> {
            if (canUpload) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // onActivityResult matches request code 100 to recognise this gallery result.
                startActivityForResult(intent, 100); // Launch gallery
            } else {
                Toast.makeText(getContext(), "You can only upload once per day.", Toast.LENGTH_SHORT).show();
            }
        });

        uploadButton.setOnClickListener(v -> {
            HashMap<String, Object> params = new HashMap<>();
            MainActivity.logEvent("show_your_work_upload", params);

            // Both an enabled button and a chosen image are required. A tap while the button is
            // disabled but an image is set does nothing.
            if (uploadButton.isEnabled() && imageUri != null) {
                // Disabling the button before the ad and the upload stops repeated taps from
                // starting several uploads.
                uploadButton.setEnabled(false);  // Disable the button immediately

                // Show the interstitial ad if it's loaded
                if (interstitialAd != null) {
                    interstitialAd.show(requireActivity());
                    // The upload goes ahead whether the ad is dismissed or fails to show. Only
                    // dismissal clears the used ad and loads a fresh one.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAd = null; // Reset ad after dismissal
                            loadInterstitialAd(); // Load the next ad
                            performUpload(imageUri, uploadButton, userPrefs); // Perform the upload
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            performUpload(imageUri, uploadButton, userPrefs); // Proceed with upload if ad fails
                        }
                    });
                } else {
                    // If no ad is loaded, perform the upload immediately
                    performUpload(imageUri, uploadButton, userPrefs);
                }
            } else if (imageUri == null) {
                Toast.makeText(getContext(), "Please select an image", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("onActivityResult", "Method called");

        // Cancelled picks and other request codes are ignored, so an image chosen earlier stays
        // selected.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.getData();  // Store the selected image URI
            ImageView previewImage = getView().findViewById(R.id.preview_image);  // Get the preview ImageView
            previewImage.setImageURI(imageUri);  // Display the selected image
        }
    }

    private boolean canUploadToday(SharedPreferences prefs) {
        long lastUploadTime = prefs.getLong(LAST_UPLOAD_DATE_KEY, 0);
        long currentTime = System.currentTimeMillis();

        // Check if the last upload was on the same day
        return !isSameDay(lastUploadTime, currentTime);
    }

    private boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);
        cal2.setTimeInMillis(timestamp2);
        // Compares calendar year and day of year in the device's default time zone, so the limit
        // resets at local midnight rather than 24 hours after the last upload. Example: an upload
        // at 23:50 allows another one at 00:05 the next day.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    private void uploadImageToFirebase(Uri imageUri, Button uploadButton, SharedPreferences prefs) {
        // The listeners may run after the fragment has detached, so they use this context
        Context context = requireContext();
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // The random UUID name keeps two uploads from overwriting each other under "images/".
        StorageReference storageRef = storage.getReference().child("images/" + UUID.randomUUID().toString());

        UploadTask uploadTask = storageRef.putFile(imageUri);

        // A successful putFile leads to a second asynchronous call for the download URL. The
        // metadata write, the limit date, the button state and the navigation all run inside that
        // call's success listener, so they happen only once the URL arrives.
        uploadTask.addOnSuccessListener(taskSnapshot -> {
            storageRef.getDownloadUrl().addOnSuccessListener(uri -> {
                // Save image metadata to Firestore
                String imageUrl = uri.toString();
                // The Firestore write runs in the background and shows its own toast, separate
                // from the upload toast below.
                saveMetadataToFirestore(context, imageUrl);

                // Update the last upload date
                updateLastUploadDate(prefs);

                // Disable the button and provide feedback
                updateUploadButtonState(uploadButton, false);
                Toast.makeText(context, "Upload successful!", Toast.LENGTH_SHORT).show();

                // Navigate back to HomeFragment
                navigateToHome();
            });
        }).addOnFailureListener(e -> {
            // Re-enables the button so the user can retry with the same image. The last-upload
            // date is left unchanged on failure.
            uploadButton.setEnabled(true);
            Toast.makeText(context, "Upload failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("FirebaseStorage", "Error uploading image", e);
        });
    }

    private void navigateToHome() {
        FragmentActivity activity = getActivity();
        // Check if the getActivity() is not null
        if (activity != null) {
            // Replacing this fragment in fragment_container ends this screen. The null check
            // covers a listener that fires after the fragment has detached, when getActivity
            // returns null.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out) // Optional animations
                    .replace(R.id.fragment_container, new HomeFragment())
                    .commit();
        }
    }

    private void updateLastUploadDate(SharedPreferences prefs) {
        long currentTime = System.currentTimeMillis();
        // A timestamp is stored rather than a date string. isSameDay turns it into a calendar day
        // when it is read.
        prefs.edit().putLong(LAST_UPLOAD_DATE_KEY, currentTime).apply();
    }

    /**
     * Used for the initial limit check and again after a successful upload, where it shows the
     * locked state.
     */
    private void updateUploadButtonState(Button uploadButton, boolean canUpload) {
        if (canUpload) {
            uploadButton.setEnabled(true);
            uploadButton.setText("Upload Image");
        } else {
            uploadButton.setEnabled(false);
            uploadButton.setText("Upload Limit Reached");
        }
    }

    private void saveMetadataToFirestore(Context context, String imageUrl) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Map<String, Object> imageMetadata = new HashMap<>();
        imageMetadata.put("imageUrl", imageUrl);
        // The server clock sets the timestamp, so ordering across users does not depend on each
        // device's clock.
        imageMetadata.put("timestamp", FieldValue.serverTimestamp());
        // Each new document starts with zero likes and an empty likedBy list.
        imageMetadata.put("likesCount", 0);
        imageMetadata.put("likedBy", new ArrayList<String>());

        db.collection("images")
                .add(imageMetadata)
                .addOnSuccessListener(documentReference -> {
                    Toast.makeText(context, "Image uploaded!", Toast.LENGTH_SHORT).show();
                    Log.d("Firestore", "Image metadata saved with ID: " + documentReference.getId());
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(context, "Failed to save metadata: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Firestore", "Error saving metadata", e);
                });
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // When ads are removed, the whole NativeAdView is hidden and left unpopulated.
        if (adsRemoved) {
            adView.setVisibility(View.GONE); // Hide the ad view entirely
            return;
        }

        adContainer.setVisibility(View.VISIBLE);

        // Populate ad views
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ((Button) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The MediaView is registered before setNativeAd so that the ad's media renders inside it.
        adView.setMediaView(mediaView);  // Set MediaView properly for the ad

        // Associate native ad with the ad view
        adView.setNativeAd(nativeAd);
    }

    private void loadInterstitialAd() {
        // Returning early leaves interstitialAd null, so the upload click takes the path that
        // uploads without showing an ad.
        if (adsRemoved) { // Check if ads are removed before loading the ad
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireContext(),
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field on a failed load also sends the upload click down the
                        // no-ad path.
                        interstitialAd = null;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.logScreenView("Show Your Work", "Upload Fragment");
    }

}
