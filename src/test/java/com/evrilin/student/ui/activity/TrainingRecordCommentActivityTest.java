package com.evrilin.student.ui.activity;

import static com.evrilin.student.ui.activity.MyTrainingRecordActivityTest.openRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.RatingBar;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.model.TrainingRecordBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Training records → 写评分: rate the coach of a record. */
@Config(qualifiers = "w360dp-h1600dp")
public class TrainingRecordCommentActivityTest extends AppTestBase {

    private static TrainingRecordCommentActivity openRating(MyTrainingRecordActivity records) {
        row(records, "起步、变道").findViewById(R.id.tv_comment).performClick();
        return next(records, TrainingRecordCommentActivity.class);
    }

    @Test
    public void ratingIsStoredAndTheRecordShowsRated() {
        ActivityController<MyTrainingRecordActivity> screen = openRecords();
        TrainingRecordCommentActivity rating = openRating(screen.get());
        ((RatingBar) rating.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) rating.findViewById(R.id.et_comment)).setText("教练很耐心");
        rating.findViewById(R.id.btn_ok).performClick();

        waitFor("the rating sent", rating::isFinishing);
        assertEquals("评论成功", latestToast());
        screen.pause().resume();
        waitFor("the record rated", () -> "已评分".equals(text(row(screen.get(), "起步、变道"), R.id.tv_comment)));
        TrainingRecordBean rated = null;
        for (TrainingRecordBean r : screen.get().mAdapter.getData()) {
            if (r.id == 803) rated = r;
        }
        assertEquals("教练很耐心", rated.comment);
    }

    @Test
    public void zeroStarsIsRefusedAndNothingIsSent() {
        ActivityController<MyTrainingRecordActivity> screen = openRecords();
        TrainingRecordCommentActivity rating = openRating(screen.get());
        ((RatingBar) rating.findViewById(R.id.rb_score)).setRating(0);
        ((EditText) rating.findViewById(R.id.et_comment)).setText("不满意");
        rating.findViewById(R.id.btn_ok).performClick();

        assertEquals("评分最少为一星", latestToast());
        assertFalse(rating.isFinishing());
        screen.pause().resume();
        waitFor("the list again", () -> screen.get().mAdapter.getItemCount() == 4);
        assertEquals("写评分", text(row(screen.get(), "起步、变道"), R.id.tv_comment));
    }
}
