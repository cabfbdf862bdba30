/*
 * Lets a user compose a notification with a required title and body and an optional link, then
 * saves it as a new document in the Firestore "notifications" collection. onCreateView binds the
 * inputs and wires the button to sendNotification, which validates, builds the map and writes it.
 * On success clearInputs empties the fields, and a toast reports either result.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class ComposeNotificationFragment extends Fragment {

    /**
     * Bound in onCreateView; sendNotification and clearInputs assume the view has been created.
     */
    private EditText titleInput, bodyInput, linkInput;
    private Button sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compose_notification, container, false);

        // Initialize UI components
        titleInput = view.findViewById(R.id.notification_title);
        bodyInput = view.findViewById(R.id.notification_body);
        linkInput = view.findViewById(R.id.notification_link);
        sendButton = view.findViewById(R.id.send_notification_button);

        sendButton.setOnClickListener(v -> sendNotification());

        return view;
    }

    /**
     * Trimmed text is checked, so input made only of spaces counts as empty and is rejected before
     * any Firestore call.
     */
    private void sendNotification() {
        String title = titleInput.getText().toString().trim();
        String body = bodyInput.getText().toString().trim();
        String link = linkInput.getText().toString().trim();

        if (title.isEmpty() || body.isEmpty()) {
            Toast.makeText(getContext(), "Title and body are required!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Create notification data
        Map<String, Object> notification = new HashMap<>();
        notification.put("title", title);
        notification.put("body", body);
        // A blank link leaves the "link" key out entirely, so stored documents may have no link
        // field.
        if (!link.isEmpty()) {
            notification.put("link", link);
        }

        // Taken now: the fragment may have detached before the callback arrives
        Context context = requireContext();

        // Save to Firestore
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("notifications").add(notification)
                .addOnSuccessListener(documentReference -> {
                    Toast.makeText(context, "Notification sent successfully!", Toast.LENGTH_SHORT).show();
                    clearInputs();
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(context, "Failed to send notification.", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Called only after a successful write, so a failed send keeps the user's text for retry.
     */
    private void clearInputs() {
        titleInput.setText("");
        bodyInput.setText("");
        linkInput.setText("");
    }
}
