/*
 * Tests for recovering a forgotten password. The test opens the login screen, taps its
 * find-password link, and builds FindPasswordActivity from the intent started for a result, so
 * that the result can be handed back to the login screen. Clicks are followed by a main-looper
 * idle, and codes are fetched from the server the way the app asks for them. The get-code button
 * runs a one-minute countdown on another thread. That is why @After destroys the screen and waits
 * for the button to be enabled again before the next test.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.utils.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** Finding a forgotten password from the login screen with a code the server sends. */
public class FindPasswordActivityTest extends AppTestBase {

    private static final String NEW_PASSWORD = "654321";

    private LoginActivity login;
    private ActivityController<FindPasswordActivity> findScreen;
    private FindPasswordActivity find;
    /**
     * Kept to pair the find screen's result with the request when feeding it back to the login
     * screen.
     */
    private Intent findIntent;

    private void openFromLoginScreen() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        login.findViewById(R.id.tv_find_pwd).performClick();
        findIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FindPasswordActivity.class.getName(), findIntent.getComponent().getClassName());
        findScreen = Robolectric.buildActivity(FindPasswordActivity.class, findIntent).setup();
        find = findScreen.get();
    }

    private void type(int id, String text) {
        ((EditText) find.findViewById(id)).setText(text);
    }

    /** A tap, and the frame after it (ButterKnife takes one click a frame). */
    private void click(int id) {
        find.findViewById(id).performClick();
        // Running the posted frame lets the next click register, and lets any local validation
        // toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code texted to the phone: the server sends the latest one issued, asked for as the app does. */
    private static String codeTextedTo(String phone) {
        HashMap<String, Object> map = ApiService.getDefaultPostValues();
        map.put("phone", phone);
        map.put("type", 1);
        // Blocks until the first response arrives and returns the code it carries.
        return ApiService.getInstance().getVerifyCode(map).toBlocking().first().data.code;
    }

    /** The countdown posts to the screen from its own thread for a minute: leaving the screen ends it. */
    @After
    public void endCountdown() {
        // The button is looked up before destroying, since the view is still wanted for the wait
        // after.
        Button getCode = find.findViewById(R.id.btn_get_code);
        findScreen.destroy();
        waitFor("the countdown to end", getCode::isEnabled);
    }

    private int secondsLeft() {
        // Strips the suffix from the button's countdown text: "55秒后重新获取" gives 55.
        return Integer.parseInt(((Button) find.findViewById(R.id.btn_get_code)).getText().toString().replace("秒后重新获取", ""));
    }

    @Test
    public void rightCodeSetsTheNewPasswordAndGoesOnToMainActivity() {
        openFromLoginScreen();
        type(R.id.et_phone, PHONE);
        click(R.id.btn_get_code);
        waitFor("the code sent", () -> "验证码获取成功".equals(latestToast()));
        String code = codeTextedTo(PHONE);

        type(R.id.et_code, code);
        type(R.id.et_password, NEW_PASSWORD);
        click(R.id.btn_login);
        waitFor("the screen to close", find::isFinishing);
        // A correct code both resets the password and logs in as the user with that phone number.
        assertEquals(PHONE, MApplication.mApplication.mUserBean.username);

        // The login screen reacts to the find screen's result code and intent by starting
        // MainActivity and finishing itself.
        shadowOf(login).receiveResult(findIntent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());

        LoginLogic.loginOut();
        // The new password now logs in, so the reset reached the server.
        LoginLogic.login(PHONE, MD5Utils.toMD5(NEW_PASSWORD), null);
        waitFor("login with the new password", () -> MApplication.mApplication.mUserBean != null);
    }

    @Test
    public void emptyPhoneIsRefusedAndTheCountdownHoldsTheButton() throws InterruptedException {
        openFromLoginScreen();
        Button getCode = find.findViewById(R.id.btn_get_code);
        // With no phone number the request is refused locally, and the button stays enabled with
        // no countdown.
        click(R.id.btn_get_code);
        assertEquals("请输入手机号", latestToast());
        assertTrue(getCode.isEnabled());

        type(R.id.et_phone, PHONE);
        click(R.id.btn_get_code);
        // The button text becomes the seconds left, and the button stays disabled while counting.
        waitFor("the countdown", () -> getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());

        // The sleep covers most of the minute; waitFor covers the rest until the button is enabled
        // again and its text is restored.
        Thread.sleep(57_000); // the minute passes
        waitFor("the countdown to end", getCode::isEnabled);
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void aSecondScreensCountdownCountsOnlyItsOwnSeconds() {
        openFromLoginScreen();
        ActivityController<FindPasswordActivity> first = findScreen;
        type(R.id.et_phone, PHONE);
        click(R.id.btn_get_code);
        waitFor("the first countdown", () -> !find.findViewById(R.id.btn_get_code).isEnabled());
        // Finishing does not destroy the first screen, so its countdown thread keeps running while
        // the second one counts.
        first.get().finish(); // back to the login screen, which opens the screen again

        openFromLoginScreen();
        type(R.id.et_phone, PHONE);
        click(R.id.btn_get_code);
        waitFor("the second countdown", () -> !find.findViewById(R.id.btn_get_code).isEnabled());
        long start = System.currentTimeMillis();
        // Going from about 60 down to 55 must take at least four real seconds; ticks from the
        // first countdown reaching this screen would make it fall faster.
        waitFor("five seconds counted", () -> secondsLeft() <= 55);
        assertTrue(System.currentTimeMillis() - start >= 4_000);
        // The first screen is destroyed here, because @After ends only the second one, held in
        // findScreen.
        first.destroy();
    }

    @Test
    public void wrongCodeAndMissingFieldsAreRefused() {
        openFromLoginScreen();
        click(R.id.btn_login);
        // The checks run in order: phone, then password, then code, and each empty field is
        // refused with its own toast.
        assertEquals("请输入用户名", latestToast());
        type(R.id.et_phone, PHONE);
        click(R.id.btn_login);
        assertEquals("请输入密码", latestToast());
        type(R.id.et_password, NEW_PASSWORD);
        click(R.id.btn_login);
        assertEquals("请输入验证码", latestToast());

        // Chooses a six-digit code that differs from the one the server issued.
        String wrong = codeTextedTo(PHONE).equals("111111") ? "222222" : "111111";
        type(R.id.et_code, wrong);
        click(R.id.btn_login);
        waitFor("the refusal", () -> "验证码错误".equals(latestToast()));
        assertFalse(find.isFinishing());
        // A refused code leaves no user logged in.
        assertNull(MApplication.mApplication.mUserBean);

        // The old password must still log in, so the refused code changed nothing.
        LoginLogic.login(PHONE, MD5Utils.toMD5(PASSWORD), null);
        waitFor("the old password still logs in", () -> MApplication.mApplication.mUserBean != null);
    }
}
