/*
 * Lets the user enter company branding details, pick a measurement unit and buy the one-time
 * "remove_ads" product through Google Play Billing. onCreateView loads the company name, website,
 * phone and logo URI from the "app_prefs" preferences and saves each field when it loses focus.
 * onViewCreated drives the mm/inches switch from the separate "user_preferences" file and wires
 * the upgrade button to queryProductsAndLaunch. The purchase result arrives in
 * purchasesUpdatedListener, which writes the "ads_removed" flag in "app_prefs" and acknowledges
 * the purchase. isUserPro reads that same flag to decide whether the branding controls are
 * enabled, and onDestroy ends the billing connection.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsFragment extends Fragment {
    /**
     * Replaced on every setupBilling call. Both onCreateView and onViewCreated call it, so the
     * instance built in onViewCreated is the one the upgrade flow connects and onDestroy ends.
     */
    private BillingClient billingClient;

    /**
     * This file holds only the name, location and unit keys. The company fields, logo URI and
     * "ads_removed" flag are kept in the separate "app_prefs" file.
     */
    private static final String PREFERENCE_NAME = "user_preferences";
    private static final String NAME_KEY = "user_name";
    private static final String LOCATION_KEY = "user_location";
    private static final String UNIT_KEY = "unit_preference";
    /**
     * onActivityResult checks for this request code to recognise the logo picker's result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private EditText companyNameInput;
    private EditText companyWebsiteInput;
    private EditText companyPhoneInput;
    private ImageView companyLogoView;
    private Button uploadLogoButton;
    /**
     * Set from the stored string when the view is created, or from the picker's result. The
     * background decode thread reads this field.
     */
    private Uri logoUri;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Inputs and logo button
        companyNameInput = view.findViewById(R.id.companyNameInput);
        companyWebsiteInput = view.findViewById(R.id.companyWebsiteInput);
        companyPhoneInput = view.findViewById(R.id.companyPhoneInput);
        companyLogoView = view.findViewById(R.id.companyLogoView);
        uploadLogoButton = view.findViewById(R.id.uploadLogoButton);

        // Enable inputs for pro users
        boolean isPro = isUserPro();
        // There is no else branch: for non-pro users the controls keep whatever enabled state the
        // inflated layout gives them.
        if (isPro) {
            companyNameInput.setEnabled(true);
            companyWebsiteInput.setEnabled(true);
            companyPhoneInput.setEnabled(true);
            uploadLogoButton.setEnabled(true);
        }

        setupBilling(); // Initialize Google Play Billing

        // Load saved company info from SharedPreferences
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        companyNameInput.setText(prefs.getString("company_name", ""));
        companyWebsiteInput.setText(prefs.getString("company_website", ""));
        companyPhoneInput.setText(prefs.getString("company_phone", ""));

        // A null default separates "no logo ever picked" from a stored URI, so the decode is
        // skipped entirely when nothing was saved.
        String uriStr = prefs.getString("company_logo", null);
        if (uriStr != null) {
            logoUri = Uri.parse(uriStr);
            // Taken now: the fragment may have detached before the decode ends
            Activity activity = requireActivity();
            // The decode reads through the content resolver and runs on a worker thread. Its
            // result is posted back with runOnUiThread because views may only be changed on the UI
            // thread.
            new Thread(() -> {
                try {
                    Drawable drawable = null;
                    // ImageDecoder exists only from API 28. On older devices drawable stays null
                    // and the view is given no image.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoder.Source source = ImageDecoder.createSource(activity.getContentResolver(), logoUri);
                        drawable = ImageDecoder.decodeDrawable(source);
                    }
                    Drawable finalDrawable = drawable;
                    activity.runOnUiThread(() -> companyLogoView.setImageDrawable(finalDrawable));
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() ->
                            Toast.makeText(activity, "Failed to load logo image.", Toast.LENGTH_SHORT).show());
                }
            }).start();
        }

        // Upload logo button logic
        uploadLogoButton.setOnClickListener(v -> {
            if (isPro) {
                pickLogoImage();
            } else {
                Toast.makeText(requireContext(), "Upgrade to Pro to unlock branding!", Toast.LENGTH_SHORT).show();
            }
        });

        // Save input fields when focus changes
        companyNameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                prefs.edit().putString("company_name", companyNameInput.getText().toString()).apply();
            }
        });
        companyWebsiteInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                prefs.edit().putString("company_website", companyWebsiteInput.getText().toString()).apply();
            }
        });
        companyPhoneInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                prefs.edit().putString("company_phone", companyPhoneInput.getText().toString()).apply();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button upgradeButton = view.findViewById(R.id.upgrade_button);
        Switch unitToggle = view.findViewById(R.id.unit_toggle);

        SharedPreferences prefs = requireActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        String savedName = prefs.getString(NAME_KEY, "");
        String savedLocation = prefs.getString(LOCATION_KEY, "");
        // When no unit was ever chosen, the default is false, meaning inches.
        boolean isMetric = prefs.getBoolean(UNIT_KEY, false);

        // Initialize UI state
        unitToggle.setChecked(isMetric);
        unitToggle.setText(isMetric ? "mm" : "inches");

        // The stored flag and the switch label are updated together, so the next onViewCreated
        // restores both the checked state and the matching "mm" or "inches" text.
        unitToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.edit().putBoolean(UNIT_KEY, isChecked).apply();
            unitToggle.setText(isChecked ? "mm" : "inches");
            updateMeasurements(isChecked); // Update other parts of the app if needed
        });


        setupBilling(); // Initialize billing client
        // Set up the upgrade button click listener
        upgradeButton.setOnClickListener(v -> queryProductsAndLaunch());
    }

    private void updateMeasurements(boolean isMetric) {
        // This should update any logic or calculations in the app
    }

    /**
     * The BillingClient builder requires pending purchases to be enabled before build(). Here they
     * are enabled for one-time products only.
     */
    private void setupBilling() {
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        billingClient = BillingClient.newBuilder(requireContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
    }

    /**
     * Each tap opens a fresh connection and queries only the INAPP product "remove_ads". Once
     * setup reports OK, only the first returned product details are passed to launchBillingFlow.
     */
    private void queryProductsAndLaunch() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("remove_ads")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup ends here with no message to the user, who can tap the button
                // again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, productDetailsList) -> {
                    // An OK response with an empty list means the product is not available, so no
                    // flow is launched.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                        launchBillingFlow(productDetailsList.get(0));
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Details that have no one-time offer but do have subscription offers are rejected. If both
     * offer fields are null, the flow is still attempted.
     */
    private void launchBillingFlow(ProductDetails productDetails) {
        if (productDetails.getOneTimePurchaseOfferDetails() == null) {
            // Might be subs: log error or skip
            if (productDetails.getSubscriptionOfferDetails() != null) {
                Log.e("Billing", "Expected INAPP, but got SUBS details.");
                return;
            }
        }

        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                .build();

        // launchBillingFlow needs an Activity, so the fragment's context is cast to one. A non-OK
        // result is only logged.
        BillingResult result = billingClient.launchBillingFlow((Activity) requireContext(), billingFlowParams);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("Billing", "launchBillingFlow failed: " + result.getDebugMessage());
        }
    }

    /**
     * The billing library calls this for purchases started by launchBillingFlow. User
     * cancellations and errors come with non-OK codes and are ignored, and a null list is skipped.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) handlePurchase(purchase);
        }
    };

    private void handlePurchase(Purchase purchase) {
        // Only a PURCHASED "remove_ads" purchase counts. A PENDING one, which
        // enablePendingPurchases allows, is not recorded here.
        if (purchase.getProducts().contains("remove_ads") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            saveAdFreeState(); // Save it as soon as it's purchased

            // Google Play refunds purchases that are not acknowledged within a few days. Already
            // acknowledged purchases are skipped, so a repeated update does not send a second
            // request.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("Billing", "Purchase acknowledged.");
                    }
                });
            }
        }
    }

    /**
     * Writes the same "ads_removed" flag that isUserPro reads, then hides the banner and confirms
     * with a toast.
     */
    private void saveAdFreeState() {
        SharedPreferences prefs = requireActivity().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ads_removed", true).apply();

        hideAds();

        Toast.makeText(requireContext(), "Ads removed successfully!", Toast.LENGTH_SHORT).show();
    }

    /**
     * getActivity can be null or an activity other than MainActivity; the instanceof check handles
     * both cases.
     */
    private void hideAds() {
        // Ask MainActivity to hide the ad banner
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideAds();
        }
    }

    /**
     * Ends the connection that queryProductsAndLaunch opens, so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Opens a chooser for any image type. The selection comes back to onActivityResult under
     * PICK_IMAGE_REQUEST.
     */
    private void pickLogoImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Company Logo"), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data URI leaves the current logo and the stored
        // value unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            logoUri = data.getData();
            try {
                // A persistable read grant keeps the URI readable after the app restarts, when
                // onCreateView decodes it again from preferences.
                requireContext().getContentResolver().takePersistableUriPermission(
                        logoUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
            } catch (SecurityException e) {
                // The picker's provider offers no persistable grant: the logo is still used now
            }
            companyLogoView.setImageURI(logoUri);

            // Save the logo URI string to SharedPreferences
            SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            // The URI is stored as a string; onCreateView turns it back into a Uri with Uri.parse.
            prefs.edit().putString("company_logo", logoUri.toString()).apply();
        }
    }

    /**
     * Pro status is just the "ads_removed" flag that saveAdFreeState writes. It is false until a
     * purchase is recorded.
     */
    private boolean isUserPro() {
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("ads_removed", false);
    }



}
