package com.evrilin.student.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.activity.MessageActivity;
import com.evrilin.student.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The unread count that MainActivity loads and the Me tab's badge shows. */
public class MineFragmentUnreadTest extends AppTestBase {

    private ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
        return controller;
    }

    private static TextView badge(MainActivity main) {
        return main.findViewById(R.id.tv_msg_count);
    }

    @Test
    public void loggedInTheMeTabBadgeShowsTheServersUnreadTotal() {
        login();
        MainActivity main = meTab().get();

        waitFor("the badge", () -> badge(main).getVisibility() == View.VISIBLE);
        // seed: 2 unread notices, 4 unread personal messages
        assertEquals("6", badge(main).getText().toString());
        assertEquals(2, MApplication.mApplication.mUnreadMsgBean.unreadSystemMsgCount);
        assertEquals(4, MApplication.mApplication.mUnreadMsgBean.unreadPersonalMsgCount);
    }

    @Test
    public void theBadgeHidesAtZeroAndWhenLoggedOut() throws Exception {
        ActivityController<MainActivity> controller = meTab();
        MainActivity main = controller.get();
        waitFor("the screen to settle", () -> true);
        assertEquals(View.GONE, badge(main).getVisibility());
        assertNull(MApplication.mApplication.mUnreadMsgBean);

        login();
        controller.pause().resume();
        waitFor("the badge", () -> badge(main).getVisibility() == View.VISIBLE);

        // reading both tabs of the message centre brings the count to 0
        main.findViewById(R.id.img_msg).performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        waitFor("the notices", () -> messages.findViewById(R.id.redPointLeft).getVisibility() == View.GONE);
        messages.findViewById(R.id.tv_tab_right).performClick();
        waitFor("the messages", () -> messages.findViewById(R.id.redPointRight).getVisibility() == View.GONE);
        controller.pause().resume();
        assertEquals(View.GONE, badge(main).getVisibility());
        waitFor("the count from the server", () -> MApplication.mApplication.mUnreadMsgBean.unreadMsgCount == 0);
        assertEquals(View.GONE, badge(main).getVisibility());

        // a new message shows again; logging out hides it
        server.reset();
        controller.pause().resume();
        waitFor("the badge", () -> badge(main).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rv_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.rv_login_out).performClick();
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the logout", () -> MApplication.mApplication.mUserBean == null);
        controller.pause().resume();
        assertEquals(View.GONE, badge(main).getVisibility());
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
