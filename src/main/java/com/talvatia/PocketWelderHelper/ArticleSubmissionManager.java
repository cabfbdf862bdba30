/*
 * Publishes one queued article to Firebase without touching the local database. It uploads the
 * thumbnail to Storage under articleThumbs/ plus a freshly generated document ID, gets the
 * download URL, then writes the Firestore document under that same ID. Every step has a failure
 * handler that forwards to the listener, so the caller decides what to do with the local copy.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArticleSubmissionManager {

    /**
     * Each submission calls exactly one of these methods: onSuccess after the Firestore write, or
     * onFailure from whichever of the three steps fails first.
     */
    public interface OnSubmissionCompleteListener {
        void onSuccess();
        void onFailure(Exception e);
    }

    public static void submitQueuedArticle(Context context, Article article, OnSubmissionCompleteListener listener) {

        // Generate unique article ID
        String articleID = FirebaseFirestore.getInstance().collection("articles").document().getId();
        StorageReference storageRef = FirebaseStorage.getInstance().getReference("articleThumbs/" + articleID);

        // Upload the thumbnail image
        storageRef.putFile(Uri.parse(article.getThumbnailUrl()))
                .addOnSuccessListener(taskSnapshot -> {
                    storageRef.getDownloadUrl().addOnSuccessListener(uri -> {
                        // Prepare article data for Firestore
                        Map<String, Object> articleMap = new HashMap<>();
                        articleMap.put("title", article.getTitle());
                        articleMap.put("content", article.getContent());
                        // A missing author is replaced by a fixed default name, and missing tags
                        // by an empty list, so every published document has both fields.
                        articleMap.put("author", article.getAuthor() != null ? article.getAuthor() : "Alex Morgan");
                        articleMap.put("tags", article.getTags() != null ? article.getTags() : new ArrayList<>());
                        articleMap.put("thumbnailUrl", uri.toString());
                        // The server fills in the date at write time, which sets the article's
                        // place in the newest-first order used by ArticlesFragment.
                        articleMap.put("date", FieldValue.serverTimestamp());

                        // Send to Firebase
                        FirebaseFirestore.getInstance().collection("articles").document(articleID).set(articleMap)
                                .addOnSuccessListener(aVoid -> {
                                    listener.onSuccess();
                                })
                                .addOnFailureListener(e -> {
                                    listener.onFailure(e);
                                });
                    }).addOnFailureListener(e -> {
                        listener.onFailure(e);
                    });
                }).addOnFailureListener(e -> {
                    listener.onFailure(e);
                });
    }
}
