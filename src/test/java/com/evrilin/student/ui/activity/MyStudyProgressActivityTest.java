/*
 * Checks that the study-progress screen, opened from the Me tab after a login, lists the student's
 * five progress entries with the newest first. Each row must show its text and a visible remark,
 * and only the top entry's dot may use the orange shape.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Me → 学车进度: the student's progress log. */
@Config(qualifiers = "w360dp-h1600dp")
public class MyStudyProgressActivityTest extends AppTestBase {

    @Test
    public void showsTheProgressLogNewestFirstWithTheNewestMarked() {
        login();
        MyStudyProgressActivity activity = openFromMeTab(R.id.rv_progress, MyStudyProgressActivity.class);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list fills asynchronously, so the test waits for exactly five laid-out child rows
        // before reading them; the tall screen qualifier leaves room for all five at once.
        waitFor("the log", () -> list.getChildCount() == 5);
        String[] logs = {"开始科目三培训", "科目二考试通过", "开始科目二培训", "科目一考试通过", "报名成功"};
        String[] remarks = {"教练：李教练", "补考通过", "教练：王教练", "95分", "欢迎加入"};
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            assertEquals(logs[i], text(row, R.id.tv_content));
            assertEquals(remarks[i], text(row, R.id.tv_remark));
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_remark).getVisibility());
            // Index 0 is the newest entry and must get the orange dot, while rows 1 to 4 must get
            // the grey one; the drawable is identified by the resource id it was created from.
            assertEquals(i == 0 ? R.drawable.shape_sr4_color_orange : R.drawable.shape_sr4_color_grey_c,
                    shadowOf(row.findViewById(R.id.view_point).getBackground()).getCreatedFromResId());
        }
        // Only the newest row's time is checked.
        assertEquals("2026-12-10 08:00", text(list.getChildAt(0), R.id.tv_time));
    }
}
