/*
 * On each broadcast, loads the article queue on a background thread and submits only its first
 * entry. The entry is removed from the queue after the submission reports success; on failure it
 * is left in place, so the next broadcast retries the same article.
 */
package com.talvatia.PocketWelderHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class DailyArticleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, where Room refuses queries, so the database read and
        // the submission start are moved to a background thread.
        AsyncTask.execute(() -> {
            AppDatabase db = AppDatabase.getInstance(context);
            List<Article> queue = db.articleDao().getAllArticles();

            if (!queue.isEmpty()) {
                // Only index 0 is submitted per broadcast; which article that is depends on the
                // order getAllArticles returns.
                Article top = queue.get(0);
                ArticleSubmissionManager.submitQueuedArticle(context, top, new ArticleSubmissionManager.OnSubmissionCompleteListener() {
                    @Override
                    public void onSuccess() {
                        // Listeners run on the main thread, where Room refuses queries.
                        AsyncTask.execute(() -> db.articleDao().deleteArticleById(top.getId()));
                        Log.d("DailyArticleReceiver", "Article submitted and removed from queue.");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // getMessage() can be null, in which case the log text ends with "null".
                        Log.e("DailyArticleReceiver", "Failed to submit article: " + e.getMessage());
                    }
                });
            } else {
                Log.d("DailyArticleReceiver", "No articles in queue.");
            }
        });
    }
}
