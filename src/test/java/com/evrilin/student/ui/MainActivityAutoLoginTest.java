/*
 * Checks the saved-login path at app start. Logging in through the login screen stores the phone
 * and MD5 password as JSON in preferences under loginparam, and sets the push alias to the user
 * id. A later start with the in-memory user cleared logs in again from that entry, fills the Me
 * tab's nickname and unread badge, and opens no login screen. A saved password the server rejects
 * is removed from preferences, and the Me tab stays in its logged-out state.
 */
package com.evrilin.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.model.LoginBean;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.utils.JsonUtils;
import com.evrilin.student.utils.MD5Utils;
import com.evrilin.student.utils.SPUtils;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** A login saved by the login screen logs the student in again when the app starts. */
public class MainActivityAutoLoginTest extends AppTestBase {

    /**
     * The stored login JSON, or an empty string when none is saved.
     */
    private static String savedLogin() {
        return SPUtils.get(MApplication.mApplication, "loginparam", "").toString();
    }

    @Test
    public void savedLoginLogsInAgainAtStartAndTheMeTabShowsTheNickname() {
        // Clears the push alias first, so the later check of 1001 proves this login set it.
        JPushInterface.setAlias(MApplication.mApplication, 0, null);
        MainActivity first = startOnMeTab();
        // Tapping the avatar while logged out opens the login screen.
        first.mineFragment.getView().findViewById(R.id.sdv_img).performClick();
        LoginActivity login = next(first, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login returns to the main screen.
        next(login, MainActivity.class);

        LoginBean saved = JsonUtils.fromJson(savedLogin(), LoginBean.class);
        assertEquals(PHONE, saved.username);
        assertEquals(MD5Utils.toMD5(PASSWORD), saved.password);
        assertEquals("1001", JPushInterface.getAlias());

        // The app starts anew: the user in memory is gone, the saved login stays.
        MApplication.mApplication.mUserBean = null;
        // Clearing both cached beans and the alias mimics a cold start, while preferences keep the
        // saved login.
        MApplication.mApplication.mUnreadMsgBean = null;
        JPushInterface.setAlias(MApplication.mApplication, 0, null);
        MainActivity main = startOnMeTab();
        TextView nickname = main.mineFragment.getView().findViewById(R.id.tv_nickname);
        TextView badge = main.mineFragment.getView().findViewById(R.id.tv_msg_count);
        waitFor("the nickname", () -> "林同学".equals(nickname.getText().toString()));
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);

        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
        assertEquals("1001", JPushInterface.getAlias());
        // No activity was started, so the saved login was enough and the login screen stayed
        // closed.
        assertNull("no login screen", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedLoginTheServerRefusesIsDropped() {
        // Saves the seeded phone with the hash of a password the server does not accept.
        SPUtils.put(MApplication.mApplication, "loginparam",
                JsonUtils.toJson(new LoginBean(PHONE, MD5Utils.toMD5("changed-elsewhere"))));

        MainActivity main = startOnMeTab();
        // Waits on the preference itself, which proves the refused login removed it, not only that
        // no user was set.
        waitFor("the saved login dropped", () -> savedLogin().isEmpty());

        assertNull(MApplication.mApplication.mUserBean);
        assertEquals("点击登录", ((TextView) main.mineFragment.getView().findViewById(R.id.tv_nickname)).getText().toString());
    }
}
