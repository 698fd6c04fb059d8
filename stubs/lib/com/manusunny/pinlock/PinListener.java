// Stand-in for the PIN lock library of com.manusunny, which no registry here serves: only the
// members that the app calls. The keypad reports to this listener.
package com.manusunny.pinlock;

public interface PinListener {

    void onCompleted(String pin);

    void onForgotPin();

    void onPinValueChange(int length);
}
