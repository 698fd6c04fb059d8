// Stand-in for the pattern lock library of com.andrognito, which no registry here serves: only
// the members that the app calls. A 3 x 3 grid of dots; a finger drawn across it picks dots, and
// the listeners hear of the start, each new dot, the end and a clear.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    /**
     * In this stub the grid is fixed at three by three, and the constructor reads none of the
     * view's own attributes. The andrognito PatternLockView takes its dot count, sizes and colours
     * from layout attributes such as dotCount or from setters.
     */
    public static final int DOT_COUNT = 3;
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) listener.onCleared();
    }

    private float center(int index, int size) {
        return size * (index + 0.5f) / DOT_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.clear();
            for (PatternLockViewListener listener : listeners) listener.onStarted();
        }
        // A dot is hit within a third of a cell from its centre, and is taken once.
        int row = (int) (event.getY() * DOT_COUNT / getHeight());
        int column = (int) (event.getX() * DOT_COUNT / getWidth());
        if (row >= 0 && row < DOT_COUNT && column >= 0 && column < DOT_COUNT
                && Math.hypot(event.getX() - center(column, getWidth()), event.getY() - center(row, getHeight())) < getWidth() / (DOT_COUNT * 3f)) {
            Dot dot = new Dot(row, column);
            if (!pattern.contains(dot)) {
                pattern.add(dot);
                for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !pattern.isEmpty()) {
            for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(26, 58, 107));
        for (int i = 1; i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(center(a.column, getWidth()), center(a.row, getHeight()),
                    center(b.column, getWidth()), center(b.row, getHeight()), paint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                paint.setColor(pattern.contains(new Dot(row, column)) ? Color.rgb(26, 58, 107) : Color.GRAY);
                canvas.drawCircle(center(column, getWidth()), center(row, getHeight()), getWidth() / 24f, paint);
            }
        }
    }

    public static class Dot {
        private final int row;
        private final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** The dot's number, counted row by row from 0. */
        public int getId() {
            return row * DOT_COUNT + column;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Dot && ((Dot) other).getId() == getId();
        }

        @Override
        public int hashCode() {
            return getId();
        }
    }
}
