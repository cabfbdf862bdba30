/*
 * Shows queued articles as title-and-content rows and passes a tapped article back to the owner
 * through OnArticleClickListener. The list is kept by reference, not copied; setArticles swaps in
 * a new list and redraws every row.
 */
package com.talvatia.PocketWelderHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of the local article queue, in queue order.
 */
public class ArticleQueueAdapter extends RecyclerView.Adapter<ArticleQueueAdapter.ViewHolder> {

    public interface OnArticleClickListener {
        void onArticleClick(Article article);
    }

    private List<Article> articles;
    private final OnArticleClickListener listener;

    public ArticleQueueAdapter(List<Article> articles, OnArticleClickListener listener) {
        this.articles = articles;
        this.listener = listener;
    }

    /**
     * Replaces the reference and rebinds all rows, with no per-item change animation.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_queue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = articles.get(position);
        holder.title.setText(article.getTitle());
        holder.content.setText(article.getContent());
        // Captures this row's article at bind time. The listener is called without a null check,
        // so the constructor needs a non-null one.
        holder.itemView.setOnClickListener(v -> listener.onArticleClick(article));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Holds the two text views, found once for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.article_title);
            content = itemView.findViewById(R.id.article_content);
        }
    }
}
