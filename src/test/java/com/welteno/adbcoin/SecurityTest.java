/*
 * Tests the app lock screens: AppSecurity as a router, PatternLock and PinLock in their "new",
 * "check", "checkoff" and "off" modes, and the base SetPinActivity and ConfirmPinActivity screens.
 * Input is fed as real interaction: pattern strokes are built as MotionEvents over a 3x3 grid, and
 * PIN digits are pressed by finding keypad buttons by their label. Outcomes are read from the
 * finishing activity's result code and "status" extra, and the stored code is read from Sessions,
 * which keeps it between screens within a test.
 */
package com.welteno.adbcoin;

import static com.welteno.adbcoin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.andrognito.patternlockview.PatternLockView;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.security.AppSecurity;
import com.welteno.adbcoin.security.ConfirmPinActivity;
import com.welteno.adbcoin.security.PatternLock;
import com.welteno.adbcoin.security.PinListener;
import com.welteno.adbcoin.security.PinLock;
import com.welteno.adbcoin.security.SetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private static <T extends Activity> T open(Class<T> type, String action) {
        // The mode is passed as the "action" extra of an explicit intent from the application
        // context.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("action", action)).setup().get();
    }

    /** Draws through the dots given by their numbers, row by row from 0. */
    private static void draw(Activity activity, int... dots) {
        PatternLockView view = activity.findViewById(R.id.pattern_lock_view);
        for (int i = 0; i < dots.length; i++) {
            // The first dot is a DOWN event, the last an UP and the rest MOVE; a single dot would
            // send only DOWN. Each event's time is its index.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot n sits at column n % 3 and row n / 3, and the touch goes to the centre of that
            // cell; for dot 5, x is width × 2.5 / 3 and y is height × 1.5 / 3.
            float x = view.getWidth() * (dots[i] % 3 + 0.5f) / 3, y = view.getHeight() * (dots[i] / 3 + 0.5f) / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
        }
    }

    /** Presses the keypad's keys of the given text. */
    private static void pin(Activity activity, String keys) {
        // Each character must match a button's text exactly; a character with no button is skipped
        // silently because press's result is ignored.
        for (char key : keys.toCharArray()) press((ViewGroup) activity.getWindow().getDecorView(), String.valueOf(key));
    }

    /**
     * Depth-first search of the view tree. The first Button whose text equals key is clicked and
     * its performClick result returned, which ends the search even if that result is false; a true
     * from a nested group also stops it.
     */
    private static boolean press(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(key)) return child.performClick();
            if (child instanceof ViewGroup && press((ViewGroup) child, key)) return true;
        }
        return false;
    }

    private static void assertResult(Activity activity, int code, boolean status) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        // The default passed is !status, so a missing "status" extra fails the check instead of
        // passing by accident.
        assertEquals(status, shadowOf(activity).getResultIntent().getBooleanExtra("status", !status));
    }

    @Test
    public void appSecurityOpensEachLockFromItsSetupScreenAndChecksThePatternOtherwise() {
        // With target "setup" the screen stays open and starts nothing until a button is pressed;
        // each click's intent is taken in turn, so the loop checks one start per button.
        Activity setup = Robolectric.buildActivity(AppSecurity.class, new Intent().putExtra("target", "setup")).setup().get();
        assertFalse(setup.isFinishing());
        assertNull(shadowOf(setup).getNextStartedActivity());
        int[] buttons = {R.id.security_pattern_btn, R.id.security_pin_btn, R.id.security_pattern_off_btn, R.id.security_pin_off_btn};
        Class<?>[] screens = {PatternLock.class, PinLock.class, PatternLock.class, PinLock.class};
        String[] actions = {"new", "new", "off", "off"};
        for (int i = 0; i < buttons.length; i++) {
            click(setup, buttons[i]);
            Intent opened = shadowOf(setup).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(actions[i], opened.getStringExtra("action"));
        }

        // With target "open", AppSecurity finishes at once and hands off to PatternLock; the
        // action it passes must give a PatternLock that stays open.
        Activity lock = Robolectric.buildActivity(AppSecurity.class, new Intent().putExtra("target", "open")).setup().get();
        assertTrue(lock.isFinishing());
        Intent check = shadowOf(lock).getNextStartedActivity();
        assertEquals(PatternLock.class.getName(), check.getComponent().getClassName());
        assertFalse(open(PatternLock.class, check.getStringExtra("action")).isFinishing());
    }

    @Test
    public void patternLockSetsTurnsOffAndChecksThePattern() {
        PatternLock lock = open(PatternLock.class, "new");
        // In "new" mode the pattern is drawn, confirmed by drawing it again, and saved on the
        // second continue, which finishes with code 1 and status true. The dots are stored as
        // their digits, so 0, 1, 2, 5 becomes "0125".
        draw(lock, 0, 1, 2, 5);
        click(lock, R.id.pattern_continue);
        draw(lock, 0, 1, 2, 5);
        assertEquals("Pattern matched.", text(lock, R.id.pattern_state_title));
        click(lock, R.id.pattern_continue);
        assertResult(lock, 1, true);
        assertEquals("0125", new Sessions(lock).getSecurityCode());

        // "check" and "checkoff" finish on their own once the right pattern is drawn, with codes 1
        // and 2. "off" finishes with code 1 and clears the stored code to an empty string.
        PatternLock check = open(PatternLock.class, "check");
        draw(check, 0, 1, 2, 5);
        assertResult(check, 1, true);
        PatternLock checkOff = open(PatternLock.class, "checkoff");
        draw(checkOff, 0, 1, 2, 5);
        assertResult(checkOff, 2, true);
        PatternLock off = open(PatternLock.class, "off");
        draw(off, 0, 1, 2, 5);
        assertResult(off, 1, true);
        assertEquals("", new Sessions(off).getSecurityCode());
    }

    @Test
    public void patternLockRefusesAWrongOrShortPatternAndBackCancels() {
        // The code is stored through the application context beforehand, so "check" has a pattern
        // to compare with.
        new Sessions(RuntimeEnvironment.getApplication()).setSecurityCode("0125");
        PatternLock check = open(PatternLock.class, "check");
        // A three-dot stroke leaves the screen open.
        draw(check, 0, 1, 2);
        assertFalse(check.isFinishing());
        draw(check, 6, 7, 8, 5);
        assertEquals("Pattern does'nt match.", text(check, R.id.pattern_state_title));
        assertFalse(check.isFinishing());
        // Back from the check finishes with code 1 and status false, which is how a cancelled
        // check is reported.
        check.onBackPressed();
        assertResult(check, 1, false);

        PatternLock create = open(PatternLock.class, "new");
        draw(create, 0, 1, 2, 5);
        click(create, R.id.pattern_continue);
        draw(create, 0, 4, 8, 7);
        assertEquals("Pattern does'nt match.", text(create, R.id.pattern_state_title));
        // After a mismatched confirmation in "new" mode, the continue row is hidden.
        assertEquals(View.GONE, create.findViewById(R.id.pattern_next_lay).getVisibility());
    }

    @Test
    public void pinLockSetsChecksAndTurnsOffThePin() {
        PinLock lock = open(PinLock.class, "new");
        // PinLock reuses the continue button and state title ids of the pattern screen and follows
        // the same new, check, checkoff and off flow.
        pin(lock, "1379");
        click(lock, R.id.pattern_continue);
        pin(lock, "1379");
        assertEquals("Pin matched.", text(lock, R.id.pattern_state_title));
        click(lock, R.id.pattern_continue);
        assertResult(lock, 1, true);
        assertEquals("1379", new Sessions(lock).getSecurityCode());

        PinLock check = open(PinLock.class, "check");
        // After a wrong PIN the screen stays open, and the following presses are judged as a fresh
        // attempt.
        pin(check, "1370");
        assertEquals("Pin does'nt match.", text(check, R.id.pattern_state_title));
        pin(check, "1379");
        assertResult(check, 1, true);
        PinLock checkOff = open(PinLock.class, "checkoff");
        pin(checkOff, "1379");
        assertResult(checkOff, 2, true);
        PinLock off = open(PinLock.class, "off");
        pin(off, "1379");
        assertResult(off, 1, true);
        assertEquals("", new Sessions(off).getSecurityCode());
    }

    /**
     * SetPinActivity leaves onPinSet and onForgotPin to subclasses; this one records the PIN so
     * the test can read it. It is a static nested class so that Robolectric can create it without
     * an outer instance.
     */
    public static class NewPin extends SetPinActivity {
        String saved;

        @Override
        public void onPinSet(String newPin) {
            saved = newPin;
        }

        @Override
        public void onForgotPin() {
        }
    }

    /**
     * Only "2468" is accepted; every other entry counts as wrong.
     */
    public static class CheckPin extends ConfirmPinActivity {
        @Override
        public boolean isPinCorrect(String enteredPin) {
            return enteredPin.equals("2468");
        }

        @Override
        public void onForgotPin() {
        }
    }

    @Test
    public void basePinScreensSetAndConfirmAPin() {
        NewPin set = Robolectric.buildActivity(NewPin.class).setup().get();
        // Two different entries show the mismatch message. A later pair of equal entries then
        // calls onPinSet and sets the result to SUCCESS.
        pin(set, "1111");
        pin(set, "2222");
        assertTrue(hasText(set, set.getString(R.string.message_pin_mismatch)));
        pin(set, "2468");
        pin(set, "2468");
        assertEquals("2468", set.saved);
        assertEquals(PinListener.SUCCESS, shadowOf(set).getResultCode());

        CheckPin confirm = Robolectric.buildActivity(CheckPin.class).setup().get();
        pin(confirm, "1357");
        assertTrue(hasText(confirm, confirm.getString(R.string.message_invalid_pin)));
        pin(confirm, "2468");
        assertEquals(PinListener.SUCCESS, shadowOf(confirm).getResultCode());
        // A new instance is needed because the previous one has already finished; back on it gives
        // CANCELLED.
        CheckPin cancel = Robolectric.buildActivity(CheckPin.class).setup().get();
        cancel.onBackPressed();
        assertEquals(PinListener.CANCELLED, shadowOf(cancel).getResultCode());
    }

    private static boolean hasText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // A view whose text contains the message counts as a match, so the message need not fill
        // the whole view.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
