/*
 * Each of the 30 constants ties a page id to a title and a Fragment class; the three values are
 * fixed at construction and only read through getters. Six constants, TAP_DRILL through
 * TIG_TUNGSTEN, share ChartFragment, so for those pages the id is the only thing that tells them
 * apart.
 */
package com.talvatia.PocketWelderHelper;

import androidx.fragment.app.Fragment;

/**
 * Every page the drawer, the favourites and navigateToPage can open: its stable id (stored in the
 * favourites), its title and the fragment class that shows it. The chart pages share
 * ChartFragment, which picks its chart from the page id.
 */
public enum AppPage {
    /**
     * Titles are display text and can change freely. The first argument is the id saved in
     * favourites, so after a rename a favourite saved under the old id matches no page.
     */
    HOME("home", "Home", HomeFragment.class),
    SHOW_YOUR_WORK("show_your_work", "Show Your Work", UploadFragment.class),
    QUOTE_GENERATOR("quote_gen", "Quote Generator", QuoteGeneratorFragment.class),
    QUOTE_GENERATOR2("quote_gen2", "Quote Generator 2", Quote2Fragment.class),
    MIG_WELD_SETTINGS("mig_weld_settings", "MIG Weld Settings", MigWSFragment.class),
    FLUX_WELD_SETTINGS("flux_weld_settings", "Flux-core Weld Settings", FluxWSFragment.class),
    TIG_WELD_SETTINGS("tig_weld_settings", "TIG Weld Settings", TigWSFragment.class),
    STICK_WELD_SETTINGS("stick_weld_settings", "Stick Weld Settings", StickWSFragment.class),
    PIPE_MEASUREMENTS("pipe_measurements", "Pipe Measurements", PipeFragment.class),
    ALUMINUM_FILLER("aluminum_filler", "Aluminum Filler Chart", AluminumFillerFragment.class),
    STAINLESS_FILLER("stainless_filler", "Stainless Filler Chart", StainlessFillerFragment.class),
    /**
     * These six entries differ only in pageId, so their ids must stay distinct for ChartFragment
     * to pick the right chart.
     */
    TAP_DRILL("tap_drill", "Tap Drill Chart", ChartFragment.class),
    SHEETMETAL_THICKNESS("sheetmetal_thickness", "Sheet Metal Thickness", ChartFragment.class),
    ACETYLENE_TIP("acetylene_tip", "Acetylene Tip Chart", ChartFragment.class),
    PROPYLENE_TIP("propylene_tip", "Propylene Tip Chart", ChartFragment.class),
    PROPANE_TIP("propane_tip", "Propane Tip Chart", ChartFragment.class),
    TIG_TUNGSTEN("tig_tungsten", "TIG Tungsten Chart", ChartFragment.class),
    WELDING_POSITIONS("welding_positions", "Welding Positions", WeldingPositionsFragment.class),
    /**
     * A class need not be named like a fragment; the Class<? extends Fragment> parameter makes the
     * compiler require that each one extends Fragment.
     */
    INFINITY_CUBE("infinity_cube", "Infinity Cube Calculator", InfinityCubeCalculator.class),
    TREFOIL_KNOT("trefoil_knot", "Trefoil Knot Calculator", TrefoilKnotCalculator.class),
    GEOMETRIC_WALL_ART("geometric_wall_art", "Geometric Wall Art", GeometricWallArtCalculator.class),
    TABLE_LEGS_CALCULATOR("table_legs", "Table Legs Calculator", TableLegsCalculatorFragment.class),
    WEIGHT_CALCULATOR("weight_calculator", "Weight Calculator", WeightCalculatorFragment.class),
    PIPE_OFFSET("pipe_offset", "Pipe Offset Calculator", OffsetCalculatorFragment.class),
    TWO_PULLEY("two_pulley", "Two Pulley Calculator", TwoPulleyCalculatorFragment.class),
    BEND_CALCULATOR("bend_calculator", "Bend Calculator", BendCalculatorFragment.class),
    DXF_CREATOR("dxf_creator", "DXF Creator", DxfCreatorFragment.class),
    ARTICLES("articles", "Articles", ArticlesFragment.class),
    SETTINGS("settings", "Settings", SettingsFragment.class),
    STORE("store", "PWH Store", StoreFragment.class);

    private final String pageId;
    private final String title;
    private final Class<? extends Fragment> fragmentClass;

    AppPage(String pageId, String title, Class<? extends Fragment> fragmentClass) {
        this.pageId = pageId;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns a class rather than an instance, so one constant can back any number of fragment
     * instances.
     */
    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
