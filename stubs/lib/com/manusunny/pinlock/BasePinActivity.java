// Stand-in for the PIN lock library of com.manusunny, which no registry here serves: only the
// members that the app calls. A PIN screen: label, status dots, keypad and a forgot button.
package com.manusunny.pinlock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.manusunny.pinlock.components.Keypad;
import com.manusunny.pinlock.components.StatusDots;

public abstract class BasePinActivity extends AppCompatActivity implements PinListener {
    private TextView label;
    private StatusDots statusDots;
    private Button forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER_HORIZONTAL);
        screen.setPadding(24, 48, 24, 24);
        label = new TextView(this);
        label.setTextSize(20);
        statusDots = new StatusDots(this, null);
        Keypad keypad = new Keypad(this, null);
        keypad.setPinListener(this);
        forgot = new Button(this);
        forgot.setText("Forgot PIN?");
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPin();
            }
        });
        screen.addView(label);
        screen.addView(statusDots);
        screen.addView(keypad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        screen.addView(forgot);
        setContentView(screen);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void resetStatus() {
        statusDots.initialize();
    }

    public void disableForgotButton() {
        forgot.setVisibility(View.GONE);
    }

    @Override
    public void onPinValueChange(int length) {
        statusDots.updateStatusDots(length);
    }
}
