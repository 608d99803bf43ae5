/*
 * Tests the study-notes screen. It checks how the seeded notes are shown and both ways of deleting
 * one: a long press and the row's delete button. Each one asks for confirmation in a
 * BottomAlertDialog and then reloads. Rows are found by their note text through AppTestBase.row,
 * so no test depends on row positions. openNotes logs in, opens the screen from the Me tab and
 * returns only once the first seeded note is shown.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.widgets.BottomAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Me → 学习笔记 (on a tall screen, so that every row is laid out): the student's notes, deleted by a long press or by the row's delete button. */
@Config(qualifiers = "w360dp-h1600dp")
public class MyStudyNoteActivityTest extends AppTestBase {

    /**
     * The two seeded notes' texts are used as row keys; NOTE_302 is the one with images.
     */
    private static final String NOTE_301 = "交通标志：圆形禁令，三角警告，方形指示。";
    private static final String NOTE_302 = "倒车入库：肩膀与库角对齐时向右打满。";

    private MyStudyNoteActivity openNotes() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rv_study_note).performClick();
        MyStudyNoteActivity notes = next(main, MyStudyNoteActivity.class);
        waitFor("the notes", () -> row(notes, NOTE_301) != null);
        return notes;
    }

    /**
     * The two delete paths use different dialog titles, so checking the title shows which path
     * opened the dialog. tv_top is the confirm button.
     */
    private static void confirm(String title) {
        BottomAlertDialog dialog = (BottomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_top).performClick();
    }

    @Test
    public void listShowsNotesAndLongPressDeletesTheNote() {
        MyStudyNoteActivity notes = openNotes();
        View first = row(notes, NOTE_301);
        assertTrue(has(first, "科目一"));
        assertTrue(has(first, "教练点评：总结得很好"));
        // A note without images hides its image grid, and a note without a coach comment hides its
        // comment view.
        assertEquals(View.GONE, first.findViewById(R.id.rcv_img).getVisibility());
        View withImages = row(notes, NOTE_302);
        assertTrue(has(withImages, "科目二"));
        assertEquals(View.GONE, withImages.findViewById(R.id.tv_comment).getVisibility());
        assertEquals(2, ((RecyclerView) withImages.findViewById(R.id.rcv_img)).getAdapter().getItemCount());

        first.performLongClick();
        confirm("确定删除该日志？");

        // Both conditions are checked so that the test passes only once the list has reloaded with
        // the other note still present, not while the list is empty mid-reload.
        waitFor("the note gone", () -> row(notes, NOTE_301) == null && row(notes, NOTE_302) != null);
        assertEquals("删除成功", latestToast());
    }

    @Test
    public void rowDeleteButtonDeletesTheNoteAndTheRowGoes() {
        MyStudyNoteActivity notes = openNotes();
        row(notes, NOTE_302).findViewById(R.id.tv_delete).performClick();
        confirm("确定删除此日志？");

        waitFor("the row gone", () -> row(notes, NOTE_302) == null && row(notes, NOTE_301) != null);
        assertEquals("删除成功", latestToast());
        // the server no longer lists it either
        MyStudyNoteActivity again = Robolectric.buildActivity(MyStudyNoteActivity.class).setup().get();
        waitFor("the notes anew", () -> row(again, NOTE_301) != null);
        assertNull(row(again, NOTE_302));
    }
}
