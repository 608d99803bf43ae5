/*
 * Drives the training-record screen and its rating button. openRecords logs in, taps the Me tab's
 * record entry and builds the started screen from the intent MainActivity issued, then waits for a
 * known row. The test reads subject, coach and comment state row by row, and checks that of the
 * two labels tapped only "写评分" starts the rating screen, which receives that record.
 * QrCodeScanActivityTest reuses openRecords, which is why it is static and returns the controller
 * rather than the activity.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Me → 培训记录: subject, coach, coach's comment and the rating button by comment state. */
@Config(qualifiers = "w360dp-h1600dp")
public class MyTrainingRecordActivityTest extends AppTestBase {

    /** Logs in and opens the training records from the Me tab, keeping the screen's controller. */
    static ActivityController<MyTrainingRecordActivity> openRecords() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rv_training_record).performClick();
        // Under Robolectric the tap only records an intent, so the screen is built by hand from
        // that intent to let its extras reach the new activity.
        waitFor("the records screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<MyTrainingRecordActivity> records = Robolectric.buildActivity(
                MyTrainingRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Waiting on the "起步、变道" row makes sure the records have loaded before any caller reads a
        // row.
        waitFor("the records", () -> row(records.get(), "起步、变道") != null);
        // The controller is returned so callers can pause and resume the screen to make it reload
        // its list.
        return records;
    }

    @Test
    public void recordsShowSubjectCoachAndCommentStateAndWriteOpensTheRating() {
        MyTrainingRecordActivity records = openRecords().get();

        View waiting = row(records, "起步、变道");
        assertEquals("科目三", text(waiting, R.id.tv_subject));
        assertEquals("李教练", text(waiting, R.id.tv_coach));
        assertEquals("写评分", text(waiting, R.id.tv_comment));
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_comment_content).getVisibility());

        View done = row(records, "倒车入库");
        assertEquals("科目二", text(done, R.id.tv_subject));
        assertEquals("王教练", text(done, R.id.tv_coach));
        assertEquals("已评分", text(done, R.id.tv_comment));
        assertEquals("教练点评：进步明显，注意看点", text(done, R.id.tv_comment_content));
        assertEquals("未评分", text(row(records, "曲线行驶、直角转弯"), R.id.tv_comment));
        // The "夜间灯光" record keeps its comment label's space in the layout but hides it, since it
        // is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(records, "夜间灯光").findViewById(R.id.tv_comment).getVisibility());

        // a label opens nothing; "写评分" opens the rating of that record
        done.findViewById(R.id.tv_comment).performClick();
        // Nothing is started after tapping "已评分", so the label does nothing on rated records.
        assertNull(shadowOf(records).peekNextStartedActivity());
        waiting.findViewById(R.id.tv_comment).performClick();
        TrainingRecordCommentActivity rating = next(records, TrainingRecordCommentActivity.class);
        assertEquals("李教练", ((TextView) rating.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("培训内容：起步、变道", ((TextView) rating.findViewById(R.id.tv_detail)).getText().toString());
        // The rating screen holds the record with id 803, the one whose row was tapped.
        assertEquals(803, rating.mTrainingBean.id);
    }
}
