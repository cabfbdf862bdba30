/*
 * Draws a rough on-screen sketch of one of four plate shapes from a handful of stored dimensions.
 * setPreviewData replaces the stored values and requests a redraw. onDraw then scales and centres
 * the drawing area and picks a draw method by matching shapeType exactly. An unmatched shapeType,
 * including the initial "Rectangle", leaves only the white background. Hole layouts here are
 * simplified approximations and do not follow the bolt-hole geometry written by DxfGenerator.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DxfPreviewView extends View {
    /**
     * Shared by the outline drawing methods; each one sets the style it needs because settings
     * from the previous draw persist on this object.
     */
    private final Paint paint;
    private String shapeType = "Rectangle";
    private float width = 100;
    private float height = 100;
    private float holeDiameter = 10;
    private int totalHoles = 4;
    private float cornerRadius = .25f;

    public DxfPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    /**
     * The new values appear on the next draw.
     */
    public void setPreviewData(String shapeType, float width, float height, float holeDiameter, float cornerRadius, int numBoltHoles) {
        // No validation is done; a zero hole count simply draws no holes.
        this.shapeType = shapeType;
        this.width = width;
        this.height = height;
        this.holeDiameter = holeDiameter;
        this.totalHoles = numBoltHoles;
        this.cornerRadius = cornerRadius;
        invalidate(); // Trigger redraw
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE); // Clean background

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // Fits width+20 by height+20 into the view; a zero or negative dimension can give a zero
        // or negative scale.
        float scaleFactor = Math.min(viewWidth / (width + 20), viewHeight / (height + 20));

        // Center the shape
        float offsetX = (viewWidth - (width * scaleFactor)) / 2;
        float offsetY = (viewHeight - (height * scaleFactor)) / 2;
        // The save/restore pair keeps this translate and scale from leaking into later drawing on
        // the same canvas.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // Stroke widths are scaled too, since they are in shape units. For example, a 100 x 50
        // shape in a 600 x 400 view gives a scale of min(600/120, 400/70) = 5 and offsets of 50
        // and 75.
        canvas.scale(scaleFactor, scaleFactor);

        // The case labels must match the caller's strings character for character.
        switch (shapeType) {
            case "Square Baseplate":
                drawSquareBaseplate(canvas, scaleFactor);
                break;
            case "Round (2-4 Holes)":
                drawRoundPlate(canvas);
                break;
            case "Escutcheon (Rectangle)":
                drawRectEscutcheon(canvas);
                break;
            case "Escutcheon (Round)":
                drawRoundEscutcheon(canvas);
                break;
        }
        canvas.restore();
    }

    private void drawSquareBaseplate(Canvas canvas, float scaleFactor) {
        // Draw baseplate outline
        paint.setStrokeWidth(1.5f);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        float r = cornerRadius;
        path.moveTo(r, 0);
        path.lineTo(width - r, 0);
        path.arcTo(new RectF(width - 2 * r, 0, width, 2 * r), -90, 90);
        path.lineTo(width, height - r);
        path.arcTo(new RectF(width - 2 * r, height - 2 * r, width, height), 0, 90);
        path.lineTo(r, height);
        path.arcTo(new RectF(0, height - 2 * r, 2 * r, height), 90, 90);
        path.lineTo(0, r);
        path.arcTo(new RectF(0, 0, 2 * r, 2 * r), 180, 90);
        path.close();
        canvas.drawPath(path, paint);

        // Draw bolt holes
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        // Near-square grid filled column by column. For example, 5 holes gives 3 columns and
        // ceil(5/3) = 2 rows, so the third column gets one hole. Zero holes gives 0 columns and
        // draws nothing.
        int numCols = (int) Math.ceil(Math.sqrt(totalHoles)); // Approximate grid
        int numRows = (int) Math.ceil(totalHoles / (double) numCols);
        // Dividing by count + 1 leaves equal gaps at both edges; with 3 columns the holes sit at
        // 1/4, 2/4 and 3/4 of the width.
        float colSpacing = width / (numCols + 1);
        float rowSpacing = height / (numRows + 1);
        float holeRadius = holeDiameter / 2;
        int holeCount = 0;
        for (int col = 1; col <= numCols && holeCount < totalHoles; col++) {
            // holeCount advances in the inner loop header, and both loop conditions check it, so
            // drawing stops exactly at totalHoles.
            for (int row = 1; row <= numRows && holeCount < totalHoles; row++, holeCount++) {
                drawCircle(canvas, col * colSpacing, row * rowSpacing, holeRadius);
            }
        }
    }

    private void drawRoundPlate(Canvas canvas) {
        // Draw plate outline
        paint.setStyle(Paint.Style.STROKE);
        float radius = width / 2;
        canvas.drawCircle(0, 0, radius, paint);

        // Draw bolt holes
        float holeRadius = holeDiameter / 2;
        // The bolt circle is always 75% of the plate radius, whatever the hole size. Holes start
        // on the +x axis; 4 holes gives 90 degree steps.
        float boltCircleRadius = radius * 0.75f; // Spread holes within plate
        double angleStep = 360.0 / totalHoles;
        for (int i = 0; i < totalHoles; i++) {
            double angleRad = Math.toRadians(i * angleStep);
            float cx = (float) (boltCircleRadius * Math.cos(angleRad));
            float cy = (float) (boltCircleRadius * Math.sin(angleRad));
            drawCircle(canvas, cx, cy, holeRadius);
        }
    }

    private void drawRectEscutcheon(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        // Only the top half of the height is outlined.
        canvas.drawRect(0, 0, width, height / 2, paint); // Half-rectangle
    }

    private void drawRoundEscutcheon(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        float radius = width / 2;
        Path path = new Path();
        path.moveTo(-radius, 0);
        // Sweeping -180 degrees from the left point runs through the top of the screen, because y
        // grows downward. The path is never closed, so no straight diameter line is drawn.
        path.arcTo(-radius, -radius, radius, radius, 180, -180, false); // Half-circle
        canvas.drawPath(path, paint);
    }

    private void drawCircle(Canvas canvas, float cx, float cy, float radius) {
        // Draw stroked circle
        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(1);
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }
}
