/*
 * Shows a list of favourite page ids as titles and reports which id was tapped. Titles are looked
 * up from the AppPage enum when each row is bound. updateData replaces the list contents in place
 * and then refreshes every row.
 */
package com.talvatia.PocketWelderHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder> {
    /**
     * Stored without copying, so updateData clears and refills the caller's own list.
     */
    private List<String> favoritePages;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String pageId);
    }

    public FavoritesAdapter(List<String> favoritePages, OnItemClickListener listener) {
        this.favoritePages = favoritePages;
        this.listener = listener;
    }

    @Override
    public FavoritesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorites_item, parent, false);
        return new FavoritesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoritesViewHolder holder, int position) {
        String pageId = favoritePages.get(position);
        // Convert pageId to title
        String title = getPageTitle(pageId);
        holder.textView.setText(title);

        // A new listener is set on every bind, capturing this row's pageId so recycled views
        // report the correct page.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(pageId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favoritePages.size();
    }

    public void updateData(List<String> newFavorites) {
        favoritePages.clear();
        favoritePages.addAll(newFavorites);
        // Refreshes every row because no per-item change information is kept.
        notifyDataSetChanged();
    }

    private String getPageTitle(String pageId) {
        // Linear scan over all AppPage values; an id with no match is shown as "Unknown Page".
        for (AppPage page : AppPage.values()) {
            if (page.getPageId().equals(pageId)) {
                return page.getTitle();
            }
        }
        return "Unknown Page";
    }

    static class FavoritesViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FavoritesViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.favorite_title);
        }
    }
}
