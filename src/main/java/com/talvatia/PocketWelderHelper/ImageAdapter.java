/*
 * Shows a list of ImageModel items as RecyclerView rows, each with a Glide-loaded picture, a like
 * count and a like toggle. A tap on the toggle writes to the matching document in the Firestore
 * "images" collection, and only after the server confirms does it change that ImageModel's count
 * and likedBy list in place. The shared list therefore holds the adapter's current view of the
 * like state. A tap on the row itself opens ImageDetailActivity with the picture's URL.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Kept by reference, so the like handlers below change the same ImageModel objects that the
     * caller's list holds.
     */
    private final List<ImageModel> imageList;
    /**
     * Used for the toasts and to start the detail screen; the row click casts it to Activity, so
     * it must be an Activity context.
     */
    private final Context context;

    public ImageAdapter(Context context, List<ImageModel> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the item layout
        android.view.View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // This position is captured by the listeners below and compared later with the holder's
        // current position.
        ImageModel image = imageList.get(position);

        // Load the image into the ImageView
        Glide.with(holder.itemView.getContext())
                .load(image.getImageUrl())
                .into(holder.imageView);
        // Concatenating with an empty string hands setText text rather than a number.
        holder.likeCount.setText("" + image.getLikes());

        // Check if the user has already liked the image
        String uid = FirebaseAuth.getInstance().getUid();
        // The null check covers documents that have no likedBy field, which are shown as not
        // liked.
        if (image.getLikedBy() != null && image.getLikedBy().contains(uid)) {
            holder.likeButton.setImageResource(R.drawable.thumbs_up_selected); // Liked
        } else {
            holder.likeButton.setImageResource(R.drawable.ic_like); // Not Liked
        }

        // Set click listener for the like button
        holder.likeButton.setOnClickListener(view -> {
            // The uid was read at bind time, so a user who signs in later still gets this toast
            // until the row is bound again.
            if (uid == null) {
                Toast.makeText(context, "You must be logged in to like/unlike images", Toast.LENGTH_SHORT).show();
                return;
            }

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // The model id must be the Firestore document id, or the update targets a different or
            // missing document.
            DocumentReference imageRef = db.collection("images").document(image.getId());
            // No second tap until the server answers: the local likedBy changes only then
            view.setEnabled(false);

            // The choice rests on the local likedBy, which changes only after a successful write,
            // so it matches the last confirmed server state.
            if (image.getLikedBy() != null && image.getLikedBy().contains(uid)) {
                // Unlike the image
                imageRef.update("likedBy", FieldValue.arrayRemove(uid), "likesCount", FieldValue.increment(-1))
                        .addOnSuccessListener(aVoid -> {
                            // The local count follows the server-side increment, for example 5
                            // becomes 4 on unlike; the server field is likesCount while the model
                            // field is likes.
                            image.setLikes(image.getLikes() - 1);
                            image.getLikedBy().remove(uid);
                            // The model is updated even when the holder now shows another row, so
                            // the right state appears when this item is bound again.
                            if (holder.getBindingAdapterPosition() == position) { // not rebound meanwhile
                                holder.likeCount.setText("" + image.getLikes());
                                holder.likeButton.setImageResource(R.drawable.ic_like); // Update icon
                            }
                        })
                        .addOnFailureListener(e -> Toast.makeText(context, "Failed to unlike the image", Toast.LENGTH_SHORT).show())
                        .addOnCompleteListener(task -> view.setEnabled(true));
            } else {
                // Like the image
                imageRef.update("likedBy", FieldValue.arrayUnion(uid), "likesCount", FieldValue.increment(1))
                        .addOnSuccessListener(aVoid -> {
                            image.setLikes(image.getLikes() + 1);
                            // The first like on a document with no likedBy list creates the list
                            // locally before the uid is added.
                            if (image.getLikedBy() == null) {
                                image.setLikedBy(new ArrayList<>());
                            }
                            image.getLikedBy().add(uid);
                            if (holder.getBindingAdapterPosition() == position) { // not rebound meanwhile
                                holder.likeCount.setText("" + image.getLikes());
                                holder.likeButton.setImageResource(R.drawable.thumbs_up_selected); // Update icon
                            }
                        })
                        .addOnFailureListener(e -> Toast.makeText(context, "Failed to like the image", Toast.LENGTH_SHORT).show())
                        .addOnCompleteListener(task -> view.setEnabled(true));
            }
        });

        // Add click listener to open ImageDetailActivity
        holder.itemView.setOnClickListener(view -> {
            Log.d("ImageAdapter", "Image clicked");
            Intent intent = new Intent(context, ImageDetailActivity.class);
            intent.putExtra(ImageDetailActivity.EXTRA_IMAGE_URL, image.getImageUrl());
            // Starting the activity comes before overridePendingTransition so that the fade
            // applies to this transition.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // Smooth transition
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the shared list, so the caller must notify the adapter
        // after changing the list.
        return imageList.size();
    }

    /**
     * Looks up the three child views once per created row, so binding only fills them in; the ids
     * must exist in item_image.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView likeCount;
        ImageButton likeButton;

        public ImageViewHolder(android.view.View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            likeCount = itemView.findViewById(R.id.like_count);
            likeButton = itemView.findViewById(R.id.like_button);
        }
    }
}
