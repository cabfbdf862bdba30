/*
 * Shows a fixed catalog of products in a two-column grid together with a banner ad. onCreateView
 * inflates the layout, starts the banner request, fills storeProductList through loadStoreProducts
 * and hands the list to a ProductsAdapter. The later lifecycle callbacks set the activity title,
 * log the screen view, and pass pause, resume and destroy on to the banner. The banner AdView is
 * the only state those callbacks share with onCreateView, which is why each checks it for null
 * before using it.
 */
package com.talvatia.PocketWelderHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends Fragment {
    private RecyclerView storeRecyclerView;
    /**
     * A new list is created and filled on every onCreateView, so coming back to this fragment from
     * the back stack gives a fresh list of the same 25 entries rather than appending duplicates to
     * an old one.
     */
    private List<Product> storeProductList;
    private ProductsAdapter productsAdapter;
    /**
     * Set in onCreateView; onPause, onResume and onDestroyView read it later and guard against the
     * case where it was never assigned.
     */
    private AdView storeAdView;

    /**
     * Takes no arguments and sets no Bundle, because the fragment needs nothing passed in to build
     * its view.
     */
    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_store, container, false);

        // Initialize the UI components
        storeRecyclerView = view.findViewById(R.id.store_recycler_view);
        storeAdView = view.findViewById(R.id.store_adView);

        // Load the banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads asynchronously, so starting it here does not delay building the grid below,
        // and the grid is shown whether or not an ad arrives.
        storeAdView.loadAd(adRequest);

        // Initialize storeProductList
        storeProductList = new ArrayList<>();
        // Populate storeProductList with the built-in products
        loadStoreProducts();

        // Set up the RecyclerView with a GridLayoutManager
        storeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter keeps its own copy of this list, so anything added to storeProductList later
        // only shows once it is passed to the adapter's updateList.
        productsAdapter = new ProductsAdapter(getContext(), storeProductList);
        // The GridLayoutManager's span count of 2 puts the items two per row, so the 25 entries
        // from loadStoreProducts fill 13 rows and the last row holds a single item.
        storeRecyclerView.setAdapter(productsAdapter);

        return view;
    }

    /**
     * Sets the host activity's title each time the view is created, so the title comes back when
     * the user returns to this screen from another one.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set the title for the fragment
        getActivity().setTitle("PWH Store");
    }

    /**
     * Appends the entries in display order. Going by the values, each Product receives three
     * strings in this order: a display title, an image address and a link address. The list must
     * already exist, which is why onCreateView creates it just before calling this method. A
     * second call on the same list would show every product twice.
     */
    private void loadStoreProducts() {
        // Populate storeProductList with products
        storeProductList.add(new Product("2PCS Carpenter Pencils with Sharpener, Heavy Duty Woodworking Tools, Mechanical Pencil Set with 26 Refills, Deep Hole Long Nib Marker Pens for Architect Marking with Case (Black, Red)",
                "https://m.media-amazon.com/images/I/71aHgb6O53L._AC_SL1500_.jpg",
                "https://amzn.to/3SvcccA"));
        storeProductList.add(new Product("TOOLIOM Arrow Welding Magnets 6Pcs 25LB & 50 LB & 75 LB Strong Hold Magnetic Welding Holder Welder Magnet Set Welding Accessories ",
                "https://m.media-amazon.com/images/I/71NxOqJx86L._AC_SL1500_.jpg",
                "https://amzn.to/42RJ71m"));
        storeProductList.add(new Product("YESWELDER True Color Solar Powered Auto Darkening Welding Helmet",
                "https://m.media-amazon.com/images/I/61JNOzeUgNL._AC_UL320_.jpg",
                "https://amzn.to/4gRdBoB"));
        storeProductList.add(new Product("YESWELDER 135Amp MIG Welder,110V Flux Core Welder Flux MIG/Lift TIG/Stick 3-in-1 Large LED Digital Display Welding Machine IGBT Inverter Welder FLUX-135PRO ",
                "https://m.media-amazon.com/images/I/71E7cmUMa0L._AC_UL320_.jpg",
                "https://amzn.to/40AWNfU"));
        storeProductList.add(new Product("TOPDC Welding Gloves 16 Inches 932℉ Fire/Heat Resistant Leather Welding Gloves For Mig, Tig, Stick, Forge, BBQ, Grill, Fireplace, Wood Stove, Furnace, Oven, Animal Handling for Safe, Loving Pet Care ",
                "https://m.media-amazon.com/images/I/71B85WM8I4L._AC_UL320_.jpg",
                "https://amzn.to/3Ws74sb"));
        storeProductList.add(new Product("12-Piece Welding Practice Coupons Steel, 17 Gauge Thickness, Comprehensive Welding Training Kit, Enhancement Welding Skill Steel",
                "https://m.media-amazon.com/images/I/717M2JcKD+L._AC_UL320_.jpg",
                "https://amzn.to/3WpM3OK"));
        storeProductList.add(new Product("Mechanix Wear: Kevlar Heat Sleeves, Protective Arm Sleeves with Heat and Cut Resistance, Machine Washable, Sleeves for Welding or Automotive Work (One Size Fits All )",
                "https://m.media-amazon.com/images/I/61r6+sCqmaL._AC_UL320_.jpg",
                "https://amzn.to/40ORKZz"));
        storeProductList.add(new Product("Nezyo 4 Pieces Welder Pencil with 60 Pieces Round Refills Mechanical Pencil Metal Marker Pen for Construction Workers, Metal Work, Welders, Plumbers, Framers (Black, Red, Yellow, Silver)",
                "https://m.media-amazon.com/images/I/81Z3ZhjrODL._AC_UL320_.jpg",
                "https://amzn.to/40jifEV"));
        storeProductList.add(new Product("LEXIVON Butane Soldering Iron Multi-Purpose Kit | Cordless Self-Igniting Adjustable Flame 7-Tip Set | Pro-Grade (LX-770)",
                "https://m.media-amazon.com/images/I/91pXAMMniqL._AC_SL1500_.jpg",
                "https://amzn.to/4k16Dyf"));
        storeProductList.add(new Product("Etekcity Infrared Thermometer Laser Temperature Gun 774, Meat Food Candy Oven Thermometer for Griddle Accessories, Heat Gun for Cooking Refrigerator Tools, Yellow",
                "https://m.media-amazon.com/images/I/61zQDIcb0FL._AC_SL1500_.jpg",
                "https://amzn.to/4jXHtAq"));
        storeProductList.add(new Product("NOCO Boost GB40: 1000A UltraSafe Jump Starter – 12V Lithium Battery Booster Pack, Portable Jump Box, Power Bank & Jumper Cables - for 6.0L Gas and 3.0L Diesel Engines",
                "https://m.media-amazon.com/images/I/71hJgp07X1L._AC_SL1500_.jpg",
                "https://amzn.to/4ldORbZ"));
        storeProductList.add(new Product("DEWALT Tire Inflator Portable Air Compressor 20V MAX, Air Pump with Automatic Shut Off, LED Light, Tool Only (DCC020IB) ",
                "https://m.media-amazon.com/images/I/615PfHLmdQL._AC_SL1000_.jpg",
                "https://amzn.to/3G8OJeN"));
        // Each escaped quote in this title becomes a literal double-quote character in the
        // displayed text, where it is used as an inch mark.
        storeProductList.add(new Product("DEWALT 20V MAX Cordless Impact Wrench Kit, 20V MAX, 1/2\" Hog Ring With 4-Mode Speed, Includes Battery, Charger and Kit Bag (DCF900P1) ",
                "https://m.media-amazon.com/images/I/51+2ilaTipL._AC_SL1000_.jpg",
                "https://amzn.to/4l65GFu"));
        storeProductList.add(new Product("Farm and Workshop Welding, Third Revised Edition: Everything You Need to Know to Weld, Cut, and Shape Metal (Fox Chapel Publishing) Learn and Avoid Common Mistakes with Over 400 Step-by-Step Photos ",
                "https://m.media-amazon.com/images/I/81xc1h76pdL._SL1500_.jpg",
                "https://amzn.to/3HNPbj4"));
        storeProductList.add(new Product("Welding Symbols Quick Card",
                "https://m.media-amazon.com/images/I/61WA5QfbqaL.jpg",
                "https://amzn.to/44l2oZw"));
        storeProductList.add(new Product("Audel Welding Pocket Reference",
                "https://m.media-amazon.com/images/I/61PgcRfVJTL._SL1360_.jpg",
                "https://amzn.to/3TAdQu0"));
        storeProductList.add(new Product("JOREST 38Pcs Small Precision Screwdriver Set with Torx T5, T6, Y00, Mini Repair Tool Kit for Macbook, Computer, Laptop, iPhone, PS4 PS5, Xbox, Switch, Eyeglasses, Watch, Ring Doorbell, Electronic, etc ",
                "https://m.media-amazon.com/images/I/81sLcXPAy8L._AC_SL1500_.jpg",
                "https://amzn.to/3G6ArLF"));
        storeProductList.add(new Product("Craftsman VERSASTACK Mechanics Tool Set, 1/4 in, 3/8 in, and 1/2 in Drive, 230 Piece (CMMT45306)",
                "https://m.media-amazon.com/images/I/81lNhitd2KL._AC_SL1500_.jpg",
                "https://amzn.to/3I3He9x"));
        storeProductList.add(new Product("Damaged Screw Extractor Set-Christmas Stocking Stuffers for Men Adults Him,Mens Gifts for Dad,Husband,Stripped Screws Nuts & Bolts Drill Bit Tools for Easy Removal of Rusty Broken Screw",
                "https://m.media-amazon.com/images/I/61gp+upu7vL._AC_SL1500_.jpg",
                "https://amzn.to/4kLLxVs"));
        storeProductList.add(new Product("LEXIVON Impact Grade Socket Adapter Set, 3\" Extension Bit With Holder | 3-Piece 1/4\", 3/8\", and 1/2\" Drive, Adapt Your Power Drill To High Torque Impact Wrench (LX-101)",
                "https://m.media-amazon.com/images/I/71h1yo6oJzL._AC_SL1500_.jpg",
                "https://amzn.to/449eFPG"));
        storeProductList.add(new Product("ELEAD 31-Piece Hex Key Set - Allen Wrench Set, SAE and Metric Allen Keys MM(0.7mm-10mm) SAE(0.028\"-3/8) Heat-Treated, Torque Handle, High Leverage, Long & Short Keys, Easy Organization",
                "https://m.media-amazon.com/images/I/81RAJ5O9JtL._AC_SL1500_.jpg",
                "https://amzn.to/4495kaz"));
        storeProductList.add(new Product("Zonon 100 Pcs Welding Stickers Decals, Hard Hat Tool Box Stickers for Helmet Welding Construction Worker Lineman Oilfield Electrician Decals ",
                "https://m.media-amazon.com/images/I/91GvmMysrWL._AC_SL1500_.jpg",
                "https://amzn.to/3T0ZVNw"));
        storeProductList.add(new Product("Welding Chipping Hammer with Coil Spring Handle,10.5\",Cone and Vertical Chisel,10\" Wire Brush ",
                "https://m.media-amazon.com/images/I/51VDN40K0OL._AC_SL1000_.jpg",
                "https://amzn.to/4l6LHat"));
        storeProductList.add(new Product("BAYTORY Upgrade Magnetic Welding Support Ground Clamp Tools, Welding Magnet Head Strong Magnetism Large Suction, Copper Tail Welding Accessories Stability Clamps",
                "https://m.media-amazon.com/images/I/51tpJYls8lS._AC_SL1500_.jpg",
                "https://amzn.to/43NE7LA"));
        // This is the 25th entry, so it sits alone in the last row of the two-column grid.
        storeProductList.add(new Product("Jorgensen Bar Clamps, 12-Inch Light-duty Drop Forged Steel Bar Clamps for Woodworking and Welding, 2 Pack",
                "https://m.media-amazon.com/images/I/71-CbUJB2oL._AC_SL1500_.jpg",
                "https://amzn.to/3TwSRIC"));
    }


    /**
     * Releases the banner when the fragment's view goes away. It runs before super so the ad is
     * destroyed before the fragment's own view teardown.
     */
    @Override
    public void onDestroyView() {
        if (storeAdView != null) {
            storeAdView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Pauses the banner before the superclass pauses. onResume resumes it only after
     * super.onResume, so the ad runs only while the fragment itself is resumed.
     */
    @Override
    public void onPause() {
        if (storeAdView != null) {
            storeAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (storeAdView != null) {
            storeAdView.resume();
        }
        // Runs on every resume, not just the first, so coming back from another screen or from the
        // background logs the store view again.
        MainActivity.logScreenView("Store", "StoreFragment");
    }
}
