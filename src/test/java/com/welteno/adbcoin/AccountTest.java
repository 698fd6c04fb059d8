/*
 * Runs the login screen under Robolectric through helpers statically imported from Screens. The
 * tests register and log in, reset a forgotten password with the code that backend().codes holds
 * for the email, and check each form's validation messages in the order the form checks its
 * fields. Results are read back from the "session" preferences through Sessions, and from dialog
 * titles, view visibility and started activities.
 */
package com.welteno.adbcoin;

import static com.welteno.adbcoin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welteno.adbcoin.LoginRegister.LoginRegister;
import com.welteno.adbcoin.Sessions.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registerAndLogInEachStoreTheUserAndOpenHome() {
        String email = register("Alice");
        Sessions session = new Sessions(RuntimeEnvironment.getApplication());
        int id = session.getLoginData().getId();
        assertTrue(id > 0);
        // The wallet stored at registration must be 42 characters long.
        assertEquals(42, session.getLoginData().getWallet().length());

        // Clearing the same "session" file that Sessions uses, with a synchronous commit, ensures
        // the id read after login was written by the login itself and not left over from
        // registration.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit();
        login(email, PASSWORD);
        assertEquals(id, session.getLoginData().getId());
        assertEquals(42, session.getLoginData().getWallet().length());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String email = register("Bob");
        LoginRegister screen = loginScreen();
        type(screen, R.id.log_email, email);
        type(screen, R.id.log_pass, "wrong");
        click(screen, R.id.login_btn_con);
        waitForDialog("Wrong email or password.");
        // A failed login must not start any activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCode() {
        String email = register("Carol");
        LoginRegister screen = loginScreen();
        askForCode(screen, email);
        waitUntil(() -> screen.findViewById(R.id.forget_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.login_view).getVisibility());
        // Once the code is requested, the local session holds no code; the test takes it from
        // backend().codes instead.
        assertEquals("", new Sessions(screen).getOneTimeCode(true));
        String code = backend().codes.get(email);
        assertEquals(6, code.length());

        // Picks a code certain to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(screen, R.id.for_otp, code.equals("000000") ? "111111" : "000000");
        type(screen, R.id.for_pass, "newsecret");
        type(screen, R.id.for_re_pass, "newsecret");
        click(screen, R.id.for_reset);
        waitForDialog("Code does not match.");
        type(screen, R.id.for_otp, code);
        click(screen, R.id.for_reset);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        // Confirming the success dialog is what brings back the login view, which is checked next,
        // before logging in with the new password.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_view).getVisibility());
        login(email, "newsecret");
    }

    @Test
    public void eachFormChecksItsFieldsBeforeSending() {
        LoginRegister screen = loginScreen();
        click(screen, R.id.login_btn_con);
        assertEquals("Enter Your Valid Email Address", dialogTitle());
        type(screen, R.id.log_email, "dan@example.com");
        click(screen, R.id.login_btn_con);
        assertEquals("Enter Your Password", dialogTitle());

        click(screen, R.id.log_register);
        // Each row fills name, email, password and re-password and gives the expected title; each
        // row fixes the previous row's problem, so the rows follow the order in which the form
        // checks its fields.
        String[][] register = {
                {"", "dan@example.com", "a", "a", "Enter Your Full Name"},
                {"Dan", "dan@example", "a", "a", "Enter Your Valid Email Address"},
                {"Dan", "dan@example.com", "", "a", "Enter Password"},
                {"Dan", "dan@example.com", "a", "", "Enter Re-Password"},
                {"Dan", "dan@example.com", "a", "b", "Password and Re-Password does not match."}};
        for (String[] row : register) {
            type(screen, R.id.reg_name, row[0]);
            type(screen, R.id.reg_email, row[1]);
            type(screen, R.id.reg_pass, row[2]);
            type(screen, R.id.reg_re_pass, row[3]);
            click(screen, R.id.register_btn_con);
            assertEquals(row[4], dialogTitle());
        }

        // Stores "123456" with the current time, so among the reset rows only the last one's
        // "654321" fails the match, and the expiry check can't fire yet.
        new Sessions(screen).setOneTimeCode("123456", "dan@example.com");
        String[][] reset = {
                {"", "a", "a", "Enter OTP Code"},
                {"123456", "", "a", "Enter Your New Password"},
                {"123456", "a", "", "Enter Your New Re-Password"},
                {"123456", "a", "b", "Password and Re-Password does not match."},
                {"654321", "a", "a", "Code dose not match."}};
        for (String[] row : reset) {
            type(screen, R.id.for_otp, row[0]);
            type(screen, R.id.for_pass, row[1]);
            type(screen, R.id.for_re_pass, row[2]);
            click(screen, R.id.for_reset);
            assertEquals(row[3], dialogTitle());
        }
        // A code stored more than five minutes ago has expired.
        screen.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("code_date", String.valueOf(System.currentTimeMillis() - 5 * 60 * 1000 - 1000)).commit();
        // The date written just above is 5*60*1000+1000 = 301000 ms before now, one second past
        // the limit, so even the matching code is refused as expired.
        type(screen, R.id.for_otp, "123456");
        click(screen, R.id.for_reset);
        assertEquals("Code Date Expired.", dialogTitle());
        // No step of this test may start an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCodeIsRefusedForAnUnknownEmail() {
        LoginRegister screen = loginScreen();
        askForCode(screen, "nobody@example.com");
        waitForDialog("No account uses this email.");
        // The reset view stays hidden when the code is refused.
        assertEquals(View.GONE, screen.findViewById(R.id.forget_view).getVisibility());
    }

    /**
     * Opens the forgotten-password dialog, puts the email in its v_p_phone field and presses its
     * add button; each caller waits for the outcome itself.
     */
    private static void askForCode(LoginRegister screen, String email) {
        click(screen, R.id.forgotten_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.v_p_phone)).setText(email);
        dialog.findViewById(R.id.v_p_add_btn).performClick();
    }
}
