package com.evrilin.student.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Me tab while nobody is logged in, and the login screen its rows lead to. */
public class MineFragmentTest extends AppTestBase {

    private static final int[] GUARDED_ROWS = {R.id.img_msg, R.id.tv_my_collection, R.id.tv_my_comment,
            R.id.tv_my_dynamic, R.id.tv_my_recommend, R.id.rv_exam, R.id.rv_test, R.id.rv_progress,
            R.id.rv_training_record, R.id.rv_study_note, R.id.rv_feedback};

    @Test
    public void loggedOutMeTabAsksForLoginOnEveryGuardedRow() {
        MainActivity main = startOnMeTab();
        View me = mineTab(main);
        waitFor("the Me tab", () -> me.findViewById(R.id.tv_nickname).isShown());

        assertEquals("点击登录", ((TextView) me.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.tv_msg_count).getVisibility());

        for (int row : GUARDED_ROWS) {
            ShadowToast.reset();
            me.findViewById(row).performClick();
            next(main, LoginActivity.class);
            assertEquals(main.getResources().getResourceEntryName(row), "请先登录", latestToast());
        }
    }

    @Test
    public void loginScreenRefusesEmptyFieldsAndSendsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        mineTab(main).findViewById(R.id.sdv_img).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", latestToast());

        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", latestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText("  ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", latestToast());

        // Nothing went to the server: no answer replaces the toast, nobody is logged in.
        long until = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > until);
        assertEquals("请输入密码", latestToast());
        assertNull(MApplication.mApplication.mUserBean);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
