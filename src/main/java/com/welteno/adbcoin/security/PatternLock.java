/*
 * Pattern lock screen whose behaviour is picked by the action extra: new records a pattern in two
 * draws, while off, check and checkoff compare a drawn pattern with the code held in Sessions. The
 * listener's onComplete does the matching, and the Continue button moves the new flow from the
 * first draw to the confirming draw and then saves. Results go back to the caller as result code
 * 1, or 2 for checkoff, with a boolean status extra that is false when the user backs out.
 */
package com.welteno.adbcoin.security;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.util.List;

public class PatternLock extends AppCompatActivity {

    private PatternLockView mPatternLockView;
    /**
     * First pattern of the new flow, kept in memory until the confirming draw is compared against
     * it.
     */
    private String lock = "";
    private ImageButton backBtn;
    private Button reset;
    private Button cont;
    private TextView status;
    private LinearLayout layout;
    /**
     * 0 while the first pattern is drawn and 1 once Continue has moved to the confirming draw; it
     * never goes back to 0.
     */
    private int step = 0;
    /**
     * Stays empty when the extra is missing; the screen is then finished, and no action branch
     * below matches an empty value.
     */
    private String action = "";
    private Sessions sessions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);

        mPatternLockView = findViewById(R.id.pattern_lock_view);
        backBtn = findViewById(R.id.pattern_back_btn);
        reset = findViewById(R.id.pattern_reset_btn);
        cont = findViewById(R.id.pattern_continue);
        status = findViewById(R.id.pattern_state_title);
        layout = findViewById(R.id.pattern_next_lay);

        mPatternLockView.addPatternLockListener(mPatternLockViewListener);

        sessions = new Sessions(PatternLock.this);

        if (getIntent() != null) {
            if (getIntent().getStringExtra("action") != null) {
                action = getIntent().getStringExtra("action");

                if (action.equals("new")) {
                    status.setText("Draw your new pattern.");
                }
            } else finish();
        }

        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action.equals("new")) {
                    // Example: the first Continue moves step from 0 to 1, clears the drawing and
                    // hides the buttons; they reappear only after a matching redraw, and the
                    // second press saves.
                    if (step == 0) {
                        step++;
                        mPatternLockView.clearPattern();
                        reset.setVisibility(View.GONE);
                        cont.setText("Done");
                        layout.setVisibility(View.GONE);
                        status.setText("Re-Draw your new pattern.");
                    } else {
                        setNew();
                    }
                }
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPatternLockView.clearPattern();
                layout.setVisibility(View.GONE);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button reports result 1 with status false, the same as the system back
                // key.
                setResult(1, new Intent().putExtra("status", false));
                finish();
            }
        });

    }

    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {

        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {

            String code = PatternLockUtils.patternToString(mPatternLockView, pattern);

            // Patterns whose string form is three characters or shorter are ignored with no
            // message.
            if (code.length() > 3) {
                if (action.equals("new")) {
                    if (step == 0) {
                        lock = PatternLockUtils.patternToString(mPatternLockView, pattern);
                        // Showing the buttons lets the user continue with this pattern, or reset
                        // and draw again.
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        if (lock.equals(code)) {
                            status.setText("Pattern matched.");
                            layout.setVisibility(View.VISIBLE);
                        } else {
                            status.setText("Pattern does'nt match.");
                        }
                    }
                }

                // Turning the lock off needs the current pattern first; on a match, both the
                // stored code and the stored type are cleared.
                if (action.equals("off")) {
                    if (check(code)) {
                        off();
                    } else {
                        status.setText("Pattern does'nt match.");
                    }
                }

                if (action.equals("check")) {
                    if (check(code)) {
                        // A successful check returns result 1 with status true; a failed one keeps
                        // the screen open for another try.
                        returnBack(check(code), 1);
                    } else {
                        status.setText("Pattern does'nt match.");
                    }
                }

                if (action.equals("checkoff")) {
                    if (check(code)) {
                        // Result 2 lets the caller tell a confirmed checkoff apart from a plain
                        // check.
                        returnBack(check(code), 2);
                    } else {
                        status.setText("Pattern does'nt match.");
                    }
                }
            }
        }

        @Override
        public void onCleared() {
            // Clearing the drawing hides the buttons, so Continue cannot act on a pattern that is
            // no longer shown.
            layout.setVisibility(View.GONE);
        }
    };


    /**
     * Saves type and code, then returns result 1 with status true, unlike cancelling.
     */
    private void setNew() {
        sessions.setSecurityType("pattern");
        sessions.setSecurityCode(lock);
        returnBack(true, 1);
    }

    private void off() {
        sessions.setSecurityCode("");
        sessions.setSecurityType("");
        setResult(1, new Intent().putExtra("status", true));
        finish();

    }

    private boolean check(String code) {
        return sessions.getSecurityCode().equals(code);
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
        // A result 1 with status false that comes back to this screen closes it as well.
        if (resultCode == 1) {
            if (!data.getBooleanExtra("status", false)) {
                finish();
            }
        }
    }
}
