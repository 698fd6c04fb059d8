/*
 * Helpers the UI tests use to drive screens through their views. waitUntil is the synchronisation
 * point: it advances Robolectric's main looper and also sleeps in real time, so work the backend
 * finishes elsewhere gets posted back and run. register and login both go through a new login
 * screen, created after BackendServer.start, and each ends by expecting Home to be the next
 * started activity. newUser chains the two.
 */
package com.welteno.adbcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welteno.adbcoin.Home.Home;
import com.welteno.adbcoin.LoginRegister.LoginRegister;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Drives the screens as a user would, against the backend stand-in. */
final class Screens {
    /**
     * Every account registered here gets this password, so login can reuse it.
     */
    static final String PASSWORD = "secret1";
    /**
     * Running count mixed into each generated email together with nanoTime, so registrations
     * within and across tests get distinct addresses.
     */
    private static int users;

    static BackendServer backend() {
        try {
            // Checked exceptions are rethrown unchecked, so callers need no throws clause.
            return BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock. Each pass idles the looper for 20 ms of virtual time,
        // tests the condition and only then checks the deadline, so the condition is always tested
        // at least once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not change in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String dialogTitle() {
        // Only the most recent dialog counts, and only while it is showing; a dismissed or
        // non-SweetAlert dialog gives null, which keeps waitForDialog waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? ((SweetAlertDialog) dialog).getTitleText() : null;
    }

    static void waitForDialog(String title) {
        waitUntil(() -> title.equals(dialogTitle()));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, not just the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens the screen that activity started, which must be of the given class. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        // getNextStartedActivity removes the intent, so a second call sees the following start; no
        // start at all fails the assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands its extras to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static LoginRegister loginScreen() {
        backend();
        return Robolectric.buildActivity(LoginRegister.class).setup().get();
    }

    /** Registers a new account through the register form and gives its email. */
    static String register(String name) {
        // The email is the lower-cased name, the running count, an "x" and the current nanoTime,
        // so two calls with the same name still differ.
        String email = name.toLowerCase() + (++users) + "x" + System.nanoTime() + "@example.com";
        LoginRegister screen = loginScreen();
        // Switches from the login form to the register form before the fields are filled.
        click(screen, R.id.log_register);
        type(screen, R.id.reg_name, name);
        type(screen, R.id.reg_email, email);
        type(screen, R.id.reg_address, "1 Main Street");
        type(screen, R.id.reg_pass, PASSWORD);
        type(screen, R.id.reg_re_pass, PASSWORD);
        click(screen, R.id.register_btn_con);
        // Registration completes asynchronously. peek leaves the intent in place so the next line
        // can take it and check that it targets Home; that Home is never built, and login creates
        // its own.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return email;
    }

    /** Logs in through the login form; the session then holds the user. */
    static Home login(String email, String password) {
        LoginRegister screen = loginScreen();
        type(screen, R.id.log_email, email);
        type(screen, R.id.log_pass, password);
        click(screen, R.id.login_btn_con);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen, Home.class);
    }

    static Home newUser(String name) {
        // The account is registered and then logged in again through the login form, so the
        // returned Home runs with a fresh session.
        return login(register(name), PASSWORD);
    }
}
