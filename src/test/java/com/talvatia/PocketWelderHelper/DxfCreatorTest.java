/*
 * Fills the DXF creator form, presses generate and parses the written file into one line per
 * entity, so the exact geometry can be compared. previewed checks that the web view loaded the
 * bundled viewer page and was handed the same file bytes as Base64. share checks the chooser, the
 * send intent and the file-provider Uris. The comment above each expected list works out its
 * coordinates from the inputs.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The DXF creator: the four shapes written to files, previewed in the web view and shared. */
@RunWith(RobolectricTestRunner.class)
public class DxfCreatorTest extends AppTestSupport {

    /**
     * open sets this field. previewed and share use it for files and started activities, so open
     * must run first.
     */
    private MainActivity a;

    private View open() {
        a = startMain();
        tapDrawerItem(a, R.id.nav_calculators);
        tapDrawerItem(a, R.id.nav_calc_dxf_creator);
        assertEquals("DXF Creator", title(a));
        return currentFragment(a).requireView();
    }

    /** The entities of a DXF file, one a line: type and its numbers. */
    private static List<String> entities(File f) throws Exception {
        // DXF stores group codes and values on alternating lines, so the loop reads them two at a
        // time. The split is on "\n" only, so a "\r" left at the end of a line would make the
        // equality checks fail.
        String[] l = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\n");
        List<String> out = new ArrayList<>();
        StringBuilder e = null;
        boolean inEntities = false;
        // The condition i + 1 < l.length makes sure a value exists for every code read. An odd
        // trailing line is skipped.
        for (int i = 0; i + 1 < l.length; i += 2) {
            // Nothing is collected until the pair (2, ENTITIES). Earlier sections leave e null.
            if (l[i].equals("2") && l[i + 1].equals("ENTITIES")) inEntities = true;
            if (!l[i].equals("0")) {
                // Layer names (code 8) and every code starting with 3, such as the z coordinates
                // 30 and 31, are dropped. An entity then reads as its type followed by its x, y,
                // radius and angle values.
                if (e != null && !l[i].equals("8") && !l[i].startsWith("3")) e.append(' ').append(l[i + 1]);
                continue;
            }
            if (e != null) out.add(e.toString());
            // A code-0 pair closes the entity being built. ENDSEC sets e to null, so nothing after
            // the section is collected.
            e = inEntities && !l[i + 1].equals("ENDSEC") ? new StringBuilder(l[i + 1]) : null;
        }
        // The last line of the file must be EOF.
        assertEquals("EOF", l[l.length - 1]);
        return out;
    }

    /** The file the preview was given, checked against what the web view loaded and was asked. */
    private File previewed(View v, String name) throws Exception {
        // The file is looked up in the app's external files directory, under the name the creator
        // writes.
        File f = new File(a.getExternalFilesDir(null), name);
        WebView web = v.findViewById(R.id.dxfWebView);
        assertEquals("file:///android_asset/dxf_viewer.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = a.getAssets().open("dxf_viewer.html")) {
            // The bundled viewer must define loadDXF taking Base64, which is the call checked
            // next.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function loadDXF(base64)"));
        }
        // NO_WRAP keeps the encoded file on one line, so it fits inside the quoted JavaScript
        // argument.
        assertEquals("loadDXF('" + Base64.encodeToString(Files.readAllBytes(f.toPath()), Base64.NO_WRAP) + "')",
                shadowOf(web).getLastEvaluatedJavascript());
        return f;
    }

    /** Presses share and returns the shared file names. */
    private List<String> share(View v) {
        click(v, R.id.button_share);
        // getNextStartedActivity hands back the chooser that the share press started.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("application/dxf", send.getType());
        // The read grant lets the receiving app open the provider Uris.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<String> names = new ArrayList<>();
        for (Uri u : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals("com.talvatia.PocketWelderHelper.fileprovider", u.getAuthority());
            // Each Uri path is /dxf/ followed by the file name.
            names.add(u.getPath());
        }
        return names;
    }

