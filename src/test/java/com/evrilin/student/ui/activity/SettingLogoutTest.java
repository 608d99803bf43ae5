/*
 * Tests logging out from the settings screen. After a login the main screen is built, and its
 * posts tab and Me tab are used. askToLogOut taps the log-out entry and returns the confirm dialog
 * once it shows. Cancelling must leave the session, the stored login parameters and the log-out
 * area untouched. Confirming must clear them and switch the posts tab to its login prompt, and
 * after a pause and resume the Me tab shows the logged-out label.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.fragment.DynamicFragment;
import com.evrilin.student.ui.fragment.MineFragment;
import com.evrilin.student.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from Me → 设置 → 退出登录, confirmed or cancelled. */
public class SettingLogoutTest extends AppTestBase {

    /**
     * The dialog may not be the latest one right after the tap, so this waits for it and checks
     * its message before returning it.
     */
    private static AlertDialog askToLogOut(SettingActivity setting) {
        setting.findViewById(R.id.rv_login_out).performClick();
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void cancelKeepsTheSessionAndOkLogsOut() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        // The posts tab's view is kept to watch it change after the logout; while logged in its
        // login prompt is hidden.
        View posts = tab(main, DynamicFragment.class);
        assertEquals(View.GONE, posts.findViewById(R.id.fl_not_login).getVisibility());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        tab(main, MineFragment.class).findViewById(R.id.rv_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);

        // Cancel keeps the user in memory and the saved loginparam preference, and the log-out
        // area stays visible.
        askToLogOut(setting).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(MApplication.mApplication.mUserBean);
        assertTrue(SPUtils.contains(setting, "loginparam"));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_login).getVisibility());

        askToLogOut(setting).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming updates the posts tab that is still open, so the test waits for its login
        // prompt to show.
        waitFor("the posts tab's login prompt", () -> posts.findViewById(R.id.fl_not_login).getVisibility() == View.VISIBLE);
        assertEquals("已退出登录", latestToast());
        assertNull(MApplication.mApplication.mUserBean);
        // Logging out also removes the saved login parameters and hides the post list.
        assertFalse(SPUtils.contains(setting, "loginparam"));
        assertEquals(View.GONE, setting.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, posts.findViewById(R.id.refreshLayout).getVisibility());

        // Back on the Me tab.
        controller.pause().resume();
        // After the resume the Me tab shows the login prompt text in place of the nickname.
        assertEquals("点击登录", ((TextView) tab(main, MineFragment.class).findViewById(R.id.tv_nickname)).getText().toString());
    }
}
