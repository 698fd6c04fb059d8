// Stand-in for the PIN lock library of com.manusunny, which no registry here serves: only the
// members that the app calls. One dot per PIN digit, filled for each digit entered.
package com.manusunny.pinlock.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StatusDots extends LinearLayout {

    public StatusDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < Keypad.PIN_LENGTH; i++) {
            View dot = new View(context);
            LayoutParams params = new LayoutParams(36, 36);
            params.setMargins(16, 16, 16, 16);
            addView(dot, params);
        }
        initialize();
    }

    /** Empties every dot. */
    public void initialize() {
        updateStatusDots(0);
    }

    /** Fills the first length dots. */
    public void updateStatusDots(int length) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(3, Color.rgb(26, 58, 107));
            dot.setColor(i < length ? Color.rgb(26, 58, 107) : Color.TRANSPARENT);
            getChildAt(i).setSelected(i < length);
            getChildAt(i).setBackground(dot);
        }
    }
}
