package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Me → 我的动态: the user's posts by lastTime, a date label per day, detail and delete. */
public class MyDynamicActivityTest extends AppTestBase {

    private static MyDynamicActivity openFromMeTab() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_my_dynamic).performClick();
        return next(main, MyDynamicActivity.class);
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
    public void postsByDayOpenTheDetailAndAConfirmedDeleteReloads() throws Exception {
        String id1 = api("Dynamic/Add", "userId=1001&content=today1").getAsJsonObject("data").get("_id").getAsString();
        api("Dynamic/Add", "userId=1001&content=today2");
        MyDynamicActivity mine = openFromMeTab();
        RecyclerView rv = mine.findViewById(R.id.recyclerview);
        waitFor("my posts", () -> rv.getAdapter().getItemCount() == 4);

        assertEquals("today2", text(row(rv, 0), R.id.tv_content));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById(R.id.tv_date).getVisibility()); // same day
        View older = row(rv, 2);
        assertEquals("科目一考了95分，顺利通过～", text(older, R.id.tv_content));
        assertEquals(View.VISIBLE, older.findViewById(R.id.tv_date).getVisibility());
        assertEquals("0812月", text(older, R.id.tv_date));
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.tv_date).getVisibility());

        row(rv, 1).performClick();
        assertEquals(id1, next(mine, DynamicDetailActivity.class).getIntent().getStringExtra("id"));

        row(rv, 2).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        waitFor("the reloaded list", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals("删除成功", latestToast());
        assertEquals("今天科目二练了倒车入库，终于找到感觉了！", text(row(rv, 2), R.id.tv_content));
        JsonArray left = api("Dynamic/getMyDynamicList", "userId=1001").getAsJsonArray("data");
        assertEquals(3, left.size());
        for (int i = 0; i < 3; i++) {
            assertFalse(left.get(i).getAsJsonObject().get("_id").getAsInt() == 202);
        }
    }

    @Test
    public void pagesByLastTime() throws Exception {
        for (int i = 1; i <= 10; i++) {
            api("Dynamic/Add", "userId=1001&content=p" + i);
        }
        MyDynamicActivity mine = openFromMeTab();
        RecyclerView rv = mine.findViewById(R.id.recyclerview);
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("p1", text(row(rv, 9), R.id.tv_content));
        pullUp(mine.findViewById(R.id.refreshLayout));
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("科目一考了95分，顺利通过～", text(row(rv, 10), R.id.tv_content));
        assertEquals("今天科目二练了倒车入库，终于找到感觉了！", text(row(rv, 11), R.id.tv_content));
    }
}
