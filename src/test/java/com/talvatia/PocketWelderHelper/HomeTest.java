/*
 * Exercises the home page, its photo wall, the Show Your Work upload page and Settings through
 * MainActivity. Firestore and Firebase Auth are reached through their usual getInstance calls, and
 * every task is awaited by done. Images are seeded straight into the images collection, so the
 * wall, the likes and the daily upload limit can all be read back from the same store. Started
 * intents are drained before a tap, so the next started activity is the one that tap caused. The
 * Pro unlock is driven through the ads_removed flag in app_prefs.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Home (tip, products, store, favourites, photo wall), Show Your Work and Settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    // ---- Home ----

    @Test
    public void tipIsSharedThroughAChooser() {
        MainActivity a = startMain();
        View home = currentFragment(a).getView();
        assertEquals(View.GONE, home.findViewById(R.id.admin_button).getVisibility()); // not the admin device
        String tip = text(home, R.id.daily_tip_content);
        // The tip text is kept so the shared text can be compared against it.
        assertFalse(tip.isEmpty());
        // Intents started during launch are cleared, so the next one read is the chooser.
        drainStarted(a);

        home.findViewById(R.id.btn_share_tip).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the tip followed by a line that names the app.
        assertEquals(tip + "\n -Shared from Pocket Welder Helper", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twoProductsShowAndOneOpensItsLink() {
        MainActivity a = startMain();
        RecyclerView products = currentFragment(a).getView().findViewById(R.id.products_recycler_view);
        // The home page shows exactly two products.
        assertEquals(2, products.getAdapter().getItemCount());
        View card = row(products, 0);
        String name = text(card, R.id.product_name);
        assertFalse(name.isEmpty());
        assertEquals("Check price on Amazon", text(card, R.id.product_price));
        drainStarted(a);

        card.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Only the link's prefix is checked, not the product path.
        assertTrue(open.getDataString().startsWith("https://amzn.to/"));
    }

    @Test
    public void viewStoreListsAllProducts() {
        MainActivity a = startMain();
        currentFragment(a).getView().findViewById(R.id.view_store_button).performClick();
        idle();

        assertTrue(currentFragment(a) instanceof StoreFragment);
        assertEquals("PWH Store", String.valueOf(a.getTitle()));
        RecyclerView store = currentFragment(a).getView().findViewById(R.id.store_recycler_view);
        // The store lists all 25 products.
        assertEquals(25, store.getAdapter().getItemCount());
    }

    @Test
    public void favouritesShowTitlesAndATapOpensThePage() {
        Set<String> favourites = new HashSet<>(Collections.singleton("settings"));
        // The set is written with commit before start, so the home page reads it when it is
        // created.
        prefs("favorites_prefs").edit().putStringSet("favorites", favourites).commit();
        MainActivity a = startMain();
        RecyclerView list = currentFragment(a).getView().findViewById(R.id.favorites_recycler_view);

        List<String> titles = new ArrayList<>();
        View settingsRow = null;
        // Each row is laid out through the row helper before its title is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i);
            titles.add(text(item, R.id.favorite_title));
            if (titles.get(i).equals("Settings")) settingsRow = item;
        }
        // Quote Generator and DXF Creator appear even though only settings was stored. On failure
        // the message prints every title.
        assertTrue(titles.toString(), titles.contains("Quote Generator") && titles.contains("DXF Creator"));

        // If no row read Settings, settingsRow is still null and this call throws.
        settingsRow.performClick();
        idle();
        assertTrue(currentFragment(a) instanceof SettingsFragment);
        assertEquals("Settings", title(a));
    }

    // ---- photo wall ----

    @Test
    public void photoWallLoadsNewestTenThenShowMoreAddsTheRest() throws Exception {
        seedImages(12);
        MainActivity a = startMain();
        View home = currentFragment(a).getView();
        RecyclerView wall = home.findViewById(R.id.recycler_view);
        Button more = home.findViewById(R.id.btn_show_more);

        // Only the first 10 of the 12 images load.
        assertEquals(10, wall.getAdapter().getItemCount());
        // The wall is newest first and image i has i likes, so row 9 shows 9.
        assertEquals("9", text(row(wall, 9), R.id.like_count));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("Show more", more.getText().toString());

        more.performClick();
        idle();
        // Show more loads the remaining two images and hides itself once none are left.
        assertEquals(12, wall.getAdapter().getItemCount());
        assertEquals(View.GONE, more.getVisibility());
        // newest first (image i was seeded with i likes)
        assertEquals("0", text(row(wall, 0), R.id.like_count));
        assertEquals("11", text(row(wall, 11), R.id.like_count));
    }

    @Test
    public void likeThenUnlikeChangesCountAndLikedBy() throws Exception {
        String id = seedImages(1).get(0);
        MainActivity a = startMain();
        RecyclerView wall = currentFragment(a).getView().findViewById(R.id.recycler_view);
        View item = row(wall, 0);
        // A signed-in uid must exist, because a like records who gave it.
        String uid = FirebaseAuth.getInstance().getUid();
        assertNotNull(uid);

        View like = item.findViewById(R.id.like_button);
        like.performClick();
        // The second tap happens only if the button is still enabled. Either way the count must
        // end at 1, so a quick double tap never likes twice.
        if (like.isEnabled()) like.performClick(); // a quick second tap, before the server answers
        idle();
        assertEquals("1", text(item, R.id.like_count));
        DocumentSnapshot doc = image(id);
        assertEquals(Long.valueOf(1), doc.getLong("likesCount"));
        // The likedBy array holds the user's uid once.
        assertEquals(Collections.singletonList(uid), doc.get("likedBy"));

        item.findViewById(R.id.like_button).performClick();
        idle();
        assertEquals("0", text(item, R.id.like_count));
        doc = image(id);
        assertEquals(Long.valueOf(0), doc.getLong("likesCount"));
        // Unliking brings the count back to 0 and removes the uid from likedBy.
        assertEquals(Collections.emptyList(), doc.get("likedBy"));
    }

    @Test
    public void tappingAPhotoOpensItFullScreen() throws Exception {
        seedImages(1);
        MainActivity a = startMain();
        RecyclerView wall = currentFragment(a).getView().findViewById(R.id.recycler_view);
        drainStarted(a);

        row(wall, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail activity receives the URL of the tapped image.
        assertEquals("https://example.com/img0.jpg", open.getStringExtra(ImageDetailActivity.EXTRA_IMAGE_URL));

        // The detail activity is built from the same intent, and its close button finishes it.
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.close_button).performClick();
        assertTrue(detail.isFinishing());
    }

    // ---- Show Your Work ----

    @Test
    public void showYourWorkUploadsOncePerDay() throws Exception {
        MainActivity a = startMain();
        View page = openPage(a, "show_your_work").getView();
        Button upload = page.findViewById(R.id.upload_button);
        // Before any upload today, the upload button is enabled.
        assertTrue(upload.isEnabled());

        pickImage(a, page);
        upload.performClick();
        idle();

        QuerySnapshot images = done(FirebaseFirestore.getInstance().collection("images").get());
        assertEquals(1, images.size());
        // The stored imageUrl resolves to a file on disk, checked just below.
        String url = images.getDocuments().get(0).getString("imageUrl");
        assertTrue(new File(Uri.parse(url).getPath()).isFile());
        // After a successful upload the app returns to the home page.
        assertTrue(currentFragment(a) instanceof HomeFragment);

        // a second one the same day is refused
        page = openPage(a, "show_your_work").getView();
        upload = page.findViewById(R.id.upload_button);
        // Reopening the page the same day shows the limit and disables uploading.
        assertFalse(upload.isEnabled());
        assertEquals("Upload Limit Reached", upload.getText().toString());
        drainStarted(a);
        page.findViewById(R.id.select_image_button).performClick();
        assertEquals("You can only upload once per day.", ShadowToast.getTextOfLatestToast());
        // Select is refused with a toast, and no picker is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void leavingRightAfterUploadStillSavesThePhoto() throws Exception {
        MainActivity a = startMain();
        View page = openPage(a, "show_your_work").getView();
        pickImage(a, page);
        page.findViewById(R.id.upload_button).performClick();
        // Back is pressed before any idle, while the upload is still running. The idle after it
        // lets the upload finish, so the document and the toast must still arrive.
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(1, done(FirebaseFirestore.getInstance().collection("images").get()).size());
        assertEquals("Image uploaded!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadWithoutAPictureAsksForOne() throws Exception {
        MainActivity a = startMain();
        View page = openPage(a, "show_your_work").getView();
        page.findViewById(R.id.upload_button).performClick();
        idle();
        // Uploading with no picked image asks for one and writes no document.
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
        assertTrue(done(FirebaseFirestore.getInstance().collection("images").get()).isEmpty());
    }

    // ---- Settings ----

    @Test
    public void proUserCompanyDetailsAreSaved() {
        prefs("app_prefs").edit().putBoolean("ads_removed", true).commit(); // the test's own unlock
        MainActivity a = startMain();
        tapDrawerItem(a, R.id.nav_settings);
        View page = currentFragment(a).getView();
        EditText name = page.findViewById(R.id.companyNameInput);
        EditText phone = page.findViewById(R.id.companyPhoneInput);
        assertTrue(name.isEnabled());

        // Focus moves from name to phone and back before the preferences are read, so each field
        // has lost focus once.
        name.requestFocus();
        name.setText("Acme Welding");
        phone.requestFocus();
        phone.setText("555-0100");
        name.requestFocus();

        SharedPreferences app = prefs("app_prefs");
        assertEquals("Acme Welding", app.getString("company_name", null));
        assertEquals("555-0100", app.getString("company_phone", null));

        // A freshly opened page shows the saved name again.
        page = openPage(a, "settings").getView();
        assertEquals("Acme Welding", ((EditText) page.findViewById(R.id.companyNameInput)).getText().toString());
    }

    @Test
    public void unitToggleSwitchesInchesAndMm() {
        MainActivity a = startMain();
        View page = openPage(a, "settings").getView();
        Switch units = page.findViewById(R.id.unit_toggle);
        // The toggle starts on inches.
        assertEquals("inches", units.getText().toString());

        units.performClick();
        assertEquals("mm", units.getText().toString());
        // mm is stored as true under unit_preference in user_preferences.
        assertTrue(prefs("user_preferences").getBoolean("unit_preference", false));

        page = openPage(a, "settings").getView();
        // A reopened page reads the stored choice back.
        assertTrue(((Switch) page.findViewById(R.id.unit_toggle)).isChecked());
    }

    @Test
    public void freeUserIsRefusedTheLogoAndTheCompanyFields() {
        MainActivity a = startMain();
        View page = openPage(a, "settings").getView();
        Button logo = page.findViewById(R.id.uploadLogoButton);
        // A free user gets both the logo button and the company fields disabled.
        assertFalse(logo.isEnabled());
        assertFalse(page.findViewById(R.id.companyNameInput).isEnabled());
        drainStarted(a);

        // performClick runs the click listener even on a disabled view, so this exercises the
        // button's own refusal.
        logo.performClick();
        assertEquals("Upgrade to Pro to unlock branding!", ShadowToast.getTextOfLatestToast());
        // No picker is started for a free user.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void upgradeConnectsToBillingAndAnswersUnpaid() throws Exception {
        MainActivity a = startMain();
        View page = openPage(a, "settings").getView();
        // the Play Store's billing service is there but refuses the binding: BILLING_UNAVAILABLE
        String bind = "com.android.vending.billing.InAppBillingService.BIND";
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // A service matching the billing bind action is registered, then declared unbindable.
        // Binding therefore fails, and the client gets an unavailable answer rather than a
        // purchase.
        shadowOf(a.getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(a.getPackageManager()).addIntentFilterForService(play, new IntentFilter(bind));
        shadowOf(a.getApplication()).declareActionUnbindable(bind);

        page.findViewById(R.id.upgrade_button).performClick();
        idle();

        boolean billingAsked = false;
        // The billing client's connection is found by its package name among the service
        // connections the app bound.
        for (ServiceConnection c : shadowOf(a.getApplication()).getBoundServiceConnections()) {
            billingAsked |= c.getClass().getName().startsWith("com.android.billingclient.");
        }
        assertTrue("no billing connection", billingAsked);
        // After the failed connection the user stays free, and both controls stay disabled.
        assertFalse(prefs("app_prefs").getBoolean("ads_removed", false));
        assertFalse(page.findViewById(R.id.uploadLogoButton).isEnabled());
        assertFalse(page.findViewById(R.id.companyNameInput).isEnabled());
    }

    @Test
    public void onlyACompletedRemoveAdsPurchaseUnlocksPro() throws Exception {
        MainActivity a = startMain();
        SettingsFragment settings = openPage(a, "settings");
        // what Play Billing calls back with after a purchase flow: here the test's own call
        Field field = SettingsFragment.class.getDeclaredField("purchasesUpdatedListener");
        field.setAccessible(true);
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) field.get(settings);
        // Both calls use an OK result, so only the purchase state decides the outcome.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        listener.onPurchasesUpdated(ok, Collections.singletonList(removeAds(4))); // pending
        assertFalse(prefs("app_prefs").getBoolean("ads_removed", false));

        listener.onPurchasesUpdated(ok, Collections.singletonList(removeAds(0))); // purchased
        assertTrue(prefs("app_prefs").getBoolean("ads_removed", false));
        // Only the purchased state sets the flag and shows the success toast.
        assertEquals("Ads removed successfully!", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static Purchase removeAds(int purchaseState) throws Exception {
        // The Purchase is built from its JSON and signature. The constructor can throw on bad
        // JSON, which is why the method throws Exception.
        return new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    /** The stand-in's tasks are done at once; its listeners run on the main looper. */
    private static <T> T done(Task<T> task) {
        // Idling first lets listeners on the main looper run. getResult throws if the task failed.
        idle();
        assertTrue(task.isComplete());
        return task.getResult();
    }

    /** The laid-out view of an adapter position. */
    private static View row(RecyclerView rv, int position) {
        // The list is scrolled to the position, then measured at a fixed width of 1080 with
        // unbounded height and laid out. The holder for that position then exists and its views
        // are filled in.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A null holder means the position was never laid out, so the test fails with that
        // position in the message.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Adds n images, img0 the newest, image i with i likes; returns their ids, newest first. */
    private static List<String> seedImages(int n) throws Exception {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, Object> image = new HashMap<>();
            image.put("imageUrl", "https://example.com/img" + i + ".jpg");
            // Timestamps fall by 60,000 ms per index, so img0 is the newest. Each image i also
            // starts with i likes and an empty likedBy.
            image.put("timestamp", new Date(1_700_000_000_000L - i * 60_000L));
            image.put("likesCount", i);
            image.put("likedBy", new ArrayList<String>());
            // Each add is awaited before the next, so the returned ids are in seeding order.
            ids.add(done(db.collection("images").add(image)).getId());
        }
        return ids;
    }

    private static DocumentSnapshot image(String id) throws Exception {
        return done(FirebaseFirestore.getInstance().collection("images").document(id).get());
    }

    /** Taps "select", then answers the gallery pick with a small picture file. */
    private static void pickImage(MainActivity a, View page) throws Exception {
        drainStarted(a);
        page.findViewById(R.id.select_image_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The select tap must start a pick intent for a result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(a.getCacheDir(), "weld.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4 by 4 PNG is written to the cache directory to serve as the picked image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a plain path: ImageView decodes a file: or content: Uri through ImageDecoder, whose close
        // needs "--add-opens java.base/java.io" on this JVM
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture.getPath())));
        // Idling delivers the result so the page can show the picked image before upload is
        // pressed.
        idle();
    }
}
