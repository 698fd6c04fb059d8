// Stand-in for the PIN lock library of com.manusunny, which no registry here serves: only the
// members that the app calls. Digit keys and a delete key; the PIN's length goes to the listener
// after each key, and the whole PIN once it has four digits, after which the keypad starts over.
package com.manusunny.pinlock.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.manusunny.pinlock.PinListener;

public class Keypad extends LinearLayout {
    public static final int PIN_LENGTH = 4;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
    private PinListener listener;
    private String pin = "";

    public Keypad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setTextSize(22);
            button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPinListener(PinListener listener) {
        this.listener = listener;
    }

    private void press(String key) {
        if (key.equals("⌫")) {
            if (pin.isEmpty()) return;
            pin = pin.substring(0, pin.length() - 1);
        } else {
            pin += key;
        }
        listener.onPinValueChange(pin.length());
        if (pin.length() == PIN_LENGTH) {
            String entered = pin;
            pin = "";
            listener.onCompleted(entered);
        }
    }
}
