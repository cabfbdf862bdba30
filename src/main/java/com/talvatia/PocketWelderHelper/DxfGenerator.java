package com.talvatia.PocketWelderHelper;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds minimal ASCII DXF files (HEADER and ENTITIES sections only) for cutting plates; every
 * entity sits on layer 0 at z = 0, in whatever unit the caller's numbers use.
 */
public class DxfGenerator {

    /**
     * Rounded rectangle with a centered bolt-hole grid and an optional center hole;
     * centerHoleShape must be "Round" or "Square" to cut one, any other value cuts nothing,
     * and null throws.
     */
    public static File createSquareBaseplate(Context context, float shapeLength, float shapeHeight, int columns, float colSpacing, int rows, float rowSpacing, float boltHoleDia, float baseplateRadius, String centerHoleShape, float centerHoleDia, float centerHoleLength, float centerHoleHeight, float centerCornerRadius) {
        StringBuilder dxf = new StringBuilder();
        // Every generator opens with the same header and closes with ENDSEC/EOF; the entities
        // appended in between must keep the group-code/value pairs balanced.
        dxf.append("0\nSECTION\n2\nHEADER\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n");

        // Baseplate Rectangle
        dxf.append(drawLine(baseplateRadius, 0, shapeLength - baseplateRadius, 0)); // Bottom
        // Each straight edge stops baseplateRadius short of the corners so the arcs close the
        // gaps; a radius of 0 gives sharp corners with zero-radius arcs.
        dxf.append(drawLine(shapeLength, baseplateRadius, shapeLength, shapeHeight - baseplateRadius)); // Right
        dxf.append(drawLine(shapeLength - baseplateRadius, shapeHeight, baseplateRadius, shapeHeight)); // Top
        dxf.append(drawLine(0, shapeHeight - baseplateRadius, 0, baseplateRadius)); // Left
        // DXF arcs run counterclockwise from start angle to end angle, so 180..270 is the
        // bottom-left quarter.
        dxf.append(drawArc(baseplateRadius, baseplateRadius, baseplateRadius, 180, 270));
        dxf.append(drawArc(shapeLength - baseplateRadius, baseplateRadius, baseplateRadius, 270, 360));
        dxf.append(drawArc(shapeLength - baseplateRadius, shapeHeight - baseplateRadius, baseplateRadius, 0, 90));
        dxf.append(drawArc(baseplateRadius, shapeHeight - baseplateRadius, baseplateRadius, 90, 180));

        // Bolt Holes
        float startX = (shapeLength - ((columns - 1) * colSpacing)) / 2f;
        // Centers the grid, e.g. length 10, 3 columns at 3 spacing gives start 2, holes at 2, 5,
        // 8; spacing larger than the plate puts holes off the part.
        float startY = (shapeHeight - ((rows - 1) * rowSpacing)) / 2f;
        float holeRadius = boltHoleDia / 2f;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                dxf.append(drawCircle(startX + (col * colSpacing), startY + (row * rowSpacing), holeRadius));
            }
        }

        // Center Hole
        float centerX = shapeLength / 2f;
        float centerY = shapeHeight / 2f;
        if (centerHoleShape.equals("Round")) {
            dxf.append(drawCircle(centerX, centerY, centerHoleDia / 2f));
        } else if (centerHoleShape.equals("Square")) {
            // Same rounded-rectangle scheme as the outline, with r inset from each side; r larger
            // than half a side makes the lines cross.
            float halfLength = centerHoleLength / 2f;
            float halfHeight = centerHoleHeight / 2f;
            float x1 = centerX - halfLength, y1 = centerY - halfHeight;
            float x2 = centerX + halfLength, y2 = centerY + halfHeight;
            float r = centerCornerRadius;
            float x1i = x1 + r, y1i = y1 + r;
            float x2i = x2 - r, y2i = y2 - r;
            dxf.append(drawLine(x1i, y1, x2i, y1)); // Bottom line
            dxf.append(drawLine(x2, y1i, x2, y2i)); // Right line
            dxf.append(drawLine(x2i, y2, x1i, y2)); // Top line
            dxf.append(drawLine(x1, y2i, x1, y1i)); // Left line
            dxf.append(drawArc(x1i, y1i, r, 180, 270)); // Bottom-left
            dxf.append(drawArc(x2i, y1i, r, 270, 360)); // Bottom-right
            dxf.append(drawArc(x2i, y2i, r, 0, 90));    // Top-right
            dxf.append(drawArc(x1i, y2i, r, 90, 180));  // Top-left
        }

        dxf.append("0\nENDSEC\n0\nEOF");
        return saveFile(context, dxf.toString(), "square_baseplate.dxf");
    }

    /**
     * Circular plate centered at the origin with holes evenly spaced on a bolt circle;
     * numBoltHoles of 0 makes the increment infinite but the loop draws no holes.
     */
    public static File createRoundBaseplate(Context context, float totalDia, int numBoltHoles, float endMargin, float boltHoleDia, String centerHoleShape, float centerHoleDia, float centerHoleLength, float centerHoleHeight, float centerCornerRadius) {
        StringBuilder dxf = new StringBuilder();
        dxf.append("0\nSECTION\n2\nHEADER\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n");

        // Outer circle
        float outerRadius = totalDia / 2f;
        dxf.append(drawCircle(0, 0, outerRadius));

        // Bolt holes
        float holeRadius = boltHoleDia / 2f;
        // The bolt circle sits endMargin minus one hole radius inside the rim, e.g. dia 10, margin
        // 1.5, hole 1 gives radius 5 - 1.5 + 0.5 = 4.
        float radialDistance = outerRadius - endMargin + holeRadius;
        double angleIncrement = 360.0 / numBoltHoles;
        for (int i = 0; i < numBoltHoles; i++) {
            // The first hole always lies on the +X axis at angle 0.
            double angleRad = Math.toRadians(i * angleIncrement);
            float boltX = (float) (radialDistance * Math.cos(angleRad));
            float boltY = (float) (radialDistance * Math.sin(angleRad));
            dxf.append(drawCircle(boltX, boltY, holeRadius));
        }

        // Center hole
        if (centerHoleShape.equals("Round")) {
            dxf.append(drawCircle(0, 0, centerHoleDia / 2f));
        } else if (centerHoleShape.equals("Square")) {
            float halfLength = centerHoleLength / 2f;
            float halfHeight = centerHoleHeight / 2f;
            float x1 = -halfLength, y1 = -halfHeight;
            float x2 = halfLength, y2 = halfHeight;
            float r = centerCornerRadius;
            float x1i = x1 + r, y1i = y1 + r;
            float x2i = x2 - r, y2i = y2 - r;
            dxf.append(drawLine(x1i, y1, x2i, y1)); // Bottom line
            dxf.append(drawLine(x2, y1i, x2, y2i)); // Right line
            dxf.append(drawLine(x2i, y2, x1i, y2)); // Top line
            dxf.append(drawLine(x1, y2i, x1, y1i)); // Left line
            dxf.append(drawArc(x1i, y1i, r, 180, 270)); // Bottom-left
            dxf.append(drawArc(x2i, y1i, r, 270, 360)); // Bottom-right
            dxf.append(drawArc(x2i, y2i, r, 0, 90));    // Top-right
            dxf.append(drawArc(x1i, y2i, r, 90, 180));  // Top-left
        }

        dxf.append("0\nENDSEC\n0\nEOF");
        return saveFile(context, dxf.toString(), "round_baseplate.dxf");
    }

    /**
     * Half of a rectangular escutcheon: the rounded left side runs to a straight cut at x =
     * shapeLength/2, with half of the center hole notched into that edge.
     */
    public static File createEscutcheonSquare(Context context, float shapeLength, float shapeHeight, float cornerRadius, String centerHoleShape, float centerHoleDia, float centerHoleLength, float centerHoleHeight, float centerCornerRadius) {
        StringBuilder dxf = new StringBuilder();
        dxf.append("0\nSECTION\n2\nHEADER\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n");

        // Outer boundary: rounded left edge, straight right edge at half length with cutout
        float halfLength = shapeLength / 2f;
        float halfHeight = shapeHeight / 2f;
        dxf.append(drawLine(halfLength, 0, cornerRadius, 0)); // Bottom edge
        if (centerHoleShape.equals("Square")) {
            // The 0.0625 is added to the hole height and length as clearance before halving; it
            // must match the value used for the notch below, or the edge gap and the notch will
            // not meet.
            float halfHoleHeight = (float) (centerHoleHeight + 0.0625) / 2;
            // The right edge is split so its gap lines up exactly with the ends of the notch drawn
            // further down.
            dxf.append(drawLine(halfLength, 0, halfLength, halfHeight - halfHoleHeight)); // Right edge: bottom to cutout
            dxf.append(drawLine(halfLength, halfHeight + halfHoleHeight, halfLength, shapeHeight)); // Right edge: cutout to top
        } else if (centerHoleShape.equals("Round")) {
            float holeRadius = (float) ((centerHoleDia + 0.0625) / 2);
            float centerY = halfHeight;
            dxf.append(drawLine(halfLength, 0, halfLength, centerY - holeRadius)); // Right edge: bottom to cutout
            dxf.append(drawLine(halfLength, centerY + holeRadius, halfLength, shapeHeight)); // Right edge: cutout to top
        } else {
            dxf.append(drawLine(halfLength, 0, halfLength, shapeHeight)); // Right edge (no cutout if no hole)
        }
        dxf.append(drawLine(halfLength, shapeHeight, cornerRadius, shapeHeight)); // Top edge
        dxf.append(drawLine(0, shapeHeight - cornerRadius, 0, cornerRadius)); // Left edge
        dxf.append(drawArc(cornerRadius, cornerRadius, cornerRadius, 180, 270)); // Bottom-left
        dxf.append(drawArc(cornerRadius, shapeHeight - cornerRadius, cornerRadius, 90, 180)); // Top-left

        // Center cutout, open towards the right edge
        if (centerHoleShape.equals("Square")) {
            float halfHoleLength = (float) ((centerHoleLength + 0.0625) / 2);
            float halfHoleHeight = (float) (centerHoleHeight + 0.0625) / 2;
            float centerY = shapeHeight / 2f;
            // The notch reaches halfLength minus half the enlarged hole length, so its open side
            // lies on the straight edge at x2.
            float x1 = halfLength - halfHoleLength;
            float x2 = halfLength;
            float y1 = centerY - halfHoleHeight;
            float y2 = centerY + halfHoleHeight;
            float r = centerCornerRadius;
            float x1i = x1 + r;
            float y1i = y1 + r;
            float y2i = y2 - r;
            dxf.append(drawLine(x1i, y1, x2, y1)); // Bottom line
            dxf.append(drawLine(x2, y2, x1i, y2)); // Top line
            dxf.append(drawLine(x1, y2i, x1, y1i)); // Left line
            dxf.append(drawArc(x1i, y1i, r, 180, 270)); // Bottom-left
            dxf.append(drawArc(x1i, y2i, r, 90, 180));  // Top-left
        } else if (centerHoleShape.equals("Round")) {
            float centerX = halfLength;
            float centerY = shapeHeight / 2f;
            float holeRadius = (float) ((centerHoleDia + 0.0625) / 2);
            // Left half of the hole, open towards the right edge
            dxf.append(drawArc(centerX, centerY, holeRadius, 90, 270));
        }

        dxf.append("0\nENDSEC\n0\nEOF");
        return saveFile(context, dxf.toString(), "square_escutcheon.dxf");
    }

    /**
     * Half of a round escutcheon: a left half circle centered at the origin, with the straight
     * edge on x = 0 and the center hole notched into it.
     */
    public static File createEscutcheonRound(Context context, float diameter, String centerHoleShape, float centerHoleDia, float centerHoleLength, float centerHoleHeight, float centerCornerRadius) {
        StringBuilder dxf = new StringBuilder();
        dxf.append("0\nSECTION\n2\nHEADER\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n");

        // Outer boundary: half-circle with straight right edge
        float radius = diameter / 2f;
        dxf.append(drawArc(0, 0, radius, 90, 270)); // Left half-arc
        if (centerHoleShape.equals("Square")) {
            float halfHoleHeight = (float) (centerHoleHeight + 0.0625) / 2;
            // The edge gap uses the same enlarged half height as the notch, so the two outlines
            // join.
            dxf.append(drawLine(0, -radius, 0, 0 - halfHoleHeight)); // Right edge: bottom to cutout
            dxf.append(drawLine(0, 0 + halfHoleHeight, 0, radius)); // Right edge: cutout to top
        } else if (centerHoleShape.equals("Round")) {
            float holeRadius = (float) ((centerHoleDia + 0.0625) / 2);
            dxf.append(drawLine(0, -radius, 0, 0 - holeRadius)); // Right edge: bottom to cutout
            dxf.append(drawLine(0, 0 + holeRadius, 0, radius)); // Right edge: cutout to top
        } else {
            dxf.append(drawLine(0, -radius, 0, radius)); // Straight edge (no cutout if no hole)
        }

        // Center cutout, open towards the right edge
        if (centerHoleShape.equals("Square")) {
            float halfHoleLength = (float) ((centerHoleLength + 0.0625) / 2);
            float halfHoleHeight = (float) (centerHoleHeight + 0.0625) / 2;
            float x1 = 0 - halfHoleLength;
            float x2 = 0; // Constrained to the straight edge
            float y1 = 0 - halfHoleHeight;
            float y2 = 0 + halfHoleHeight;
            float r = centerCornerRadius;
            float x1i = x1 + r;
            float y1i = y1 + r;
            float y2i = y2 - r;
            dxf.append(drawLine(x1i, y1, x2, y1)); // Bottom line
            dxf.append(drawLine(x2, y2, x1i, y2)); // Top line
            dxf.append(drawLine(x1, y2i, x1, y1i)); // Left line
            dxf.append(drawArc(x1i, y1i, r, 180, 270)); // Bottom-left arc
            dxf.append(drawArc(x1i, y2i, r, 90, 180));  // Top-left arc
        } else if (centerHoleShape.equals("Round")) {
            float centerX = 0;
            float centerY = 0;
            float holeRadius = (float) ((centerHoleDia + 0.0625) / 2);
            // Left half of the hole, open towards the straight edge
            dxf.append(drawArc(centerX, centerY, holeRadius, 90, 270));
        }

        dxf.append("0\nENDSEC\n0\nEOF");
        return saveFile(context, dxf.toString(), "round_escutcheon.dxf");
    }

    /**
     * Values are written with Java float toString, which can produce exponent form for very small
     * or very large numbers.
     */
    private static String drawLine(float x1, float y1, float x2, float y2) {
        return "0\nLINE\n8\n0\n10\n" + x1 + "\n20\n" + y1 + "\n30\n0.0\n11\n" + x2 + "\n21\n" + y2 + "\n31\n0.0\n";
    }

    private static String drawCircle(float x, float y, float radius) {
        return "0\nCIRCLE\n8\n0\n10\n" + x + "\n20\n" + y + "\n30\n0.0\n40\n" + radius + "\n";
    }

    private static String drawArc(float x, float y, float radius, int startAngle, int endAngle) {
        return "0\nARC\n8\n0\n10\n" + x + "\n20\n" + y + "\n30\n0.0\n40\n" + radius + "\n50\n" + startAngle + "\n51\n" + endAngle + "\n";
    }

    /**
     * Writes to app-specific external storage, overwriting any earlier file of the same name; on
     * IOException the error is logged and null is returned, which callers show as a failure.
     */
    public static File saveFile(Context ctx, String content, String baseName) {
        // getExternalFilesDir can return null when storage is unavailable, and the File is then
        // resolved relative to the default directory.
        File out = new File(ctx.getExternalFilesDir(null), baseName);
        FileWriter fw = null;
        try {
            fw = new FileWriter(out);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out;
    }
}
