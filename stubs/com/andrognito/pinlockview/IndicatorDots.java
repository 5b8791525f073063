/* Stand-in for the PIN lock view library: four dots, as many of them filled as digits entered. */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    private static final int DOTS = 4;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DOTS; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(context), params);
        }
        setPinLength(0);
    }

    /**
     * Fills that many of the fixed four dots; the library's setPinLength instead sets the number
     * of dots.
     */
    public void setPinLength(int pinLength) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(3, Color.WHITE);
            dot.setColor(i < pinLength ? Color.WHITE : Color.TRANSPARENT);
            getChildAt(i).setBackground(dot);
        }
    }
}
