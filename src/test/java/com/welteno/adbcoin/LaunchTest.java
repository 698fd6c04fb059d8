/*
 * Starts the launcher activity with no extras and checks that it opens with only the login form
 * visible and the register and forgotten-password forms hidden.
 */
package com.welteno.adbcoin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welteno.adbcoin.LoginRegister.LoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheLoginForm() {
        // setup() runs create, start and resume, so the visibility checked is the state after the
        // first resume.
        LoginRegister activity = Robolectric.buildActivity(LoginRegister.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.register_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.forget_view).getVisibility());
    }
}
