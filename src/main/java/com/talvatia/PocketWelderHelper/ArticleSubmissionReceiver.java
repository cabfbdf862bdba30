package com.talvatia.PocketWelderHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Each broadcast sends at most one article, the one getNextArticle returns.
 */
public class ArticleSubmissionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The database is read off the main thread.
        AsyncTask.execute(() -> {
            // Access local database
            AppDatabase db = AppDatabase.getInstance(context);
            Article article = db.articleDao().getNextArticle(); // Method to fetch the next article

            // The article is deleted only after the Firestore write succeeds. On any failure it
            // stays queued and can be picked up by the next broadcast.
            if (article != null) {
                // Upload the thumbnail and send the article to Firebase
                ArticleSubmissionManager.submitQueuedArticle(context, article, new ArticleSubmissionManager.OnSubmissionCompleteListener() {
                    @Override
                    public void onSuccess() {
                        // Remove article from local database after successful submission (off the
                        // main thread, where this listener runs)
                        AsyncTask.execute(() -> db.articleDao().deleteArticleById(article.id));
                        System.out.println("Article sent successfully.");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Handle failure
                        System.err.println("Failed to send article: " + e.getMessage());
                    }
                });
            } else {
                System.out.println("No articles in the queue.");
            }
        });
    }
}
