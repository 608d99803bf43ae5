/*
 * Tests for the change-password screen, reached from the Me tab's settings while logged in. Each
 * test fills the three password fields and taps submit. It then checks the toast, whether the
 * screen finishes, the login params saved on the device and which password the server accepts
 * afterwards. open() must run before submit(), because submit() reads the screen that open()
 * stores. logsIn() checks a password by logging out and logging in again with its MD5 hash.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.model.LoginBean;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.utils.JsonUtils;
import com.evrilin.student.utils.MD5Utils;
import com.evrilin.student.utils.SPUtils;

import org.junit.Test;

/** Changing the password from Me → 设置 → 修改密码 while logged in. */
public class ChangePasswordActivityTest extends AppTestBase {

    /**
     * Set only by open(); submit() dereferences it, so a test that never calls open() cannot
     * submit.
     */
    private ChangePasswordActivity screen;

    /**
     * Does not log in by itself, so the logged-out test can use it to reach settings without a
     * user.
     */
    private static SettingActivity openSettings() {
        MainActivity main = startOnMeTab();
        mineTab(main).findViewById(R.id.rv_setting).performClick();
        return next(main, SettingActivity.class);
    }

    private void open() {
        // Logging in first matters, since the last test shows the change-password row is hidden
        // without a user.
        login();
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.rv_change_pwd).performClick();
        screen = next(setting, ChangePasswordActivity.class);
    }

    private void submit(String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.et_pwd_old)).setText(old);
        ((EditText) screen.findViewById(R.id.et_pwd_new)).setText(new1);
        ((EditText) screen.findViewById(R.id.et_pwd_new2)).setText(new2);
        screen.findViewById(R.id.btn_submit).performClick();
        // Runs what the click posted to the main thread, so the local validation toasts exist
        // before the next assertion reads latestToast().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logsIn(String password) {
        // Clearing the current user first makes the null check below reflect this login attempt
        // alone, not a user left over from earlier.
        LoginLogic.loginOut();
        LoginLogic.login(PHONE, MD5Utils.toMD5(password), null);
        // A refused login never sets mUserBean, so the wait also ends after three seconds, and the
        // method then returns false.
        long until = System.currentTimeMillis() + 3000;
        waitFor("the login answer", () -> MApplication.mApplication.mUserBean != null || System.currentTimeMillis() > until);
        return MApplication.mApplication.mUserBean != null;
    }

    @Test
    public void newPasswordIsTheOneThatLogsInAndIsSaved() {
        open();
        submit(PASSWORD, "abc789", "abc789");
        waitFor("the change", () -> "密码修改成功".equals(latestToast()));
        assertTrue(screen.isFinishing());

        // The saved "loginparam" preference is JSON of a LoginBean; after a change its password
        // must be the MD5 hash of the new password, not of the old one.
        LoginBean saved = JsonUtils.fromJson(SPUtils.get(screen, "loginparam", "").toString(), LoginBean.class);
        assertEquals(MD5Utils.toMD5("abc789"), saved.password);
        // Each logsIn() call logs out first, so these two checks do not depend on each other's
        // outcome.
        assertFalse(logsIn(PASSWORD));
        assertTrue(logsIn("abc789"));
    }

    @Test
    public void emptyFieldsMismatchAndWrongOldPasswordAreRefused() {
        open();
        submit("", "abc789", "abc789");
        assertEquals("请输入原密码", latestToast());
        // A single space counts as no new password, so the check ignores surrounding whitespace.
        submit(PASSWORD, " ", "abc789");
        assertEquals("请输入新密码", latestToast());
        submit(PASSWORD, "abc789", "");
        assertEquals("请再次输入新密码", latestToast());
        submit(PASSWORD, "abc789", "abc780");
        assertTrue(latestToast(), latestToast().contains("不一致"));
        // A mismatch moves the focus to the repeat field.
        assertTrue(screen.findViewById(R.id.et_pwd_new2).isFocused());

        // A wrong old password passes every local check and is refused only by the server's
        // answer, which comes later; hence the wait instead of a direct assertion.
        submit("wrong", "abc789", "abc789");
        waitFor("the refusal", () -> "原密码错误".equals(latestToast()));
        assertFalse(screen.isFinishing());
        // After all these refusals the original password must still log in.
        assertTrue(logsIn(PASSWORD));
    }

    @Test
    public void settingsOfferNoPasswordChangeWhileLoggedOut() {
        SettingActivity setting = openSettings();
        // The row exists in the layout but is not shown while no user is logged in.
        assertFalse(setting.findViewById(R.id.rv_change_pwd).isShown());
        assertNull(MApplication.mApplication.mUserBean);
    }
}
