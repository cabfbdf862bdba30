/*
 * Binds a list of articles to item_article rows: title, an optional "By" author line, a formatted
 * date and a Glide-loaded thumbnail. The list is held by reference, so its owner must call a
 * notify method after changing it. The tap handler serialises the article bound to that row, not
 * one looked up by position later.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the articles list; a tap opens ArticleDetailActivity with the article as Gson JSON in
 * the "article" extra.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    /**
     * The caller's list, not a copy; getItemCount and onBindViewHolder read it on every pass.
     */
    private final List<Article> articles;

    public ArticleAdapter(List<Article> articles) {
        this.articles = articles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = articles.get(position);
        holder.title.setText(article.getTitle());
        // Set to blank rather than skipped when missing, so a recycled row does not keep the
        // previous article's author or date.
        holder.author.setText(article.getAuthor() != null ? "By " + article.getAuthor() : "");
        // Pattern MMM dd, yyyy in the device locale: a short month name, a two-digit day and a
        // four-digit year.
        holder.date.setText(article.getDate() != null
                ? new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(article.getDate()) : "");
        // Glide.with(view) ties the request to this view, so rebinding a recycled row replaces the
        // earlier image load.
        Glide.with(holder.thumbnail).load(article.getThumbnailUrl()).into(holder.thumbnail);

        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            // The whole object goes into the extra, including id, tags and date as Gson writes
            // them, so the receiver must parse it back with Gson.
            intent.putExtra("article", new Gson().toJson(article));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Caches the four views, found once for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView author;
        final TextView date;
        final ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.article_title);
            author = itemView.findViewById(R.id.article_author);
            date = itemView.findViewById(R.id.article_date);
            thumbnail = itemView.findViewById(R.id.article_thumbnail);
        }
    }
}
