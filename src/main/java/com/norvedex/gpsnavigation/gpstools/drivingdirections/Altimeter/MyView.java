/*
 * Each setter stores its value and calls invalidate, so the next onDraw repaints the dial from the
 * four fields. onDraw also rereads the second-needle preference on every draw, so a changed
 * setting shows on the next repaint without any setter call.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Altimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The altimeter dial. The main needle is turned mSdegree degrees clockwise from the top, and the
 * second needle, mMdegree degrees, is drawn only while AltimeterActivity has stored
 * SHOWSECONDDIAL = 2 under "ALTIMETER". The value and its unit are written below the centre.
 */
public class MyView extends View {
    double alt_unit_value;
    String metricsUnit = "";
    int mSdegree;
    int mMdegree;
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setColor(Color.rgb(0x26, 0x32, 0x38));
        needlePaint.setColor(Color.WHITE);
        needlePaint.setStrokeWidth(10);
        secondNeedlePaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        secondNeedlePaint.setStrokeWidth(5);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    public void setAlt_unit_value(double alt_unit_value) {
        this.alt_unit_value = alt_unit_value;
        invalidate();
    }

    public void setMetricsUnit(String metricsUnit) {
        this.metricsUnit = metricsUnit;
        invalidate();
    }

    public void setmSdegree(int mSdegree) {
        this.mSdegree = mSdegree;
        invalidate();
    }

    public void setmMdegree(int mMdegree) {
        this.mMdegree = mMdegree;
        invalidate();
    }

    /**
     * A missing key reads as 1, so the second needle stays hidden until 2 has been stored.
     */
    boolean showsSecondNeedle() {
        return getContext().getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).getInt("SHOWSECONDDIAL", 1) == 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The dial fills 90% of half the shorter side. A 400 × 600 view gives centre (200, 300)
        // and radius 180, so the needles are 153 and 108 long.
        float radius = Math.min(cx, cy) * 0.9f;
        canvas.drawCircle(cx, cy, radius, dialPaint);
        // Drawn before the main needle, so the main needle paints over it where they cross.
        if (showsSecondNeedle()) {
            drawNeedle(canvas, cx, cy, radius * 0.85f, mMdegree, secondNeedlePaint);
        }
        drawNeedle(canvas, cx, cy, radius * 0.6f, mSdegree, needlePaint);
        // The double is written with Java's default conversion, so 512.67 shows as "512.67" and
        // 1234.0 as "1234.0". The text sits half a radius below the centre.
        canvas.drawText(alt_unit_value + " " + metricsUnit, cx, cy + radius / 2, textPaint);
    }

    private static void drawNeedle(Canvas canvas, float cx, float cy, float length, int degree, Paint paint) {
        double angle = Math.toRadians(degree);
        // Angles run clockwise from 12 o'clock. x uses sin, and y subtracts cos because screen y
        // grows downward, so 90 points right and 180 points straight down.
        canvas.drawLine(cx, cy, (float) (cx + length * Math.sin(angle)), (float) (cy - length * Math.cos(angle)), paint);
    }
}
