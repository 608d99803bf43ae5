/*
 * Tests the exam history opened from the Me tab. It checks that each of the five seeded exams
 * shows its subject, its time and the icon for its state, newest first. The tall-screen qualifier
 * lays out all five rows so they can be read by child index.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Me → 考试记录: the student's exams with their states. */
@Config(qualifiers = "w360dp-h1600dp")
public class MyExamHistoryActivityTest extends AppTestBase {

    @Test
    public void showsEachExamWithTheIconOfItsState() {
        login();
        MyExamHistoryActivity activity = openFromMeTab(R.id.rv_exam, MyExamHistoryActivity.class);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Rows are bound asynchronously, so the test waits until all five are laid out.
        waitFor("the exams", () -> list.getChildCount() == 5);
        // newest first: entered, passed, cancelled, failed, passed
        String[] subjects = {"科目三", "科目二", "科目二", "科目二", "科目一"};
        String[] times = {"2026-12-15 09:00", "2026-12-09 09:00", "2026-12-02 09:00", "2026-11-25 09:00", "2026-10-28 09:00"};
        // The icons follow the states in the order given in the comment above; both passed exams
        // share one icon.
        int[] icons = {R.mipmap.icon_exam_has_enter, R.mipmap.icon_exam_result_pass, R.mipmap.icon_exam_has_cancel,
                R.mipmap.icon_exam_result_not_pass, R.mipmap.icon_exam_result_pass};
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            assertEquals(subjects[i], ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(times[i], ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
            ImageView result = row.findViewById(R.id.img_result);
            // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
            // checked by resource id rather than by its pixels.
            assertEquals("row " + i, icons[i], shadowOf(result.getDrawable()).getCreatedFromResId());
        }
    }
}
