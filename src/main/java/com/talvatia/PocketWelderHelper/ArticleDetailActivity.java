/*
 * Shows one article, which comes from either of two intent extras: an "articleId" that is fetched
 * from the Firestore "articles" collection, or an "article" JSON string decoded with Gson. Either
 * path fills the title, author, date, tags, thumbnail and an HTML body rendered in a WebView. Both
 * paths run if both extras are present, and the Firestore result lands later and overwrites the
 * same views. The fields articleContent and articleTitle carry the loaded data to shareArticle and
 * onResume. Two native ads are also requested into separate containers, and the up button simply
 * finishes the activity.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class ArticleDetailActivity extends AppCompatActivity {
    private TextView titleTextView;
    private TextView authorTextView;
    private TextView dateTextView;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set by whichever load path runs and read only by shareArticle; it stays null until an
     * article arrives, and shareArticle then substitutes an empty string.
     */
    private String articleContent;
    private WebView articleWebView;
    private Button shareButton;
    private ImageView thumbnailImageView;
    private TextView tagsTextView;

    /**
     * Only the Firestore path assigns this. Until that fetch succeeds it is null, and the string
     * concatenation in onResume then writes the word null into the logged screen name.
     */
    private String articleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        // The empty completion callback means nothing waits for initialization; the ad loads
        // further down are issued right away.
        MobileAds.initialize(this, initializationStatus -> {});
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize Firebase App Check: the debug provider only in a debuggable build
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // The FLAG_DEBUGGABLE bit is set only in debuggable builds, so release builds always get
        // the Play Integrity provider.
        firebaseAppCheck.installAppCheckProviderFactory(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        ? DebugAppCheckProviderFactory.getInstance()
                        : PlayIntegrityAppCheckProviderFactory.getInstance());

        // Initialize views
        titleTextView = findViewById(R.id.article_detail_title);
        authorTextView = findViewById(R.id.article_detail_author);
        dateTextView = findViewById(R.id.article_detail_date);
        articleWebView = findViewById(R.id.article_webview);
        tagsTextView = findViewById(R.id.article_detail_tags);
        thumbnailImageView = findViewById(R.id.article_thumbnail);
        shareButton = findViewById(R.id.article_share_button);


        // Get articleID from Intent
        String articleID = getIntent().getStringExtra("articleId");
        System.out.println("MA articleID: " + articleID);
        // If articleID exists, load the article
        if (articleID != null) {
            System.out.println("articleID not null");
            // The call only starts an asynchronous Firestore read and returns at once; the views
            // are filled later in its success listener.
            loadArticle(articleID);
        } else {
            System.out.println("No articleID passed to ArticleDetailActivity");
        }

        // Each call builds its own AdLoader, so the two containers fill independently and in no
        // fixed order.
        loadNativeAd(R.id.native_ad_container1, "YOUR_NATIVE_AD_UNIT_ID_1");
        loadNativeAd(R.id.native_ad_container2, "YOUR_NATIVE_AD_UNIT_ID_2");

        // Retrieve article from intent
        String jsonArticle = getIntent().getStringExtra("article");
        if (jsonArticle != null) {
            // Gson maps JSON keys onto Article fields by name, so keys that differ from the field
            // names are silently left null.
            Article article = new Gson().fromJson(jsonArticle, Article.class);
            displayArticleDetails(article);
        }

        // Enable the up button
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Add the share button listener
        shareButton.setOnClickListener(v -> shareArticle());
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * Fills the views from an already decoded Article and substitutes placeholder text for a null
     * title, author or date. It also records the content for sharing.
     */
    private void displayArticleDetails(Article article) {
        // Set title
        titleTextView.setText(article.getTitle() != null ? article.getTitle() : "Untitled");

        // Set author
        authorTextView.setText(article.getAuthor() != null ? "By " + article.getAuthor() : "Unknown Author");

        // Format and set date
        if (article.getDate() != null) {
            // The pattern gives a short month name, a two-digit day and a four-digit year, with
            // the month name taken from the device locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            String formattedDate = formatter.format(article.getDate());
            dateTextView.setText(formattedDate);
        } else {
            dateTextView.setText("Date Unknown");
        }

        // Load content into the WebView
        articleContent = article.getContent();
        articleWebView.getSettings().setJavaScriptEnabled(true); // Enable JavaScript if needed
        // A null base URL means relative links and image paths in the HTML have nothing to resolve
        // against.
        articleWebView.loadDataWithBaseURL(null, article.getContent(), "text/html", "UTF-8", null);

        // Log the tags for debugging
        Log.d("ArticleDetailActivity", "Tags: " + article.getTags());

        // Set tags
        if (article.getTags() != null && !article.getTags().isEmpty()) {
            tagsTextView.setVisibility(View.VISIBLE);
            // A tag list of ["mig", "tig"] is shown as "mig, tig"; a null or empty list hides the
            // view entirely.
            tagsTextView.setText(String.join(", ", article.getTags()));
        } else {
            tagsTextView.setVisibility(View.GONE);
        }

        // Load thumbnail image (if available)
        if (article.getThumbnailUrl() != null && !article.getThumbnailUrl().isEmpty()) {
            thumbnailImageView.setVisibility(View.VISIBLE);
            // The same drawable is shown while the image loads and again if the load fails, so a
            // broken URL still leaves the view visible.
            Glide.with(this)
                    .load(article.getThumbnailUrl())
                    .placeholder(R.drawable.infinity_cube) // Placeholder image
                    .error(R.drawable.infinity_cube) // Error image
                    .into(thumbnailImageView);
        } else {
            thumbnailImageView.setVisibility(View.GONE); // Hide if no thumbnail
        }
    }

    /**
     * Fetches the document with the given ID and fills the views in the success listener. The date
     * field may be stored as a Firestore Timestamp or as a plain string, and both forms are
     * handled. A missing document or a failed read is only logged, which leaves the views as the
     * layout defines them.
     */
    private void loadArticle(String articleID) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("articles").document(articleID)
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    // The listener can fire after the activity has been closed, and touching its
                    // views and Glide then would act on a dead activity.
                    if (isDestroyed()) return; // closed before the article arrived
                    if (documentSnapshot.exists()) {
                        // Extract article data
                        articleTitle = documentSnapshot.getString("title");
                        String content = documentSnapshot.getString("content");
                        articleContent = content;
                        String author = documentSnapshot.getString("author");

                        // Handle date
                        String formattedDate = null;
                        // Read as Object because the stored type varies; any value other than a
                        // Timestamp or a String leaves formattedDate null, and "Unknown Date" is
                        // shown.
                        Object dateObject = documentSnapshot.get("date");

                        if (dateObject instanceof Timestamp) {
                            Timestamp timestamp = (Timestamp) dateObject;
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                            formattedDate = sdf.format(timestamp.toDate());
                        } else if (dateObject instanceof String) {
                            formattedDate = (String) dateObject;
                        }

                        String thumbnailUrl = documentSnapshot.getString("thumbnailUrl");

                        // Populate views
                        TextView titleTextView = findViewById(R.id.article_detail_title);
                        WebView articleWebView = findViewById(R.id.article_webview); // Use WebView here
                        TextView authorTextView = findViewById(R.id.article_detail_author);
                        TextView dateTextView = findViewById(R.id.article_detail_date);
                        ImageView thumbnailImageView = findViewById(R.id.article_thumbnail);

                        // Configure WebView settings
                        WebSettings webSettings = articleWebView.getSettings();
                        webSettings.setJavaScriptEnabled(true); // Enable JavaScript for rich content
                        webSettings.setLoadWithOverviewMode(true); // Adjust content to fit screen width
                        webSettings.setUseWideViewPort(true); // Zoom out if necessary

                        // With a WebViewClient set, tapped links load inside this WebView instead
                        // of being handed to another app.
                        articleWebView.setWebViewClient(new WebViewClient()); // Open links in the WebView

                        // Load HTML content into WebView
                        articleWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

                        // Set other views
                        titleTextView.setText(articleTitle);
                        authorTextView.setText(author != null ? "By " + author : "");
                        dateTextView.setText(formattedDate != null ? formattedDate : "Unknown Date");

                        // Only null hides the image. A non-null URL is passed to Glide with no
                        // placeholder or error image, and the view's visibility is never set back
                        // to VISIBLE here.
                        if (thumbnailUrl != null) {
                            Glide.with(this).load(thumbnailUrl).into(thumbnailImageView);
                        } else {
                            thumbnailImageView.setVisibility(View.GONE); // Hide if no thumbnail
                        }
                    } else {
                        Log.e("ArticleDetailActivity", "Article not found");
                    }
                })
                .addOnFailureListener(e -> Log.e("ArticleDetailActivity", "Error loading article", e));
    }

    /**
     * Requests one native ad for the given unit ID. When it arrives, the ad is inflated from
     * native_ad_layout and placed into the container with the given ID.
     */
    private void loadNativeAd(int adContainerId, String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forNativeAd(nativeAd -> {
                    // The container is looked up when the ad arrives rather than when the request
                    // is made.
                    FrameLayout adContainer = findViewById(adContainerId);

                    // Inflate the native ad layout
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_layout, adContainer, false);

                    // Populate the native ad view with the ad data
                    populateNativeAdView(nativeAd, adView);

                    // Add the ad view to the container
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Checks the "ads_removed" preference each time an ad arrives. When it is set, the inflated
     * view is hidden and returned before any asset is bound, although the caller still adds it to
     * the container.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        boolean adsRemoved = prefs.getBoolean("ads_removed", false);

        // Check if ads have been removed
        if (adsRemoved) {
            // If ads have been removed, hide the native ad layout
            adView.setVisibility(View.GONE);
            return;
        }

        // Set the ad's headline
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());

        // Set the ad's body text
        TextView body = adView.findViewById(R.id.ad_body);
        body.setText(nativeAd.getBody());

        // Set the call to action button
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        callToAction.setText(nativeAd.getCallToAction());

        // Set the media content (image, video)
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The MediaView is registered with the ad view here, and setNativeAd at the end supplies
        // the image or video it shows.
        adView.setMediaView(mediaView);

        // Register the asset views, so the ad handles their clicks
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);

        // Assign the NativeAd to the NativeAdView
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds plain text from the title view's current text, the stored content and a closing line.
     * The content is the raw HTML string, so tags appear as-is in the shared text.
     */
    private void shareArticle() {
        // Log the share event
        MainActivity.logEvent("article_share", new HashMap<>());

        // Create a share intent to share the article
        String content = articleContent != null ? articleContent : "";
        String articleText = titleTextView.getText().toString() + "\n\n" +
                content + "\n\n" +
                "Read more on the Pocket Welder Helper app!";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, articleText);

        // The chooser makes the user pick a target app even if a default is set for ACTION_SEND.
        startActivity(Intent.createChooser(shareIntent, "Share Article"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the share chooser, and uses whatever
        // title has been loaded by then.
        MainActivity.logScreenView("Article: " + articleTitle, "Article " + articleTitle);
    }
}
