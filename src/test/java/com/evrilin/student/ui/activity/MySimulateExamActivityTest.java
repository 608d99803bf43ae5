package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        main.findViewById(R.id.rv_test).performClick();
        MySimulateExamActivity activity = next(main, MySimulateExamActivity.class);

        assertShows(activity, 0);
        for (int tab : new int[]{2, 1, 3, 0}) {
            activity.findViewById(TABS[tab]).performClick();
            assertShows(activity, tab);
        }
    }

    private static void assertShows(MySimulateExamActivity activity, int tab) {
        waitFor(SUBJECTS[tab], () -> texts(shownList(activity), R.id.tv_subject).size() == 2);
        RecyclerView list = shownList(activity);
        assertEquals("[" + SUBJECTS[tab] + ", " + SUBJECTS[tab] + "]", texts(list, R.id.tv_subject).toString());
        assertEquals(SCORES[tab], texts(list, R.id.tv_score).toString());
        for (int i = 0; i < 4; i++) {
            int colour = activity.getResources().getColor(i == tab ? R.color.orange : R.color.grey_6);
            assertEquals("tab " + i, colour, ((TextView) activity.findViewById(TABS[i])).getCurrentTextColor());
        }
    }

    /** The list of the subject that shows (each tab's list has the same id). */
    private static RecyclerView shownList(MySimulateExamActivity activity) {
        List<View> lists = new ArrayList<>();
        collectLists(activity.findViewById(R.id.container), lists);
        for (View v : lists) {
            if (v.isShown()) return (RecyclerView) v;
        }
        return null;
    }

    private static void collectLists(View v, List<View> out) {
        if (v instanceof RecyclerView) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }
}
