/*
 * Tests the mock-exam scores screen, where each of four subject tabs shows that subject's two
 * seeded scores. TABS, SUBJECTS and SCORES line up by index. assertShows waits until the shown
 * list holds only the chosen subject, then checks its scores and that only the chosen tab is
 * coloured orange. The second test recreates the screen before it switches tabs, checking that the
 * list still shows only one subject afterwards.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Me → 模拟成绩: one tab per subject, each listing that subject's mock exams. */
@Config(qualifiers = "w360dp-h1600dp")
public class MySimulateExamActivityTest extends AppTestBase {

    private static final int[] TABS = {R.id.tv_sub_1, R.id.tv_sub_2, R.id.tv_sub_3, R.id.tv_sub_4};
    private static final String[] SUBJECTS = {"科目一", "科目二", "科目三", "科目四"};
    /** The seeded student's scores per subject, newest first. */
    private static final String[] SCORES = {"[92分, 85分]", "[60分, 80分]", "[70分, 90分]", "[96分, 88分]"};

    @Test
    public void eachSubjectTabListsItsOwnScoresAndIsColouredWhenChosen() {
        login();
        MySimulateExamActivity activity = openFromMeTab(R.id.rv_test, MySimulateExamActivity.class);

        assertShows(activity, 0);
        // The visiting order 2, 1, 3, 0 reaches every tab and returns to the first, so a passing
        // check cannot come from a list left over from the previous tab.
        for (int tab : new int[]{2, 1, 3, 0}) {
            activity.findViewById(TABS[tab]).performClick();
            assertShows(activity, tab);
        }
    }

    @Test
    public void aRecreatedScreenShowsOneSubjectAtATime() {
        login();
        ActivityController<MySimulateExamActivity> screen = Robolectric.buildActivity(MySimulateExamActivity.class).setup();
        assertShows(screen.get(), 0);
        // After recreation the tab switch must still give a list with only the second subject's
        // rows.
        MySimulateExamActivity activity = screen.recreate().get();
        activity.findViewById(TABS[1]).performClick();
        assertShows(activity, 1);
    }

    /**
     * For example, with tab 1 it waits for the subject column to read "[科目二, 科目二]". It then
     * expects "[60分, 80分]" as the scores, with tab 1 orange and tabs 0, 2 and 3 grey_6.
     */
    private static void assertShows(MySimulateExamActivity activity, int tab) {
        // The tab switch is a fragment transaction: until it runs, the list shown is the tab before.
        String subjects = "[" + SUBJECTS[tab] + ", " + SUBJECTS[tab] + "]";
        // shownList is read again on each check, because the list on screen changes once the
        // transaction runs.
        waitFor(SUBJECTS[tab], () -> subjects.equals(texts(shownList(activity), R.id.tv_subject).toString()));
        RecyclerView list = shownList(activity);
        assertEquals(SCORES[tab], texts(list, R.id.tv_score).toString());
        for (int i = 0; i < 4; i++) {
            int colour = activity.getResources().getColor(i == tab ? R.color.orange : R.color.grey_6);
            assertEquals("tab " + i, colour, ((TextView) activity.findViewById(TABS[i])).getCurrentTextColor());
        }
    }
}
