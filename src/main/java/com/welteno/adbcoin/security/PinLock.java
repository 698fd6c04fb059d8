/*
 * PIN counterpart of PatternLock, with the same action extras, the same two-step new flow and the
 * same result codes, but it reads digits from the library Keypad. The keypad reports each change
 * in length, which redraws the status dots, and then the finished code, which onCompleted matches
 * against the first entry or the code in Sessions. It reuses the pattern screen's view IDs for the
 * back, reset and continue buttons and the status text.
 */
package com.welteno.adbcoin.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.manusunny.pinlock.components.Keypad;
import com.manusunny.pinlock.components.StatusDots;

public class PinLock extends AppCompatActivity implements com.manusunny.pinlock.PinListener {

    private ImageButton backBtn;
    private Button reset;
    private Button cont;
    private TextView status;
    private LinearLayout layout;
    private String lock = "";
    private int step = 0;
    private String action = "";
    private Sessions sessions;

    /**
     * Dots that show how many digits have been entered; resetStatus clears them between entries.
     */
    private StatusDots statusDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);

        Keypad keypad = findViewById(R.id.keypad);
        statusDots = findViewById(R.id.statusDots);

        backBtn = findViewById(R.id.pattern_back_btn);
        reset = findViewById(R.id.pattern_reset_btn);
        cont = findViewById(R.id.pattern_continue);
        status = findViewById(R.id.pattern_state_title);
        layout = findViewById(R.id.pattern_next_lay);

        // Registering this activity routes onPinValueChange and onCompleted from the keypad to
        // this class.
        keypad.setPinListener(this);

        if (getIntent() != null) {
            if (getIntent().getStringExtra("action") != null) {
                action = getIntent().getStringExtra("action");

                if (action.equals("new")) {
                    status.setText("Enter your new pin.");
                }
            } else finish();
        }

        sessions = new Sessions(PinLock.this);

        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action.equals("new")) {
                    // The first Continue moves to the confirming entry and hides the buttons; they
                    // come back only after a matching second PIN, and then Continue, now reading
                    // Done, saves it.
                    if (step == 0) {
                        step++;
                        resetStatus();
                        reset.setVisibility(View.GONE);
                        cont.setText("Done");
                        layout.setVisibility(View.GONE);
                        status.setText("Re-Enter your new pin.");
                    } else {
                        setNew();
                    }
                }
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStatus();
                layout.setVisibility(View.GONE);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out reports result 1 with status false, so callers can tell it apart
                // from a completed new or off action.
                setResult(1, new Intent().putExtra("status", false));
                finish();
            }
        });

    }

    public void resetStatus() {
        statusDots.initialize();
    }

    @Override
    public void onPinValueChange(int enteredPinLength) {
        statusDots.updateStatusDots(enteredPinLength);
    }

    /**
     * Stores type "pin" with the code, then returns result 1 with status true, which a cancel
     * never gives.
     */
    private void setNew() {
        sessions.setSecurityType("pin");
        sessions.setSecurityCode(lock);
        returnBack(true, 1);
    }

    private void off() {
        sessions.setSecurityCode("");
        sessions.setSecurityType("");
        setResult(1, new Intent().putExtra("status", true));
        finish();

    }

    private boolean check(String pin) {
        return sessions.getSecurityCode().equals(pin);
    }

    private void returnBack(boolean status, int result) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(result, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(1, new Intent().putExtra("status", false));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result 1 with status false that reaches this screen closes it too.
        if (resultCode == 1) {
            if (!data.getBooleanExtra("status", false)) {
                finish();
            }
        }
    }

    @Override
    public void onCompleted(String code) {
        // Codes of three characters or fewer are ignored with no message, so a PIN needs at least
        // four.
        if (code.length() > 3) {
            if (action.equals("new")) {
                if (step == 0) {
                    // The first entry is held only in memory until the confirming entry matches
                    // and Continue saves it.
                    lock = code;
                    layout.setVisibility(View.VISIBLE);
                } else {
                    if (lock.equals(code)) {
                        status.setText("Pin matched.");
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        status.setText("Pin does'nt match.");
                    }
                }
            }

            if (action.equals("off")) {
                if (check(code)) {
                    // Removing the lock first checks the current PIN, then clears both the stored
                    // code and type and returns status true.
                    off();
                } else {
                    status.setText("Pin does'nt match.");
                }
            }

            if (action.equals("check")) {
                if (check(code)) {
                    // A correct PIN returns result 1 with status true; a wrong one leaves the
                    // screen open for another try.
                    returnBack(check(code), 1);
                } else {
                    status.setText("Pin does'nt match.");
                }
            }

            if (action.equals("checkoff")) {
                if (check(code)) {
                    // Result 2 marks a confirmed checkoff, as opposed to a plain check.
                    returnBack(check(code), 2);
                } else {
                    status.setText("Pattern does'nt match.");
                }
            }
        }
    }

    @Override
    public void onForgotPin() {

    }
}
