// Stand-in for the step bar library of com.library, which no registry here serves: only the
// members that the app calls. It shows one numbered tab per step and marks the current one.
package com.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationBar extends LinearLayout {

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 12, 0, 12);
    }

    public void setTabCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Fades the bar in over the given milliseconds. */
    public void animateView(int duration) {
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration);
    }

    /** Marks the tab of this number, counted from 1, as the current one. */
    public void setCurrentPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean current = i + 1 == position;
            tab.setSelected(current);
            tab.setBackgroundColor(current ? Color.rgb(26, 58, 107) : Color.rgb(221, 221, 221));
            tab.setTextColor(current ? Color.WHITE : Color.BLACK);
        }
    }
}
