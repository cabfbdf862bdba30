package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Admin screen: moves to other fragments, clears the local article queue, and switches the
 * ads_removed preference.
 */
public class AdminFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArticleQueueAdapter adapter;
    private AppDatabase db;
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_ADS_REMOVED = "ads_removed";
    private ArticleAdapter articleAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin, container, false);

        Button addNewArticleButton = view.findViewById(R.id.add_new_article_button);


        // Each button swaps the fragment in fragment_container and adds it to the back stack, so
        // Back returns here.
        addNewArticleButton.setOnClickListener(v -> {
            // Instantiate AddNewArticleFragment
            AddNewArticleFragment addNewArticleFragment = new AddNewArticleFragment();

            // Replace the current fragment with AddNewArticleFragment
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, addNewArticleFragment)
                    .addToBackStack(null)  // Optional: Add to back stack for back navigation
                    .commit();
        });


        Button manageNotificationsButton = view.findViewById(R.id.manage_notifications_button);
        manageNotificationsButton.setOnClickListener(v -> {
            // Instantiate ComposeNotificationFragment
            ComposeNotificationFragment composeNotificationFragment = new ComposeNotificationFragment();

            // Replace the current fragment with ComposeNotificationFragment
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, composeNotificationFragment)
                    .addToBackStack(null)  // Optional: Add to back stack for back navigation
                    .commit();
        });

        Button clearDatabaseButton = view.findViewById(R.id.clear_database_button);
        // getContext() can be null if the fragment is detached; clearDatabase passes it straight
        // to AppDatabase.getInstance.
        clearDatabaseButton.setOnClickListener(v -> clearDatabase(getContext()));


        Button viewQueueButton = view.findViewById(R.id.view_queue_button);
        viewQueueButton.setOnClickListener(v -> {
            // Replace current fragment with ArticleQueueFragment
            ArticleQueueFragment articleQueueFragment = new ArticleQueueFragment();
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, articleQueueFragment)
                    .addToBackStack(null) // Optional: Add to back stack for back navigation
                    .commit();
        });


        db = AppDatabase.getInstance(requireContext());

// Find the SwitchCompat
        SwitchCompat switchAdsToggle = view.findViewById(R.id.switch_ads_toggle);

// Get SharedPreferences to store the ads_removed value
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

// Retrieve the current value of ads_removed from SharedPreferences
        boolean[] isPaid = {sharedPreferences.getBoolean(KEY_ADS_REMOVED, false)};

// Update the switch state based on the current value of ads_removed
        switchAdsToggle.setChecked(isPaid[0]);

// Set up the click listener for the switch
        switchAdsToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Update the ads_removed value based on the switch state
            sharedPreferences.edit().putBoolean(KEY_ADS_REMOVED, isChecked).apply();

// Retrieve the updated value to ensure it changes with the switch
            isPaid[0] = sharedPreferences.getBoolean(KEY_ADS_REMOVED, false);
            System.out.println("Admin isPaid: " + isPaid[0]);

            // Update the switch text based on the state
            switchAdsToggle.setText(isChecked ? "paid" : "free");
        });

        return view;
    }

    private void clearDatabase(Context context) {
        // Runs off the main thread because Room does not allow queries there. Nothing reports back
        // when it finishes.
        AsyncTask.execute(() -> {
            AppDatabase db = AppDatabase.getInstance(context);
            db.articleDao().clearTable(); // Clear the article table
        });
    }



}
