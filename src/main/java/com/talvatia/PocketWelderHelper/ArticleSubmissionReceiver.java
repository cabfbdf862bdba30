package com.talvatia.PocketWelderHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.firebase.firestore.FirebaseFirestore;

public class ArticleSubmissionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AsyncTask.execute(() -> {
            // Access local database
            AppDatabase db = AppDatabase.getInstance(context);
            Article article = db.articleDao().getNextArticle(); // Method to fetch the next article

            if (article != null) {
                // Send the article to Firebase
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                firestore.collection("articles").add(article)
                        .addOnSuccessListener(documentReference -> {
                            // Remove article from local database after successful submission
                            db.articleDao().deleteArticleById(article.id);
                            System.out.println("Article sent successfully.");
                        })
                        .addOnFailureListener(e -> {
                            // Handle failure
                            System.err.println("Failed to send article: " + e.getMessage());
                        });
            } else {
                System.out.println("No articles in the queue.");
            }
        });
    }
}
