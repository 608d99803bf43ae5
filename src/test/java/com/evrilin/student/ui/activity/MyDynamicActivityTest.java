/*
 * Tests the screen listing the logged-in user's own posts. Posts are added through the API first,
 * then the screen is opened from the Me tab. The tests check newest-first order, the date label
 * shown only on the first post of each day, opening the detail screen with the post's id, a
 * confirmed delete that reloads the list and the server data, and paging by lastTime.
 * openFromMeTab logs in, starts MainActivity and returns the screen opened by the Me tab's entry.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Me → 我的动态: the user's posts by lastTime, a date label per day, detail and delete. */
public class MyDynamicActivityTest extends AppTestBase {

    private static MyDynamicActivity openFromMeTab() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_my_dynamic).performClick();
        return next(main, MyDynamicActivity.class);
    }

    @Test
    public void postsByDayOpenTheDetailAndAConfirmedDeleteReloads() throws Exception {
        // The id of the first added post is kept so the detail screen's "id" extra can be compared
        // with it.
        String id1 = api("Dynamic/Add", "userId=1001&content=today1").getAsJsonObject("data").get("_id").getAsString();
        api("Dynamic/Add", "userId=1001&content=today2");
        MyDynamicActivity mine = openFromMeTab();
        RecyclerView rv = mine.findViewById(R.id.recyclerview);
        // Two added posts plus two seeded ones gives four rows.
        waitFor("my posts", () -> rv.getAdapter().getItemCount() == 4);

        // today2 was added last, so it comes first in the newest-first order.
        assertEquals("today2", text(row(rv, 0), R.id.tv_content));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_date).getVisibility());
        // INVISIBLE rather than GONE keeps the label's space, so same-day rows stay aligned with
        // the first row of their day.
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById(R.id.tv_date).getVisibility()); // same day
        View older = row(rv, 2);
        assertEquals("科目一考了95分，顺利通过～", text(older, R.id.tv_content));
        assertEquals(View.VISIBLE, older.findViewById(R.id.tv_date).getVisibility());
        assertEquals("0812月", text(older, R.id.tv_date));
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.tv_date).getVisibility());

        // Row 1 is today1, whose id was kept above.
        row(rv, 1).performClick();
        assertEquals(id1, next(mine, DynamicDetailActivity.class).getIntent().getStringExtra("id"));

        // Row 2 is the seeded post with id 202, which the server check below must no longer
        // return.
        row(rv, 2).findViewById(R.id.tv_delete).performClick();
        // tv_top is the dialog button that confirms the delete.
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
        // Ten added posts plus two seeded ones gives twelve. The first page holds 10, with p1, the
        // oldest added post, at index 9. The second page brings the two seeded posts, which are
        // older than every added one.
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
