/*
 * Tests logging in from the Me tab against the server. openLoginFromMeTab starts MainActivity
 * without a logged-in user, taps the avatar and returns the LoginActivity that the tap started.
 * typeAndLogin fills in the phone and password fields and presses the login button. With the right
 * password a new MainActivity starts, the login screen finishes and the application's user bean
 * holds the phone number. With a wrong password the server's message is toasted and nothing else
 * changes.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging in from the Me tab against the replacement server. */
public class LoginActivityTest extends AppTestBase {

    private LoginActivity openLoginFromMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // No login() is called first, so the avatar tap leads to the login screen.
        mineTab(main).findViewById(R.id.sdv_img).performClick();
        return next(main, LoginActivity.class);
    }

    private void typeAndLogin(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordLogsInAndOpensMainActivity() {
        LoginActivity login = openLoginFromMeTab();
        typeAndLogin(login, PASSWORD);

        // next fails unless the login screen started a MainActivity.
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, MApplication.mApplication.mUserBean.username);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = openLoginFromMeTab();
        typeAndLogin(login, "wrong");

        // The refusal comes back from the server asynchronously, so the test waits for the toast
        // before it checks that nothing else happened.
        waitFor("the refusal", () -> "密码错误".equals(latestToast()));
        assertFalse(login.isFinishing());
        // No screen may have been started, and the user bean must stay null, which is its value
        // while no one is logged in.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertEquals(null, MApplication.mApplication.mUserBean);
    }
}