    @Test
    public void squareBaseplateWithEscutcheon() throws Exception {
        View v = open();
        // 10 x 8, corners r 0.5; 3 x 2 holes of dia 1 at 3 and 4 spacing; round centre hole dia 2
        set(v, R.id.input_width, "10");
        set(v, R.id.input_height, "8");
        set(v, R.id.input_hole_count_horizontal, "3");
        set(v, R.id.input_hole_spacing_horizontal, "3");
        set(v, R.id.input_hole_count_vertical, "2");
        set(v, R.id.input_hole_spacing_vertical, "4");
        set(v, R.id.input_hole_diameter, "1");
        set(v, R.id.input_fillet_radius, "0.5");
        // Centre hole choice 1 is round, and it reveals the diameter field.
        select(v, R.id.spinner_center_hole_shape, 1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_center_hole_round).getVisibility());
        set(v, R.id.input_center_hole_diameter, "2");
        ((CheckBox) v.findViewById(R.id.checkbox_generate_escutcheon)).setChecked(true);
        click(v, R.id.button_generate);
        assertEquals("DXF created successfully!", ShadowToast.getTextOfLatestToast());

        // The plate's four edges are inset by the 0.5 fillet and joined by four corner arcs. Three
        // columns spaced 3 and centred on 5 give x = 2, 5 and 8. Two rows spaced 4 and centred on
        // 4 give y = 2 and 6. The centre hole has radius 1.
        List<String> plate = entities(previewed(v, "square_baseplate.dxf"));
        assertEquals(List.of(
                "LINE 0.5 0.0 9.5 0.0", "LINE 10.0 0.5 10.0 7.5", "LINE 9.5 8.0 0.5 8.0", "LINE 0.0 7.5 0.0 0.5",
                "ARC 0.5 0.5 0.5 180 270", "ARC 9.5 0.5 0.5 270 360", "ARC 9.5 7.5 0.5 0 90", "ARC 0.5 7.5 0.5 90 180",
                "CIRCLE 2.0 2.0 0.5", "CIRCLE 2.0 6.0 0.5", "CIRCLE 5.0 2.0 0.5", "CIRCLE 5.0 6.0 0.5",
                "CIRCLE 8.0 2.0 0.5", "CIRCLE 8.0 6.0 0.5", "CIRCLE 5.0 4.0 1.0"), plate);

        // the companion: left half of the plate, the centre hole grown by 0.09375 and 0.0625
        // clearance: radius (2.09375 + 0.0625) / 2 = 1.078125, notched into the cut at x = 5
        List<String> esc = entities(new File(a.getExternalFilesDir(null), "square_escutcheon.dxf"));
        // The notch spans 4 ± 1.078125, which is 2.921875 to 5.078125, leaving a gap in the cut
        // edge at x = 5.
        assertEquals(List.of(
                "LINE 5.0 0.0 0.5 0.0", "LINE 5.0 0.0 5.0 2.921875", "LINE 5.0 5.078125 5.0 8.0",
                "LINE 5.0 8.0 0.5 8.0", "LINE 0.0 7.5 0.0 0.5",
                "ARC 0.5 0.5 0.5 180 270", "ARC 0.5 7.5 0.5 90 180", "ARC 5.0 4.0 1.078125 90 270"), esc);

        // With the checkbox ticked, both files are shared in one send.
        assertEquals(List.of("/dxf/square_baseplate.dxf", "/dxf/square_escutcheon.dxf"), share(v));

