/*
 * Tests the collection screen opened from the Me tab. It checks that the three seeded articles are
 * listed in order, and that tapping the collect counter on one of them makes the reloaded list
 * drop that article.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;

import org.junit.Test;

import java.util.List;

/** Me → 我的收藏: the student's collected articles; un-collecting one drops it from the list. */
public class MyCollectionActivityTest extends AppTestBase {

    @Test
    public void showsTheCollectedArticlesAndUncollectingOneRemovesIt() {
        login();
        MyCollectionActivity collection = openFromMeTab(R.id.tv_my_collection, MyCollectionActivity.class);

        RecyclerView list = collection.findViewById(R.id.recyclerview);
        // Items arrive asynchronously, so the test waits until three rows are laid out.
        waitFor("the collection", () -> list.getChildCount() == 3);
        assertEquals(List.of("曲线行驶不压线的技巧", "新手上路：起步前的五项检查", "雨天行车要注意的几件事"), titles(list));
        // The refresh header's animation is allowed to finish (translation back to 0) before the
        // tap, so the click is not taken during a moving refresh.
        waitFor("the refresh over", () -> list.getTranslationY() == 0);

        TextView collect = list.getChildAt(1).findViewById(R.id.tv_collect);
        // The middle article shows a collect count of "1" before it is un-collected.
        assertEquals("1", collect.getText().toString());
        collect.performClick();
        // The list is refetched after the tap; going from three rows to two shows the article was
        // removed on the server.
        waitFor("the refreshed collection", () -> list.getChildCount() == 2);
        assertEquals(List.of("曲线行驶不压线的技巧", "雨天行车要注意的几件事"), titles(list));
    }
}
