/*
 * Lists articles queued in the local AppDatabase and lets the user publish the first one with a
 * button. Publishing takes three chained asynchronous steps: upload the article's thumbnail file
 * to Firebase Storage, get its download URL, and write a Firestore document. When all three
 * succeed, the local row is deleted and the list is reloaded. Database work runs on the AsyncTask
 * executor, and every UI change is posted back to the main thread.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleQueueFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArticleQueueAdapter articleAdapter;
    /**
     * Assigned after loadQueuedArticles starts, which is harmless because that method fetches its
     * own instance; sendNextArticleToFirebase relies on this field, which is set before the button
     * can be tapped.
     */
    private AppDatabase db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_queue, container, false);

        recyclerView = rootView.findViewById(R.id.article_queue_recycler_view);
        Button sendButton = rootView.findViewById(R.id.btn_send_next_article);

        // The adapter starts empty and is filled once the background query returns; a click only
        // shows a toast with the title.
        articleAdapter = new ArticleQueueAdapter(new ArrayList<>(), article -> {
            // Handle article click
            Toast.makeText(getContext(), "Clicked: " + article.getTitle(), Toast.LENGTH_SHORT).show();
        });

        recyclerView.setAdapter(articleAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loadQueuedArticles();

        db = AppDatabase.getInstance(requireContext());

        sendButton.setOnClickListener(v -> {
            sendNextArticleToFirebase();
        });

        return rootView;
    }

    /**
     * Queries all queued articles off the main thread and hands them to the adapter on the UI
     * thread. An empty or null result only logs, so the adapter keeps whatever list it already
     * had.
     */
    private void loadQueuedArticles() {
        AsyncTask.execute(() -> {
            AppDatabase db = AppDatabase.getInstance(requireContext());
            List<Article> articles = db.articleDao().getAllArticles();

            requireActivity().runOnUiThread(() -> {
                if (articles != null && !articles.isEmpty()) {
                    articleAdapter.setArticles(articles);
                    Log.d("AdminFragment", "Articles loaded: " + articles.size());
                } else {
                    Log.d("AdminFragment", "No articles found in the queue.");
                }
            });
        });
    }

    private void sendNextArticleToFirebase() {
        // Taken now: the fragment may have detached before the background work and callbacks end
        Activity activity = requireActivity();
        AsyncTask.execute(() -> {
            List<Article> articles = db.articleDao().getAllArticles();
            if (articles != null && !articles.isEmpty()) {
                // The article sent is whichever one the DAO returns first, so the DAO query's
                // ordering decides the queue order.
                Article nextArticle = articles.get(0);
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                // document() with no path makes a random ID locally without a network call. The
                // same ID names both the Storage object and the Firestore document, so they can be
                // matched up later.
                String articleID = firestore.collection("articles").document().getId();

                // Upload the image to Firebase Storage and get the download URL
                FirebaseStorage storage = FirebaseStorage.getInstance();
                StorageReference storageRef = storage.getReference("articleThumbs/" + articleID);

                System.out.println("image url: " +nextArticle.getThumbnailUrl());
                System.out.println("image uri: " + Uri.parse(nextArticle.getThumbnailUrl()));

                // The stored thumbnailUrl is treated as a local content or file URI to upload, not
                // as a remote address.
                storageRef.putFile(Uri.parse(nextArticle.getThumbnailUrl()))
                        .addOnSuccessListener(taskSnapshot -> {
                            // Image uploaded successfully, now get the download URL
                            storageRef.getDownloadUrl().addOnSuccessListener(uri -> {
                                // Prepare article map for Firestore
                                Map<String, Object> articleMap = new HashMap<>();
                                articleMap.put("title", nextArticle.getTitle());
                                articleMap.put("content", nextArticle.getContent());
                                articleMap.put("tags", nextArticle.getTags());
                                // The Firestore copy points at the uploaded image's download URL,
                                // not at the local URI kept in the queue.
                                articleMap.put("thumbnailUrl", uri.toString()); // Uploaded image's download URL
                                // The article's own date is stored as-is, whereas
                                // ArticleSubmissionManager uses a server timestamp.
                                articleMap.put("date", nextArticle.getDate());

                                // Add article data to Firestore
                                firestore.collection("articles").document(articleID).set(articleMap)
                                        .addOnSuccessListener(aVoid -> AsyncTask.execute(() -> {
                                            // Remove the article from the local database (off the
                                            // main thread, where this listener runs)
                                            db.articleDao().deleteArticleById(nextArticle.getId());

                                            // Update the UI
                                            activity.runOnUiThread(() -> {
                                                Toast.makeText(activity, "Article sent to Firebase!", Toast.LENGTH_SHORT).show();
                                                // The toast uses the captured activity, but the
                                                // reload needs the fragment to still be attached
                                                // because loadQueuedArticles calls requireContext
                                                // and requireActivity.
                                                if (isAdded()) loadQueuedArticles();
                                            });
                                        }))
                                        .addOnFailureListener(e -> {
                                            activity.runOnUiThread(() -> {
                                                Toast.makeText(activity, "Failed to send article: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            });
                                        });
                            });
                        })
                        .addOnFailureListener(e -> {
                            activity.runOnUiThread(() -> {
                                Toast.makeText(activity, "Failed to upload thumbnail: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                System.out.println("Failed to upload thumbnail: " + e.getMessage());
                            });
                        });
            } else {
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "No articles in the queue to send.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }
}
