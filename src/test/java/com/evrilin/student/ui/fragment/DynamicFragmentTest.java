package com.evrilin.student.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.Conf;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.activity.DynamicDetailActivity;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.ui.activity.SettingActivity;
import com.evrilin.student.ui.adapter.SimpleImageAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/** The posts tab: login prompt, the list after login or logout, paging, praise and row taps. */
public class DynamicFragmentTest extends AppTestBase {

    private MainActivity main;

    private View feed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        return tab(main, DynamicFragment.class);
    }

    @Test
    public void loggedOutPromptOpensLoginAndLoginOrLogoutSwapsPromptAndList() throws Exception {
        View feed = feed();
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.fl_not_login).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.refreshLayout).getVisibility());

        feed.findViewById(R.id.tv_not_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();

        waitFor("page 1 of the feed", () -> rv.getAdapter().getItemCount() == 5);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, feed.findViewById(R.id.fl_not_login).getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.refreshLayout).getVisibility());
        View newest = row(rv, 0);
        assertEquals("周末加开科目三夜间灯光练习，需要的同学报名", text(newest, R.id.tv_content));
        assertEquals("王教练", text(newest, R.id.tv_nickname));
        RecyclerView comments = newest.findViewById(R.id.rcv_comment);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("报名！", text(row(comments, 0), R.id.tv_content));
        RecyclerView images = row(rv, 1).findViewById(R.id.rcv_img);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(3, images.getAdapter().getItemCount());
        String thumbnail = ((SimpleImageAdapter) images.getAdapter()).getItem(0) + Conf.QiNiu_Image_Style_Of_Small;
        assertNotNull(thumbnail, ImageIO.read(new ByteArrayInputStream(download(thumbnail))));
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.rcv_img).getVisibility());

        // log out from the Me tab's settings
        main.findViewById(R.id.rv_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.rv_login_out).performClick();
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the prompt", () -> feed.findViewById(R.id.fl_not_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feed.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void pagesByPageAndSize() throws Exception {
        for (int i = 1; i <= 7; i++) {
            assertTrue(api("Dynamic/Add", "userId=1002&content=more" + i).get("result").getAsBoolean());
        }
        login();
        View feed = feed();
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("more7", text(row(rv, 0), R.id.tv_content));
        row(rv, 9);
        pullUp(feed.findViewById(R.id.refreshLayout));
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("雨天练车，大家注意安全", text(row(rv, 10), R.id.tv_content));
        assertEquals("今天科目二练了倒车入库，终于找到感觉了！", text(row(rv, 11), R.id.tv_content));
    }

    @Test
    public void praiseFromARowCountsOnceAndARowTapOpensTheDetail() throws Exception {
        login();
        View feed = feed();
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        waitFor("the feed", () -> rv.getAdapter().getItemCount() == 5);
        TextView praise = row(rv, 4).findViewById(R.id.tv_praise); // post 201, praised by two others
        assertEquals("2", praise.getText().toString());
        praise.performClick();
        waitFor("the praise", () -> "3".equals(praise.getText().toString()));
        praise.performClick();
        waitFor("the refusal", () -> "已点过赞".equals(latestToast()));
        assertEquals("3", praise.getText().toString());
        JsonObject post = api("Dynamic/getDynamicComment", "dynamicId=201&userId=1001").getAsJsonObject("data").getAsJsonObject("dynamic");
        assertEquals(3, post.get("praiseCount").getAsInt());
        TextView praisedBefore = row(rv, 3).findViewById(R.id.tv_praise); // post 203, praised by this user
        ShadowToast.reset();
        praisedBefore.performClick();
        assertEquals("已点过赞", latestToast());
        assertEquals("1", praisedBefore.getText().toString());

        row(rv, 1).performClick();
        DynamicDetailActivity detail = next(main, DynamicDetailActivity.class);
        assertEquals("204", detail.getIntent().getStringExtra("id"));
    }
}