        // unchecked, the next baseplate is shared alone
        ((CheckBox) v.findViewById(R.id.checkbox_generate_escutcheon)).setChecked(false);
        click(v, R.id.button_generate);
        // Once unticked, generating again shares only the baseplate file.
        assertEquals(List.of("/dxf/square_baseplate.dxf"), share(v));
    }

    @Test
    public void roundBaseplateWithEscutcheon() throws Exception {
        View v = open();
        // Shape choice 1 is round. It shows the round fields and hides the square ones.
        select(v, R.id.spinner_shape, 1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_round_fields).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.layout_square_fields).getVisibility());
        // dia 10, 4 holes of dia 1 set 1.5 in from the rim: bolt circle 5 - 1.5 + 0.5 = 4;
        // square centre hole 2 x 2, r 0.25
        set(v, R.id.input_outer_diameter, "10");
        set(v, R.id.input_number_of_holes, "4");
        set(v, R.id.input_hole_offset, "1.5");
        set(v, R.id.input_round_hole_diameter, "1");
        select(v, R.id.spinner_center_hole_shape, 2);
        set(v, R.id.input_center_hole_width, "2");
        set(v, R.id.input_center_hole_height, "2");
        set(v, R.id.input_center_fillet_radius, "0.25");
        ((CheckBox) v.findViewById(R.id.checkbox_generate_escutcheon)).setChecked(true);
        click(v, R.id.button_generate);

        List<String> plate = entities(previewed(v, "round_baseplate.dxf"));
        // The four bolt holes sit at 90° steps on radius 4. The tiny E-16 values are float
        // leftovers of cos 90° and its multiples, and they are asserted exactly as printed. The
        // square centre hole has half-side 1, so with fillet 0.25 its straight edges run from
        // −0.75 to 0.75.
        assertEquals(List.of(
                "CIRCLE 0.0 0.0 5.0", "CIRCLE 4.0 0.0 0.5", "CIRCLE 2.4492937E-16 4.0 0.5",
                "CIRCLE -4.0 4.8985874E-16 0.5", "CIRCLE -7.3478806E-16 -4.0 0.5",
                "LINE -0.75 -1.0 0.75 -1.0", "LINE 1.0 -0.75 1.0 0.75", "LINE 0.75 1.0 -0.75 1.0", "LINE -1.0 0.75 -1.0 -0.75",
                "ARC -0.75 -0.75 0.25 180 270", "ARC 0.75 -0.75 0.25 270 360", "ARC 0.75 0.75 0.25 0 90",
                "ARC -0.75 0.75 0.25 90 180"), plate);

        // companion: left half disc of r 5, with the square notch (2 + 0.09375 + 0.0625) / 2 = 1.078125
        List<String> esc = entities(new File(a.getExternalFilesDir(null), "round_escutcheon.dxf"));
        // The notch half-width is 1.078125. The fillet corners sit at 1.078125 − 0.25 = 0.828125,
        // and only the left-side corners appear.
        assertEquals(List.of(
                "ARC 0.0 0.0 5.0 90 270", "LINE 0.0 -5.0 0.0 -1.078125", "LINE 0.0 1.078125 0.0 5.0",
                "LINE -0.828125 -1.078125 0.0 -1.078125", "LINE 0.0 1.078125 -0.828125 1.078125",
                "LINE -1.078125 0.828125 -1.078125 -0.828125",
                "ARC -0.828125 -0.828125 0.25 180 270", "ARC -0.828125 0.828125 0.25 90 180"), esc);

        assertEquals(List.of("/dxf/round_baseplate.dxf", "/dxf/round_escutcheon.dxf"), share(v));
    }

    @Test
    public void escutcheonsAloneShareOneFileEach() throws Exception {
        View v = open();
        select(v, R.id.spinner_shape, 2);
        // Escutcheon shapes hide the companion checkbox.
        assertEquals(View.GONE, v.findViewById(R.id.checkbox_generate_escutcheon).getVisibility());
        set(v, R.id.input_esc_square_width, "4");
        set(v, R.id.input_esc_square_height, "6");
        set(v, R.id.input_esc_square_fillet_radius, "0.5");
        click(v, R.id.button_generate);
        // The square escutcheon has half the width, 2. Its right side is one straight cut, so only
        // the two left corners get arcs.
        assertEquals(List.of(
                "LINE 2.0 0.0 0.5 0.0", "LINE 2.0 0.0 2.0 6.0", "LINE 2.0 6.0 0.5 6.0", "LINE 0.0 5.5 0.0 0.5",
                "ARC 0.5 0.5 0.5 180 270", "ARC 0.5 5.5 0.5 90 180"),
                entities(previewed(v, "square_escutcheon.dxf")));
        assertEquals(List.of("/dxf/square_escutcheon.dxf"), share(v));

        // round, dia 6, round centre hole dia 1: notch radius (1 + 0.0625) / 2
        select(v, R.id.spinner_shape, 3);
        set(v, R.id.input_esc_round_diameter, "6");
        select(v, R.id.spinner_center_hole_shape, 1);
        set(v, R.id.input_center_hole_diameter, "1");
        click(v, R.id.button_generate);
        // The notch radius is (1 + 0.0625) / 2 = 0.53125. Unlike the round centre hole of the
        // square baseplate, this one gets no 0.09375 growth.
        assertEquals(List.of(
                "ARC 0.0 0.0 3.0 90 270", "LINE 0.0 -3.0 0.0 -0.53125", "LINE 0.0 0.53125 0.0 3.0",
                "ARC 0.0 0.0 0.53125 90 270"),
                entities(previewed(v, "round_escutcheon.dxf")));
        assertEquals(List.of("/dxf/round_escutcheon.dxf"), share(v));
    }

    @Test
    public void escutcheonBadNumbersAreRefused() {
        View v = open();
        select(v, R.id.spinner_shape, 2);
        set(v, R.id.input_esc_square_width, "4");
        set(v, R.id.input_esc_square_height, "6");
        set(v, R.id.input_esc_square_fillet_radius, "0.5");
        select(v, R.id.spinner_center_hole_shape, 1); // its diameter left empty
        click(v, R.id.button_generate);
        // An empty centre-hole diameter is reported as a number format error.
        assertEquals("Invalid number format.", ShadowToast.getTextOfLatestToast());
        select(v, R.id.spinner_shape, 3);
        set(v, R.id.input_esc_round_diameter, ".");
        click(v, R.id.button_generate);
        // Two toasts in total means the second press also failed, with no success toast in
        // between.
        assertEquals(2, ShadowToast.shownToastCount());
        // Neither failure wrote a file.
        assertFalse(new File(a.getExternalFilesDir(null), "square_escutcheon.dxf").exists());
        assertFalse(new File(a.getExternalFilesDir(null), "round_escutcheon.dxf").exists());
    }

    @Test
    public void previewViewFitsThePartInTheView() {
        // The preview is built directly, outside the fragment. layout gives it the 300 by 300 size
        // that onDraw scales against.
        DxfPreviewView p = new DxfPreviewView(RuntimeEnvironment.getApplication(), null);
        p.layout(0, 0, 300, 300);
        p.setPreviewData("Square Baseplate", 10, 10, 1, 0.5f, 4);
        float[] scale = new float[1];
        // Only the x factor of scale is recorded. The expected value is 300 / (10 + 2·10) = 10.
        p.onDraw(new Canvas() {
            @Override public void scale(float sx, float sy) { scale[0] = sx; }
        });
        // 10 units and 10 of margin on each side across 300 px
        assertEquals(10f, scale[0], 0.001f);
    }

    @Test
    public void fractionalHoleCountIsRefused() {
        View v = open();
        set(v, R.id.input_width, "10");
        set(v, R.id.input_height, "8");
        set(v, R.id.input_hole_count_horizontal, "2.0");
        set(v, R.id.input_hole_spacing_horizontal, "3");
        set(v, R.id.input_hole_count_vertical, "2");
        set(v, R.id.input_hole_spacing_vertical, "4");
        set(v, R.id.input_hole_diameter, "1");
        set(v, R.id.input_fillet_radius, "0.5");
        // "2.0" is refused because a hole count must be a whole number, so no plate file is
        // written.
        click(v, R.id.button_generate);
        assertEquals("Invalid number format.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(a.getExternalFilesDir(null), "square_baseplate.dxf").exists());
        click(v, R.id.button_share);
        // With no file generated, share reports that instead of starting a chooser.
        assertEquals("No file to share.", ShadowToast.getTextOfLatestToast());
    }
}
