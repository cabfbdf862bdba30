package com.talvatia.PocketWelderHelper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Full-screen viewer for one image whose URL arrives in the launching Intent.
 */
public class ImageDetailActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE_URL = "com.talvatia.PocketWelderHelper.EXTRA_IMAGE_URL";

    private ImageView detailImageView;
    private ImageButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);

        detailImageView = findViewById(R.id.detail_image_view);
        closeButton = findViewById(R.id.close_button);

        // Set up the close button
        closeButton.setOnClickListener(v -> finish());

        // Load the image URL from the Intent
        Intent intent = getIntent();
        // Without the extra no image is loaded; the close button still works.
        if (intent != null && intent.hasExtra(EXTRA_IMAGE_URL)) {
            String imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);

            // Load the image using Glide
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.infinity_cube) // Placeholder image while loading
                    .error(R.drawable.infinity_cube) // Image shown if loading fails
                    .into(detailImageView);
        }
    }
}
