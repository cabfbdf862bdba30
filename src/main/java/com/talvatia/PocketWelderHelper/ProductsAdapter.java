/*
 * Shows products as cards with a name, a fixed price label and a Glide-loaded image, and opens the
 * product's link with ACTION_VIEW when a card is tapped. It keeps its own copy of each list it is
 * given, so later changes to the caller's list do not show until updateList is called.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A card per product; a tap opens the product's link in the browser.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {
    /**
     * Used only to start the link's activity when a card is tapped.
     */
    private final Context context;
    private List<Product> products;

    public ProductsAdapter(Context context, List<Product> products) {
        this.context = context;
        // Copied here, as in updateList, so the adapter owns the list it reads.
        this.products = new ArrayList<>(products);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_card, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = products.get(position);
        holder.name.setText(product.getName());
        // The same string resource on every card; no price is read from Product.
        holder.price.setText(R.string.check_price_on_amazon);
        Glide.with(holder.itemView.getContext()).load(product.getImageUrl()).into(holder.image);
        // The link is parsed on each tap and handed to whatever app handles that URI.
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(product.getLink()))));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Takes a copy of the new list: the callers pass a subList of a list they clear and refill.
     */
    public void updateList(List<Product> newProducts) {
        products = new ArrayList<>(newProducts);
        notifyDataSetChanged();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_image);
            name = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.product_price);
        }
    }
}
