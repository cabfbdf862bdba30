package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Form for composing an article: it either publishes straight to Firestore and Storage, or saves a
 * copy in the local Room queue.
 */
public class AddNewArticleFragment extends Fragment {

    private static final int PICK_IMAGE_REQUEST = 1;
    private EditText titleInput, contentInput, tagsInput;
    private ImageView thumbnailPreview;
    /**
     * Set only by a successful pick in onActivityResult and reset to null by clearFields; both
     * submit paths refuse to run while it is null.
     */
    private Uri thumbnailUri;
    private TimePicker timePicker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_article, container, false);

        titleInput = view.findViewById(R.id.title_input);
        contentInput = view.findViewById(R.id.content_input);
        tagsInput = view.findViewById(R.id.tags_input);
        thumbnailPreview = view.findViewById(R.id.thumbnail_preview);
        Button uploadThumbnailButton = view.findViewById(R.id.upload_thumbnail_button);
        Button submitButton = view.findViewById(R.id.submit_button);
        Button queueButton = view.findViewById(R.id.queue_button);

        // Set up the upload thumbnail button
        uploadThumbnailButton.setOnClickListener(v -> {
            closeKeyboard(); // Close keyboard before opening the picker
            openImagePicker();
        });

        // Set up the submit button
        submitButton.setOnClickListener(v -> submitArticle());

        // The context is taken here on the main thread, so the background insert does not need to
        // ask the fragment for one later.
        queueButton.setOnClickListener(v -> addArticleToQueue(requireContext()));

        return view;
    }

    /**
     * Builds today's date at the given hour and minute with seconds zeroed, then submits at once.
     * A time already past today is not moved to tomorrow.
     */
    private void scheduleArticleUpload(int hour, int minute) {
        Calendar scheduledTime = Calendar.getInstance();
        scheduledTime.set(Calendar.HOUR_OF_DAY, hour);
        scheduledTime.set(Calendar.MINUTE, minute);
        scheduledTime.set(Calendar.SECOND, 0);

        // For debugging, log the scheduled time
        Log.d("ScheduleUpload", "Article will be scheduled for: " + scheduledTime.getTime().toString());

        // Submit the article right away; the computed time is only logged
        submitArticle();
    }

    // Method to close the keyboard
    private void closeKeyboard() {
        // Focus can be null when no field holds it; the null check makes the call a no-op then
        // instead of failing.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no Uri leaves the previous thumbnail in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            closeKeyboard(); // Close keyboard after selecting image
            thumbnailUri = data.getData();
            thumbnailPreview.setImageURI(thumbnailUri);
            thumbnailPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the article locally rather than to Firestore. The same checks as submitArticle apply:
     * title and content non-empty after trimming, and a thumbnail chosen.
     */
    private void addArticleToQueue(Context context) {
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        // Tags are optional here; an empty string still splits into a one-element list holding "".
        String tagsString = tagsInput.getText().toString().trim();

        // Get the current date and time
        Date currentDate = new Date();

        // Directly add the article to the queue with no scheduling
        if (!title.isEmpty() && !content.isEmpty() && thumbnailUri != null) {
            // Taken now, while the fragment is attached and before clearFields can reset them
            Activity activity = requireActivity();
            Uri thumbnail = thumbnailUri;
            // Room does not allow queries on the main thread, so the insert runs on the AsyncTask
            // pool.
            AsyncTask.execute(() -> {
                AppDatabase db = AppDatabase.getInstance(context);

                // Create the Article object
                Article article = new Article();
                article.setTitle(title);
                article.setContent(content);
                article.setDate(currentDate); // Use the current date
                article.setAuthor("Alex Morgan"); // Default author name
                // The split also drops the spaces around each comma: "mig, tig ,stick" becomes
                // [mig, tig, stick].
                article.setTags(Arrays.asList(tagsString.split("\\s*,\\s*"))); // Split tags into a list
                // This saves the local content Uri, not a download URL, so it can only be read
                // where the Uri still grants access.
                article.setThumbnailUrl(thumbnail.toString()); // Store the Uri as a string

                // Insert the article into the database
                db.articleDao().insert(article);

                System.out.println("Article added to queue.");

                // Show a confirmation message on the UI thread
                activity.runOnUiThread(() -> {
                    Toast.makeText(context, "Article added to queue.", Toast.LENGTH_SHORT).show();
                    clearFields();
                });
            });
        } else {
            requireActivity().runOnUiThread(() -> {
                Toast.makeText(getContext(), "All fields including thumbnail are required!", Toast.LENGTH_SHORT).show();
            });
        }
    }


    /**
     * Publishes in three steps, each started only from the success of the one before: upload the
     * image, get its download URL, then write the document.
     */
    private void submitArticle() {
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        String tags = tagsInput.getText().toString().trim();

        if (title.isEmpty() || content.isEmpty() || thumbnailUri == null) {
            Toast.makeText(getContext(), "All fields are required!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The listeners may run after the fragment has detached, so they use this context
        Context context = requireContext();

        // Generate Firestore document ID ahead of time
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // A new document id is made on the client so the thumbnail path and the document share the
        // same key.
        String articleId = db.collection("articles").document().getId();

        // Upload thumbnail to Firebase Storage
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // Storage path example: "articleThumbs/<id>", with the same id as articles/<id>.
        StorageReference storageRef = storage.getReference("articleThumbs/" + articleId);

        storageRef.putFile(thumbnailUri)
                .addOnSuccessListener(taskSnapshot -> storageRef.getDownloadUrl().addOnSuccessListener(uri -> {
                    String thumbnailUrl = uri.toString();

                    // Create the Article object
                    Map<String, Object> article = new HashMap<>();
                    article.put("title", title);
                    article.put("content", content);
                    article.put("author", "Alex Morgan");
                    // As in the queue path, the spaces around each comma are dropped:
                    // "mig, tig" gives ["mig", "tig"].
                    article.put("tags", Arrays.asList(tags.split("\\s*,\\s*")));
                    article.put("thumbnailUrl", thumbnailUrl);
                    // The date is filled in by the server when the write is applied, not taken
                    // from the device clock.
                    article.put("date", FieldValue.serverTimestamp());

                    // Upload the article to Firestore
                    db.collection("articles").document(articleId)
                            .set(article)
                            .addOnSuccessListener(aVoid -> {
                                Toast.makeText(context, "Article submitted!", Toast.LENGTH_SHORT).show();
                                clearFields();
                            })
                            .addOnFailureListener(e -> Toast.makeText(context, "Failed to submit article", Toast.LENGTH_SHORT).show());
                }).addOnFailureListener(e -> Toast.makeText(context, "Failed to submit article", Toast.LENGTH_SHORT).show()))
                .addOnFailureListener(e -> Toast.makeText(context, "Failed to upload thumbnail", Toast.LENGTH_SHORT).show());
    }

    /**
     * Also resets thumbnailUri, so the next submit needs a new image.
     */
    private void clearFields() {
        titleInput.setText("");
        contentInput.setText("");
        tagsInput.setText("");
        thumbnailPreview.setVisibility(View.GONE);
        thumbnailUri = null;
    }
}
