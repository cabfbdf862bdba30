package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Draws the part outline scaled to fit the view: leg 1 rises from the origin at angle1, the middle
 * runs horizontally, and leg 2 comes back at angle2, measured inside the shape.
 */
public class BendPreviewView extends View {

    private Paint paint;
    private Paint textPaint;

    private float leg1 = 10;
    private float leg2 = 10;
    private float middle = 10;

    private float angle1 = 90;
    private float angle2 = 90;

    private float scale = 50; // px per unit
    private boolean isMetric;

    public BendPreviewView(Context context) {
        super(context);
        init();
    }

    public BendPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(6f);
        paint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(32f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        SharedPreferences prefs = getContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        isMetric = prefs.getBoolean("unit_preference", false); // false = inches, true = mm
    }

    public void setDimensions(float leg1, float middle, float leg2, float angle1, float angle2) {
        this.leg1 = leg1;
        this.middle = middle;
        this.leg2 = leg2;
        this.angle1 = angle1;
        this.angle2 = angle2;
        invalidate(); // Redraw
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float angle1Rad = (float) Math.toRadians(angle1);
        float angle2Rad = (float) Math.toRadians(angle2);

// Direction vectors
        float dx1 = (float) Math.cos(angle1Rad);
        // The minus sign is needed because screen y grows downward, so a positive angle makes leg
        // 1 point up on screen.
        float dy1 = -(float) Math.sin(angle1Rad);

        // In a U, leg 2 mirrors leg 1 around the vertical axis and runs downward, so equal angles
        // give a symmetric part; with both angles at 90 the legs are parallel and the part reads
        // as a U. An L (no middle, angle 2 at 0) runs leg 2 back to the left.
        float dx2 = (middle == 0 ? -1 : 1) * (float) Math.cos(angle2Rad);
        float dy2 = (float) Math.sin(angle2Rad);

// Total bounding box before scaling
        float x1 = leg1 * dx1;
        float y1 = leg1 * dy1;

        float x2 = x1 + middle;
        float y2 = y1;

        float x3 = x2 + leg2 * dx2;
        float y3 = y2 + leg2 * dy2;

// Bounding box for scaling
        float minX = Math.min(0, Math.min(x1, Math.min(x2, x3)));
        float maxX = Math.max(0, Math.max(x1, Math.max(x2, x3)));
        float minY = Math.min(0, Math.min(y1, Math.min(y2, y3)));
        float maxY = Math.max(0, Math.max(y1, Math.max(y2, y3)));

        float totalW = maxX - minX;
        float totalH = maxY - minY;

        // The 80 px is a total margin, 40 on each side. A shape with neither width nor height, for
        // example all lengths at 0, has nothing to scale or draw.
        if (totalW == 0 && totalH == 0) return;
        float scaleX = (getWidth() - 80) / totalW;
        float scaleY = (getHeight() - 80) / totalH;
        scale = Math.min(scaleX, scaleY);

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // The shape is offset so the centre of its bounding box sits at the centre of the view.
        // Subtracting minX × scale brings the leftmost point back to the left edge of that box.
        float cx = centerX - (totalW * scale) / 2f - minX * scale;
        float cy = centerY - (totalH * scale) / 2f - minY * scale;

// Label units
        String units = isMetric ? "mm" : "in";

        // With no middle, x2 equals x1, so the line is drawn straight from the end of leg 1 to the
        // end of leg 2.
        if (middle == 0) {
            // L-shaped part (leg1 to leg2 only)

            float p0x = cx;
            float p0y = cy;

            float p1x = cx + x1 * scale;
            float p1y = cy + y1 * scale;

            float p2x = cx + (x3) * scale;
            float p2y = cy + (y3) * scale;

            canvas.drawLine(p0x, p0y, p1x, p1y, paint);
            canvas.drawLine(p1x, p1y, p2x, p2y, paint);

            // The label offsets are fixed pixel values, not scaled, so labels can drift off the
            // lines on small views or steep angles.
            canvas.drawText(String.format(Locale.US, "%.2f %s", leg1, units), p0x - 60, p0y, textPaint);
            canvas.drawText(String.format(Locale.US, "%.2f %s", leg2, units), p2x + 75, p2y, textPaint);

        } else {
            // U-shaped part

            float p0x = cx;
            float p0y = cy;
            float p1x = cx + x1 * scale;
            float p1y = cy + y1 * scale;
            float p2x = cx + x2 * scale;
            float p2y = cy + y2 * scale;
            float p3x = cx + x3 * scale;
            float p3y = cy + y3 * scale;

            canvas.drawLine(p0x, p0y, p1x, p1y, paint);
            canvas.drawLine(p1x, p1y, p2x, p2y, paint);
            canvas.drawLine(p2x, p2y, p3x, p3y, paint);

            // Leg 1 label
            float legLabelY = (p0y + p1y) / 2f - 10;
            canvas.drawText(String.format(Locale.US, "%.2f %s", leg1, units), p0x - 75, legLabelY, textPaint);
            // Middle label
            canvas.drawText(String.format(Locale.US, "%.2f %s", middle, units), (p1x + p2x) / 2f, (p1y + p2y) / 2f - 10, textPaint);
            // Leg 2 label, at the same height as the leg 1 label
            canvas.drawText(String.format(Locale.US, "%.2f %s", leg2, units), p3x + 75, legLabelY, textPaint);
        }
    }
}
