/*
 * Builds the home screen: a daily welding tip with a share action, two randomly picked store
 * products, the saved favorite pages, a paged image grid read from the Firestore "images"
 * collection, an optional banner ad and an admin button. onCreateView wires every view and starts
 * the work. The paging methods share isLoading, isLastPage and lastVisible with
 * updateShowMoreButton, which turns that state into the button's look. onViewCreated then signs
 * the user in anonymously when no user is signed in. onResume reshuffles the product picks on each
 * return to the screen.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class HomeFragment extends Fragment {
    /**
     * Device ID read in onCreateView; isAdminDevice dereferences it, so it must be set before that
     * check runs.
     */
    private String androidID;
    private Button btnShowMore;
    private Button viewStoreButton;
    /**
     * Static helper so the device ID lookup can be called with any Context, not only from this
     * fragment.
     */
    public static class Utils {
        public static String getAndroidID(Context context) {
            // Returns the Settings.Secure.ANDROID_ID value for the device.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
    /**
     * Shows only the random picks, never the whole productList.
     */
    private ProductsAdapter productsAdapter;
    private RecyclerView productsRecyclerView;
    /**
     * Rebuilt by loadProducts on every create and resume; the adapter is handed a subList view of
     * it.
     */
    private List<Product> productList;
    /**
     * Number of image documents asked for per query; a reply shorter than this marks the end of
     * the collection.
     */
    private static final int PAGE_SIZE = 10;
    private ImageAdapter imageAdapter;
    private List<ImageModel> imageList;
    /**
     * Last document of the most recent successful page, used as the query cursor for the next
     * page; null means no page has loaded yet.
     */
    private DocumentSnapshot lastVisible = null;
    /**
     * True while a Firestore query is in flight, so a second tap on "Show more" cannot start an
     * overlapping fetch.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Read from "app_prefs" in onCreateView before setupAdView runs, which decides whether to load
     * or hide the banner.
     */
    private boolean areAdsRemoved;
    private TextView dailyTipContent;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);


        Button adminButton = view.findViewById(R.id.admin_button);
        // tip share button
        Button shareTipButton = view.findViewById(R.id.btn_share_tip);
        viewStoreButton = view.findViewById(R.id.view_store_button);


        // --- Daily rotating tips setup ---
        dailyTipContent = view.findViewById(R.id.daily_tip_content);

        // 1) show a placeholder immediately
        String dailyTip = WeldingTips.getDailyTip();
        // The local tip shows at once, so the card is never blank while the remote tip is fetched.
        dailyTipContent.setText(dailyTip);

        // 2) ask TipManager for an up-to-date tip
        TipManager.getNextTip(getContext(), new OnTipReadyListener() {
            @Override
            public void onTipReady(String tip) {
                // Replaces the placeholder once the asynchronous lookup delivers a tip.
                dailyTipContent.setText(tip);
            }

            @Override
            public void onError(Exception e) {
                // On failure the placeholder is overwritten with an error message and the
                // exception is logged.
                dailyTipContent.setText("Couldn\u2019t load tip\u2014try again later.");
                Log.e("HomeFragment", "Tip load failed", e);
            }
        });

        // --- Share button ---
        shareTipButton.setOnClickListener(v -> {
            // Reads whatever the card shows at tap time, so the share text may be the placeholder,
            // the fetched tip or the error message.
            String tipText = dailyTipContent.getText().toString();

            MainActivity.logEvent("welding_tip_shared", new HashMap<String, Object>());

            // Example: tip "Clean the joint" becomes "Clean the joint" plus a new line and "
            // -Shared from Pocket Welder Helper".
            String fullMessage = tipText + "\n -Shared from Pocket Welder Helper";

            Intent shareIntent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, "Pocket Welder Helper Tip")
                    .putExtra(Intent.EXTRA_TEXT, fullMessage );

            // The chooser lets the user pick the target app for the plain text.
            startActivity(Intent.createChooser(shareIntent, "Share tip via"));
        });

        SharedPreferences adsPrefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Defaults to false, so ads show unless the flag has been stored as true.
        areAdsRemoved = adsPrefs.getBoolean("ads_removed", false);

            // RecyclerView setup
            productsRecyclerView = view.findViewById(R.id.products_recycler_view);
            productList = new ArrayList<>();
            // Must run before the shuffle and subList, since productList starts empty.
            loadProducts();
            Collections.shuffle(productList, new Random(System.currentTimeMillis()));
            // With the 25 products loadProducts adds this takes two; an empty list would give zero
            // items and no crash, as Math.min caps the end index at the size.
            List<Product> randomPicks = productList.subList(0, Math.min(2, productList.size()));
            // Two columns, so the two picks sit side by side.
            productsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            productsAdapter = new ProductsAdapter(getContext(), randomPicks);
            productsRecyclerView.setAdapter(productsAdapter);

            viewStoreButton.setOnClickListener(v -> {
                MainActivity.logEvent("view_store_clicked", new HashMap<String, Object>());
                // Navigate to StoreFragment
                StoreFragment storeFragment = new StoreFragment();
                // The store replaces this fragment in the shared container and goes on the back
                // stack, so Back returns to home.
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, storeFragment)
                        .addToBackStack(null)
                        .commit();
            });

        // Bound to the view lifecycle with RESUMED, so the menu is added while this screen is
        // resumed and removed when it leaves that state or its view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // hide the favorite icon
                menuInflater.inflate(R.menu.action_bar_menu, menu);
                // The favorite action is hidden here; the null check covers a menu resource
                // without that item.
                MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
                if (favoriteItem != null) {
                    favoriteItem.setVisible(false);
                }

            }
            // Returning false leaves every item selection to other handlers.
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Admin menu isn't added, so nothing here
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        // Set here, before isAdminDevice reads it on the next line.
        androidID = Utils.getAndroidID(requireContext());
        if (isAdminDevice()) {
            // The button stays in whatever visibility the layout gives it unless the device ID
            // matches.
            adminButton.setVisibility(View.VISIBLE); // Show admin button only on admin device
        }

        adminButton.setOnClickListener(v -> {
            com.talvatia.PocketWelderHelper.AdminFragment adminFragment = new com.talvatia.PocketWelderHelper.AdminFragment();
            // Swaps in the admin screen in the same container, reachable only through the button
            // made visible above.
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, adminFragment)
                    .addToBackStack(null)
                    .commit();
        });

        // loading the list of favorites
        RecyclerView favoritesRecyclerView = view.findViewById(R.id.favorites_recycler_view);
        // Vertical list, one favorite page per row.
        favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // load saved favorites from page names
        loadFavorites();

        // loadFavorites must run first, since it creates favoritePages, which is read here.
        FavoritesAdapter favoritesAdapter = new FavoritesAdapter(favoritePages, pageId -> {
            FragmentActivity activity = getActivity();
            // Navigation only happens when the host is MainActivity; under any other host a tap
            // does nothing.
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.navigateToPage(pageId);
                // After navigating, the current page is recorded and the favorite icon is
                // refreshed so the toolbar matches the opened page.
                mainActivity.setCurrentPage(pageId);
                mainActivity.updateFavoriteIcon();
            }
        });
        favoritesRecyclerView.setAdapter(favoritesAdapter);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Zero offsets on all sides, so the image grid has no gaps between cells.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, 0); // no gap
            }
        });

        // The adapter holds this same list; the fetch methods fill it and then notify the adapter.
        imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(requireContext(), imageList);
        recyclerView.setAdapter(imageAdapter);




        // "Show more" loads the next page of images
        btnShowMore = view.findViewById(R.id.btn_show_more);
        // Every tap goes through fetchNextPage, which ignores taps while loading or after the last
        // page.
        btnShowMore.setOnClickListener(v -> fetchNextPage());

        // Initial load
        fetchFirstPage();
        // Called right after the fetch starts, so the button already shows the loading state.
        updateShowMoreButton();


        // Needs areAdsRemoved, read earlier in this method.
        setupAdView(view); //code load the advertisement banner from google ads


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // signin attempt (anonymous)
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // Sign-in is only tried when no user is signed in; the result is only logged and nothing
        // here waits on it.
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.d("Auth", "Anonymous authentication successful");
                } else {
                    Log.e("Auth", "Anonymous authentication failed", task.getException());
                }
            });
        }
    }


    /**
     * Filled by loadFavorites before the favorites adapter is built.
     */
    private List<String> favoritePages;

    /**
     * Reads the saved page IDs from "favorites_prefs"; with none stored the default empty set
     * gives an empty list.
     */
    private void loadFavorites() {
        SharedPreferences prefs = requireContext().getSharedPreferences("favorites_prefs", Context.MODE_PRIVATE);
        Set<String> favoriteSet = prefs.getStringSet("favorites", new HashSet<>());
        // Copied into a list so the adapter can index it; the order follows set iteration, not the
        // order pages were saved.
        favoritePages = new ArrayList<>(favoriteSet);
    }


    /**
     * Resets the paging state and reloads from the newest image; it returns early if a fetch is
     * running.
     */
    private void fetchFirstPage() {
        if (isLoading) return;
        isLoading = true;
        // Clearing the end flag and cursor first means a reload starts over rather than continuing
        // from an old cursor.
        isLastPage = false;
        lastVisible = null;
        updateShowMoreButton();

        // Newest first by "timestamp", at most PAGE_SIZE documents.
        FirebaseFirestore.getInstance()
                .collection("images")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(PAGE_SIZE)
                .get()
                .addOnSuccessListener(querySnapshot -> {
                    // The list is cleared only once the reply arrives, so earlier images stay on
                    // screen until then.
                    imageList.clear();

                    // An empty collection marks the end at once, and no cursor is kept.
                    if (querySnapshot.isEmpty()) {
                        isLastPage = true;
                        return;
                    }

                    for (QueryDocumentSnapshot doc : querySnapshot) {
                        imageList.add(toImageModel(doc));
                    }

                    // The last document of this page becomes the cursor for fetchNextPage.
                    lastVisible = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
                    imageAdapter.notifyDataSetChanged();

                    // Example: 7 documents returned is below 10, so no more pages are asked for
                    // and the button hides; exactly 10 leaves it visible.
                    if (querySnapshot.size() < PAGE_SIZE) {
                        isLastPage = true;
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e("Firestore", "Error fetching images", e);
                })
                .addOnCompleteListener(task -> {
                    isLoading = false;
                    updateShowMoreButton();
                });
    }

    /**
     * Appends the next PAGE_SIZE images after the cursor; it does nothing while loading or once
     * the last page is reached.
     */
    private void fetchNextPage() {
        if (isLoading || isLastPage) return;
        // With no cursor there is nothing to continue from, so the first page is tried again.
        if (lastVisible == null) { // the first page failed to load: load it again
            fetchFirstPage();
            return;
        }

        isLoading = true;
        updateShowMoreButton();

        // Same ordering as the first page, so startAfter continues the same newest-first sequence
        // without repeats.
        FirebaseFirestore.getInstance()
                .collection("images")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .startAfter(lastVisible)
                .limit(PAGE_SIZE)
                .get()
                .addOnSuccessListener(querySnapshot -> {
                    // An empty reply after a full page means the previous page ended exactly at
                    // the end of the collection; the list stays as it was.
                    if (querySnapshot.isEmpty()) {
                        isLastPage = true;
                        return;
                    }

                    // Appended, not replaced, so the grid grows one page at a time.
                    for (QueryDocumentSnapshot doc : querySnapshot) {
                        imageList.add(toImageModel(doc));
                    }

                    lastVisible = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
                    imageAdapter.notifyDataSetChanged();

                    // Example: pages of 10, 10 and then 4 documents; the short page sets the end
                    // flag and the button is hidden.
                    if (querySnapshot.size() < PAGE_SIZE) {
                        isLastPage = true;
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e("Firestore", "Error fetching next page", e);
                })
                .addOnCompleteListener(task -> {
                    Log.e("Firestore", "Next page complete. success=" + task.isSuccessful());
                    // Reset on both outcomes, so a failed page can be retried by tapping again.
                    isLoading = false;
                    updateShowMoreButton();
                });
    }

    /**
     * Maps the paging flags onto the button: loading gives disabled "Loading...", last page gives
     * hidden, anything else gives enabled "Show more".
     */
    private void updateShowMoreButton() {
        // The fetch methods call this, and the button may not be looked up yet.
        if (btnShowMore == null) return;

        btnShowMore.setEnabled(!isLoading && !isLastPage);
        // GONE, not INVISIBLE, so the grid takes no space below itself for a hidden button.
        btnShowMore.setVisibility(isLastPage ? View.GONE : View.VISIBLE);

        if (isLoading) {
            btnShowMore.setText("Loading...");
        } else {
            btnShowMore.setText("Show more");
        }
    }

    /**
     * Turns one image document into an ImageModel, with the document ID as the model ID.
     */
    private ImageModel toImageModel(QueryDocumentSnapshot doc) {
        // Stored field is "imageUrl"
        String imageUrl = doc.getString("imageUrl");

        Long likesCount = doc.getLong("likesCount");
        // A missing or non-numeric "likesCount" field reads as null and is stored as 0 likes.
        long likes = (likesCount != null) ? likesCount : 0L;

        // likedBy is an array in Firestore
        List<String> likedBy = (List<String>) doc.get("likedBy");

        // The URL and liked-by list are passed through as read, so either can be null when the
        // field is missing.
        ImageModel model = new ImageModel();
        model.setId(doc.getId());
        model.setImageUrl(imageUrl);
        model.setLikes(likes);
        model.setLikedBy(likedBy);

        return model;
    }






    /**
     * Loads the banner only when the layout has an AdView and ads are not removed; in every other
     * case the view, if present, is hidden.
     */
    private void setupAdView(View view) {
        AdView mAdView = view.findViewById(R.id.adView);
        if (mAdView != null && !areAdsRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The listener attached after the request only logs the load result.
            mAdView.loadAd(adRequest);

            // Optional: Add a listener to log ad loading status
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AdView", "Banner Ad Loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("AdView", "Banner Ad Failed to Load: " + loadAdError.getMessage());
                }
            });
        } else {
            if (mAdView != null) {
                // Hidden rather than left empty, so a blank banner area is not shown.
                mAdView.setVisibility(View.GONE);
            }

            Log.e("HomeFragment", "AdView not found in layout");
        }
    }






    /**
     * Runs after onCreateView on each return to the screen, so the two product picks change every
     * visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        // shuffling products

        loadProducts();
        // Seeding with the current time gives a different order on each call.
        Collections.shuffle(productList, new Random(System.currentTimeMillis()));
        List<Product> randomPicks = productList.subList(0, Math.min(2, productList.size()));
        // The adapter gets a fresh two-item view of the rebuilt list.
        productsAdapter.updateList(randomPicks);

    }

    /**
     * True only when the device ID equals the fixed constant below; needs androidID to be set
     * first.
     */
    public boolean isAdminDevice() {
        final String ADMIN_DEVICE_ID = "e4ba66e9461f4efd";
        return androidID.equals(ADMIN_DEVICE_ID);
    }
    /**
     * Clears and refills productList with name, image URL and link for each store product, so
     * repeated calls never pile up duplicates.
     */
    private void   loadProducts() {
        // Cleared first because onCreateView and onResume both call this on the same list.
        productList.clear();
        // Add affiliate links to each product
        productList.add(new Product("2PCS Carpenter Pencils with Sharpener, Heavy Duty Woodworking Tools, Mechanical Pencil Set with 26 Refills, Deep Hole Long Nib Marker Pens for Architect Marking with Case (Black, Red)", "https://m.media-amazon.com/images/I/71aHgb6O53L._AC_SL1500_.jpg", "https://amzn.to/3SvcccA"));
        productList.add(new Product("TOOLIOM Arrow Welding Magnets 6Pcs 25LB & 50 LB & 75 LB Strong Hold Magnetic Welding Holder Welder Magnet Set Welding Accessories ", "https://m.media-amazon.com/images/I/71NxOqJx86L._AC_SL1500_.jpg", "https://amzn.to/42RJ71m"));
        productList.add(new Product("YESWELDER True Color Solar Powered Auto Darkening Welding Helmet", "https://m.media-amazon.com/images/I/61JNOzeUgNL._AC_UL320_.jpg", "https://amzn.to/4gRdBoB"));
        productList.add(new Product("YESWELDER 135Amp MIG Welder,110V Flux Core Welder Flux MIG/Lift TIG/Stick 3-in-1 Large LED Digital Display Welding Machine IGBT Inverter Welder FLUX-135PRO ", "https://m.media-amazon.com/images/I/71E7cmUMa0L._AC_UL320_.jpg","https://amzn.to/40AWNfU"));
        productList.add(new Product("TOPDC Welding Gloves 16 Inches 932\u2109 Fire/Heat Resistant Leather Welding Gloves For Mig, Tig, Stick, Forge, BBQ, Grill, Fireplace, Wood Stove, Furnace, Oven, Animal Handling for Safe, Loving Pet Care ", "https://m.media-amazon.com/images/I/71B85WM8I4L._AC_UL320_.jpg","https://amzn.to/3Ws74sb"));
        productList.add(new Product("12-Piece Welding Practice Coupons Steel, 17 Gauge Thickness, Comprehensive Welding Training Kit, Enhancement Welding Skill Steel", "https://m.media-amazon.com/images/I/717M2JcKD+L._AC_UL320_.jpg", "https://amzn.to/3WpM3OK"));
        productList.add(new Product("Mechanix Wear: Kevlar Heat Sleeves, Protective Arm Sleeves with Heat and Cut Resistance, Machine Washable, Sleeves for Welding or Automotive Work (One Size Fits All )", "https://m.media-amazon.com/images/I/61r6+sCqmaL._AC_UL320_.jpg", "https://amzn.to/40ORKZz"));
        productList.add(new Product("Nezyo 4 Pieces Welder Pencil with 60 Pieces Round Refills Mechanical Pencil Metal Marker Pen for Construction Workers, Metal Work, Welders, Plumbers, Framers (Black, Red, Yellow, Silver)", "https://m.media-amazon.com/images/I/81Z3ZhjrODL._AC_UL320_.jpg", "https://amzn.to/40jifEV"));

        productList.add(new Product("LEXIVON Butane Soldering Iron Multi-Purpose Kit | Cordless Self-Igniting Adjustable Flame 7-Tip Set | Pro-Grade (LX-770)", "https://m.media-amazon.com/images/I/91pXAMMniqL._AC_SL1500_.jpg", "https://amzn.to/4k16Dyf"));
        productList.add(new Product("Etekcity Infrared Thermometer Laser Temperature Gun 774, Meat Food Candy Oven Thermometer for Griddle Accessories, Heat Gun for Cooking Refrigerator Tools, Yellow", "https://m.media-amazon.com/images/I/61zQDIcb0FL._AC_SL1500_.jpg", "https://amzn.to/4jXHtAq"));
        productList.add(new Product("NOCO Boost GB40: 1000A UltraSafe Jump Starter \u2013 12V Lithium Battery Booster Pack, Portable Jump Box, Power Bank & Jumper Cables - for 6.0L Gas and 3.0L Diesel Engines", "https://m.media-amazon.com/images/I/71hJgp07X1L._AC_SL1500_.jpg", "https://amzn.to/4ldORbZ"));
        productList.add(new Product("DEWALT Tire Inflator Portable Air Compressor 20V MAX, Air Pump with Automatic Shut Off, LED Light, Tool Only (DCC020IB) ", "https://m.media-amazon.com/images/I/615PfHLmdQL._AC_SL1000_.jpg", "https://amzn.to/3G8OJeN"));
        productList.add(new Product("DEWALT 20V MAX Cordless Impact Wrench Kit, 20V MAX, 1/2\" Hog Ring With 4-Mode Speed, Includes Battery, Charger and Kit Bag (DCF900P1) ", "https://m.media-amazon.com/images/I/51+2ilaTipL._AC_SL1000_.jpg", "https://amzn.to/4l65GFu"));
        productList.add(new Product("Farm and Workshop Welding, Third Revised Edition: Everything You Need to Know to Weld, Cut, and Shape Metal (Fox Chapel Publishing) Learn and Avoid Common Mistakes with Over 400 Step-by-Step Photos ", "https://m.media-amazon.com/images/I/81xc1h76pdL._SL1500_.jpg", "https://amzn.to/3HNPbj4"));

        productList.add(new Product("Welding Symbols Quick Card", "https://m.media-amazon.com/images/I/61WA5QfbqaL.jpg","https://amzn.to/44l2oZw"));
        productList.add(new Product("Audel Welding Pocket Reference", "https://m.media-amazon.com/images/I/61PgcRfVJTL._SL1360_.jpg", "https://amzn.to/3TAdQu0"));
        productList.add(new Product("JOREST 38Pcs Small Precision Screwdriver Set with Torx T5, T6, Y00, Mini Repair Tool Kit for Macbook, Computer, Laptop, iPhone, PS4 PS5, Xbox, Switch, Eyeglasses, Watch, Ring Doorbell, Electronic, etc ", "https://m.media-amazon.com/images/I/81sLcXPAy8L._AC_SL1500_.jpg", "https://amzn.to/3G6ArLF"));
        productList.add(new Product("Craftsman VERSASTACK Mechanics Tool Set, 1/4 in, 3/8 in, and 1/2 in Drive, 230 Piece (CMMT45306)", "https://m.media-amazon.com/images/I/81lNhitd2KL._AC_SL1500_.jpg", "https://amzn.to/3I3He9x"));
        productList.add(new Product("Damaged Screw Extractor Set-Christmas Stocking Stuffers for Men Adults Him,Mens Gifts for Dad,Husband,Stripped Screws Nuts & Bolts Drill Bit Tools for Easy Removal of Rusty Broken Screw", "https://m.media-amazon.com/images/I/61gp+upu7vL._AC_SL1500_.jpg", "https://amzn.to/4kLLxVs"));
        productList.add(new Product("LEXIVON Impact Grade Socket Adapter Set, 3\" Extension Bit With Holder | 3-Piece 1/4\", 3/8\", and 1/2\" Drive, Adapt Your Power Drill To High Torque Impact Wrench (LX-101)", "https://m.media-amazon.com/images/I/71h1yo6oJzL._AC_SL1500_.jpg", "https://amzn.to/449eFPG"));
        productList.add(new Product("ELEAD 31-Piece Hex Key Set - Allen Wrench Set, SAE and Metric Allen Keys MM(0.7mm-10mm) SAE(0.028\"-3/8) Heat-Treated, Torque Handle, High Leverage, Long & Short Keys, Easy Organization", "https://m.media-amazon.com/images/I/81RAJ5O9JtL._AC_SL1500_.jpg", "https://amzn.to/4495kaz"));

        productList.add(new Product("Zonon 100 Pcs Welding Stickers Decals, Hard Hat Tool Box Stickers for Helmet Welding Construction Worker Lineman Oilfield Electrician Decals ", "https://m.media-amazon.com/images/I/91GvmMysrWL._AC_SL1500_.jpg", "https://amzn.to/3T0ZVNw"));
        productList.add(new Product("Welding Chipping Hammer with Coil Spring Handle,10.5\",Cone and Vertical Chisel,10\" Wire Brush ", "https://m.media-amazon.com/images/I/51VDN40K0OL._AC_SL1000_.jpg", "https://amzn.to/4l6LHat"));
        productList.add(new Product("BAYTORY Upgrade Magnetic Welding Support Ground Clamp Tools, Welding Magnet Head Strong Magnetism Large Suction, Copper Tail Welding Accessories Stability Clamps", "https://m.media-amazon.com/images/I/51tpJYls8lS._AC_SL1500_.jpg", "https://amzn.to/43NE7LA"));
        productList.add(new Product("Jorgensen Bar Clamps, 12-Inch Light-duty Drop Forged Steel Bar Clamps for Woodworking and Welding, 2 Pack", "https://m.media-amazon.com/images/I/71-CbUJB2oL._AC_SL1500_.jpg", "https://amzn.to/3TwSRIC"));


    }

}
