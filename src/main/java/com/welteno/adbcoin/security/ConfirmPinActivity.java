/*
 * Base PIN confirmation screen: a subclass decides whether the entered PIN is correct and what
 * forgetting it does, while this class reports SUCCESS or CANCELLED as the activity result.
 */
package com.welteno.adbcoin.security;

import android.os.Bundle;

import com.welteno.adbcoin.R;
import com.manusunny.pinlock.BasePinActivity;

public abstract class ConfirmPinActivity extends BasePinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLabel(getString(R.string.message_enter_pin));
    }

    @Override
    public final void onCompleted(String enteredPin) {
        resetStatus();
        // A wrong PIN leaves the screen open with an error label, so the user can try again.
        if (isPinCorrect(enteredPin)) {
            setResult(PinListener.SUCCESS);
            finish();
        } else {
            setLabel(getString(R.string.message_invalid_pin));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(PinListener.CANCELLED);
        finish();
    }

    public abstract boolean isPinCorrect(String enteredPin);

    @Override
    public abstract void onForgotPin();
}
