/*
 * Base screen for choosing a new PIN: the first entry is kept, the second must equal it, and only
 * then does the subclass's onPinSet receive the PIN and the screen finish with SUCCESS.
 */
package com.welteno.adbcoin.security;

import android.os.Bundle;

import com.welteno.adbcoin.R;
import com.manusunny.pinlock.BasePinActivity;

public abstract class SetPinActivity extends BasePinActivity {

    /**
     * Empty means no first entry is held yet, so the next completed PIN is taken as the first.
     */
    private String firstPin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLabel(getString(R.string.message_enter_new_pin));
        disableForgotButton();
    }

    @Override
    public final void onCompleted(String enteredPin) {
        resetStatus();
        if ("".equals(firstPin)) {
            firstPin = enteredPin;
            setLabel(getString(R.string.message_confirm_pin));
        } else {
            if (enteredPin.equals(firstPin)) {
                onPinSet(enteredPin);
                setResult(PinListener.SUCCESS);
                finish();
            } else {
                setLabel(getString(R.string.message_pin_mismatch));
                // A mismatch discards the first entry, so the user starts over by choosing the PIN
                // again.
                firstPin = "";
            }
        }
        resetStatus();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the base class can finish the screen, which sends it.
        setResult(PinListener.CANCELLED);
        super.onBackPressed();
        finish();
    }

    public abstract void onPinSet(String newPin);
}
