/*
 * Drives the right tab of the my-comments screen under Robolectric for a logged-in user with
 * seeded comments. openRightTab logs in, opens the screen through MainActivity's tv_my_comment,
 * taps tv_tab_right, and waits until rightTab finds a visible MyDynamicCommentFragment with a
 * view. It stores the screen in the comments field, which rightTab reads. The tests check the row
 * order, opening a post, a confirmed delete seen both in the list and through the API, and loading
 * a second page by pulling up.
 */
package com.evrilin.student.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.activity.DynamicDetailActivity;
import com.evrilin.student.ui.activity.MyCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Me → 我的评论, right tab: the user's comments on posts by lastTime, open the post, delete. */
public class MyDynamicCommentFragmentTest extends AppTestBase {

    /**
     * Set by openRightTab or by the recreate case. rightTab searches this activity's fragments, so
     * it must be set before rightTab is called.
     */
    private MyCommentActivity comments;

    private RecyclerView openRightTab() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_my_comment).performClick();
        comments = next(main, MyCommentActivity.class);
        comments.findViewById(R.id.tv_tab_right).performClick();
        // The fragment and its view may not exist right after the click, so the wait checks both
        // before the RecyclerView is looked up.
        waitFor("the right tab", () -> rightTab() != null && rightTab().getView() != null);
        return rightTab().getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void aRecreatedScreenSwitchesItsOwnTwoTabs() {
        login();
        // The activity is recreated before the tab switch. The wait passes only when exactly one
        // fragment is visible and it is the one rightTab finds.
        comments = Robolectric.buildActivity(MyCommentActivity.class).setup().recreate().get();
        comments.findViewById(R.id.tv_tab_right).performClick();
        waitFor("the right tab alone", () -> {
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : comments.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown.add(f);
            return shown.size() == 1 && shown.get(0) == rightTab();
        });
    }

    private Fragment rightTab() {
        for (Fragment f : comments.getSupportFragmentManager().getFragments()) {
            // Only a visible instance counts, so this returns the tab actually shown, or null
            // before it appears.
            if (f instanceof MyDynamicCommentFragment && f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void myCommentsOpenTheirPostAndAConfirmedDeleteRemovesOne() throws Exception {
        RecyclerView rv = openRightTab();
        // The user's three seeded comments, in adapter order from row 0.
        waitFor("my comments", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals("报名！", text(row(rv, 0), R.id.tv_content));
        assertEquals("下雨天记得开雾灯", text(row(rv, 1), R.id.tv_content));
        assertEquals("陈同学：雨天练车，大家注意安全", text(row(rv, 1), R.id.tv_title));
        assertEquals("回复 陈同学: 看右后视镜的库角就行", text(row(rv, 2), R.id.tv_content));

        row(rv, 1).performClick();
        // Tapping row 1 opens the detail of the post it belongs to, with the post passed as the id
        // extra.
        assertEquals("203", next(comments, DynamicDetailActivity.class).getIntent().getStringExtra("id"));

        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        // tv_top is the confirming button of the delete dialog; the row goes only after it is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        waitFor("the row to go", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", latestToast());
        assertEquals("下雨天记得开雾灯", text(row(rv, 0), R.id.tv_content));
        // The server must agree: the user's list drops to 2, and post 205, whose only comment was
        // row 0, has none left.
        assertEquals(2, api("Dynamic/getMyDynamicCommentList", "userId=1001").getAsJsonArray("data").size());
        assertEquals(0, api("Dynamic/getDynamicComment", "dynamicId=205").getAsJsonObject("data")
                .getAsJsonArray("comment").size());
    }

    @Test
    public void pagesByLastTime() throws Exception {
        // Ten new comments on post 204 are newer than the three seeded ones. They fill the first
        // page of 10, newest (c10) first and c1 last.
        for (int i = 1; i <= 10; i++) {
            api("Dynamic/Comment", "userId=1001&dynamicId=204&content=c" + i);
        }
        RecyclerView rv = openRightTab();
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("c10", text(row(rv, 0), R.id.tv_content));
        assertEquals("c1", text(row(rv, 9), R.id.tv_content));
        // Pulling up on the RecyclerView's parent loads the next page, which holds the three older
        // seeded comments. The count reaches 13, and row 10 is what was row 0 before.
        pullUp((View) rv.getParent());
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13);
        assertEquals("报名！", text(row(rv, 10), R.id.tv_content));
        assertEquals("回复 陈同学: 看右后视镜的库角就行", text(row(rv, 12), R.id.tv_content));
    }
}
