/*
 * Lists every article in the Firestore "articles" collection, newest first, in a RecyclerView, and
 * shows a spinner while the single query runs. When the fragment arrives with an "articleId"
 * argument, it also opens ArticleDetailActivity for that article and removes the argument, so the
 * detail screen is not reopened if the fragment is created again.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

public class ArticlesFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private FirebaseFirestore db;
    private ProgressBar progressBar;  // Loading spinner
    /**
     * The adapter holds this same list instance; the query callback clears and refills it in place
     * rather than replacing it, so the adapter sees the new contents.
     */
    private List<Article> articles = new ArrayList<>();
    private String articleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_articles, container, false);

        recyclerView = rootView.findViewById(R.id.articles_recycler_view);
        progressBar = rootView.findViewById(R.id.loading_indicator);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the list before any data exists and shows nothing until the query's
        // notifyDataSetChanged call.
        adapter = new ArticleAdapter(articles);
        recyclerView.setAdapter(adapter);

        // Load articles on fragment startup
        loadArticles();

        // FCM deep link from MainActivity: open that article once
        articleId = getArguments() != null ? getArguments().getString("articleId") : null;
        if (articleId != null) {
            // Removing the key from the arguments bundle means a later re-creation of the
            // fragment, which reuses the same bundle, finds no ID and does not launch the detail
            // screen again.
            getArguments().remove("articleId");
            startActivity(new Intent(getContext(), ArticleDetailActivity.class).putExtra("articleId", articleId));
        }

        return rootView;
    }

    private void loadArticles() {
        db = FirebaseFirestore.getInstance();
        showLoading(true);  // Show loading spinner

        // Firestore's orderBy leaves out documents that lack a "date" field, so those articles
        // never appear in this list.
        db.collection("articles")
                .orderBy("date", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    showLoading(false);  // Hide loading spinner
                    articles.clear();

                    if (!queryDocumentSnapshots.isEmpty()) {
                        for (DocumentSnapshot document : queryDocumentSnapshots) {
                            // toObject maps document fields onto Article by name; fields with no
                            // matching property are ignored.
                            Article article = document.toObject(Article.class);
                            articles.add(article);

                            // Log the fetched article data
                            Log.d("Firestore", "Article fetched: " + article.getTitle());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Log.d("Firestore", "No articles found.");
                        showEmptyMessage();
                    }
                })
                .addOnFailureListener(e -> {
                    showLoading(false);  // Hide loading spinner
                    Log.e("Firestore", "Error fetching articles", e);
                });
    }

    // Show/hide loading spinner
    private void showLoading(boolean isLoading) {
        // The null check covers a call made before the view is inflated; in this class, calls come
        // only after onCreateView has assigned the bar.
        if (progressBar != null) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    private void showEmptyMessage() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.logScreenView("Articles", "ArticlesFragment");
    }
}
