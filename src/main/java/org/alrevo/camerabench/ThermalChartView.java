/*
 * Draws one vertical bar per ThermalSample, in list order from left to right, across a width split
 * into maxY equal slots. A bar's height comes from the temperature mapped onto the 25 to 55 °C
 * range, or from the level when no temperature is given. Its hue comes from whichever of the two
 * fractions is more severe. onDraw only reads samples and maxY.
 */
package org.alrevo.camerabench;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import unnamed.LensProbeCompat;
import unnamed.ThermalSample;

public final class ThermalChartView extends View {

    public final double MIN_C = 25.0;
    public final double MAX_C = 55.0;

    public final ArrayList<ThermalSample> samples = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float barGap = 1f * getResources().getDisplayMetrics().density;
    public final float[] hsv = new float[3];
    /**
     * Starts at 1, so by default a single slot spans the whole width.
     */
    public int maxY = 1;

    public ThermalChartView(Context context) { this(context, null); }

    public ThermalChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermalChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (samples.isEmpty()) return;

        float bottom = getHeight();
        // maxY is a slot count, not a value range: with maxY 10 on a 500 px view each bar gets 50
        // px, and samples past index 9 start at or beyond the right edge.
        float slot = (float) getWidth() / maxY;
        int i = 0;
        for (ThermalSample sample : samples) {
            float severity = Math.max(temperatureFraction(sample), levelFraction(sample.level));
            // Height prefers the temperature even when the level is more severe; 40 °C at level 3
            // fills half the bar but is colored red.
            float fill = sample.temperatureC != null ? temperatureFraction(sample) : severity;
            // Minimum 6 % so no sample vanishes into invisibility.
            fill = LensProbeCompat.coerceInRangeFloat(fill, 0.06f, 1f);

            // Hue goes from 210 (blue) for the coolest reading to 0 (red) for the hottest.
            hsv[0] = (1f - severity) * 210f;
            hsv[1] = 0.72f;
            hsv[2] = 0.95f;

            paint.setColor(Color.HSVToColor(hsv));

            float x = i * slot;
            float y = bottom - fill * bottom;
            float width = slot - barGap;
            // Keeps each bar at least 1 px wide when a slot is narrower than the gap.
            if (width < 1f) width = 1f;
            canvas.drawRect(x, y, x + width, bottom, paint);
            i++;
        }
    }

    private float temperatureFraction(ThermalSample sample) {
        if (sample.temperatureC == null) return 0f;
        // Linear map, so 31 °C gives (31 − 25) / 30 = 0.2; readings outside 25 to 55 clamp to 0 or
        // 1.
        double centigrade = (sample.temperatureC - MIN_C) / (MAX_C - MIN_C);
        return LensProbeCompat.coerceInRangeFloat((float) centigrade, 0f, 1f);
    }

    private static float levelFraction(int level) {
        if (level <= 0) return 0f;
        if (level >= 3) return 1f;
        // Levels 1 and 2 give one third and two thirds.
        return level / 3f;
    }
}
