package com.evrilin.student.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.activity.DynamicDetailActivity;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.ui.activity.SettingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The posts tab: login prompt, the list after login or logout, paging, praise and row taps. */
public class DynamicFragmentTest extends AppTestBase {

    private MainActivity main;

    private View feed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
                return f.getView();
            }
        }
        throw new AssertionError("no DynamicFragment");
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A form POST to the replacement server, its JSON answer. */
    private static JsonObject api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A finger pulling the list up at its end, once the refresh before has ended. */
    private static void pullUp(View layout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y - Math.min(i, 10) * 40, 0));
        }
    }

    @Test
    public void loggedOutPromptOpensLoginAndLoginOrLogoutSwapsPromptAndList() {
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
