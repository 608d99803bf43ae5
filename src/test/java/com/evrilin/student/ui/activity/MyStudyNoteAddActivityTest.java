/*
 * Tests the add-note screen. The first test adds a note with a subject, text and a photo from the
 * gallery, and checks that the compressed photo was uploaded and that the note list shows the new
 * note. The second checks the two refusals before anything is sent. The third checks that leaving
 * with unsaved text asks first while leaving an empty form does not. pickSubject chooses from the
 * subject list dialog by position and submit presses the title bar's send button. The notes screen
 * is kept in a controller so that it can be paused and resumed to reload.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.model.StudyNoteBean;
import com.evrilin.student.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Notes → add: subject picker, the checks before sending, the gallery photo upload, back. */
@Config(qualifiers = "w360dp-h1600dp")
public class MyStudyNoteAddActivityTest extends AppTestBase {

    private static void pickSubject(MyStudyNoteAddActivity add, int index) {
        add.findViewById(R.id.rv_sub).performClick();
        // The subject picker is a framework AlertDialog, unlike the support AlertDialog asked on
        // back, and index 2 gives 科目三 and subject 3.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }

    private static void submit(MyStudyNoteAddActivity add) {
        add.findViewById(R.id.tv_title_bar_right_1).performClick();
    }

    @Test
    public void addNoteWithGalleryPhotoUploadsItAndTheListShowsIt() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rv_study_note).performClick();
        // MainActivity only records the intent it starts. Here the notes screen is built from that
        // intent through a controller, so the test can later pause and resume it.
        waitFor("the notes screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<MyStudyNoteActivity> notesScreen =
                Robolectric.buildActivity(MyStudyNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyStudyNoteActivity notes = notesScreen.get();
        // The four seeded notes must be loaded before the add screen is opened, so the new note
        // can be told apart from them.
        waitFor("the notes", () -> notes.mAdapter.getItemCount() == 4);

        notes.findViewById(R.id.img_title_bar_right_1).performClick();
        MyStudyNoteAddActivity add = next(notes, MyStudyNoteAddActivity.class);
        pickSubject(add, 2);
        assertEquals("科目三", ((TextView) add.findViewById(R.id.tv_sub)).getText().toString());
        ((EditText) add.findViewById(R.id.et_comment)).setText("夜间超车要变换远近光灯");

        // the "+" cell opens the gallery; the gallery answers with a photo
        ((RecyclerView) add.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        // A real 40 by 30 PNG is written to the cache dir, so that the screen's compression and
        // upload have an actual image to process.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes back to the request the "+" cell made, carrying a file Uri as the
        // gallery would.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two items means the picked photo plus the "+" cell.
        waitFor("the photo in the grid", () -> add.imageAdapter.getItemCount() == 2);
        // Item 0 is the path of the compressed copy, kept to compare with what was uploaded.
        String compressed = add.imageAdapter.getData().get(0);

        submit(add);
        waitFor("the note sent", add::isFinishing);
        assertEquals("发布成功", latestToast());

        // Pausing and resuming the notes screen makes it fetch the list again, which brings in the
        // new note.
        notesScreen.pause().resume();
        waitFor("the new note in the list", () -> row(notes, "夜间超车要变换远近光灯") != null);
        assertNotNull(row(notes, "科目三"));
        StudyNoteBean added = notes.mAdapter.getItem(0);
        assertEquals("夜间超车要变换远近光灯", added.content);
        // Subject 3 matches picker index 2 chosen above.
        assertEquals(3, added.subject);
        // the photo went up to the upload host first, and the note names the uploaded file
        String base = "http://127.0.0.1:" + server.port() + "/files/";
        // The note must name a single file under the server's /files/ path, with no ';' in the
        // value; on failure the message shows the stored value.
        assertTrue(added.imgUrls, added.imgUrls.startsWith(base) && !added.imgUrls.contains(";"));
        // The downloaded bytes must equal the compressed copy, not the original PNG, so the upload
        // sent the file the grid showed.
        assertArrayEquals(Files.readAllBytes(new File(compressed).toPath()), download(added.imgUrls));
    }

    @Test
    public void noSubjectOrNothingToSayIsRefusedAndNothingIsSent() {
        login();
        MyStudyNoteAddActivity add = Robolectric.buildActivity(MyStudyNoteAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_comment)).setText("有内容没科目");
        // The subject is checked before the text: text without a subject is refused with the
        // subject message.
        submit(add);
        assertEquals("请选择科目", latestToast());

        ((EditText) add.findViewById(R.id.et_comment)).setText("  ");
        pickSubject(add, 0);
        submit(add);
        assertEquals("请输入笔记内容或选择笔记图片", latestToast());
        assertFalse(add.isFinishing());

        // A fresh list still has only the four seeded notes, so neither refused attempt reached
        // the server.
        MyStudyNoteActivity notes = Robolectric.buildActivity(MyStudyNoteActivity.class).setup().get();
        waitFor("the notes", () -> notes.mAdapter.getItemCount() == 4);
        assertNull(row(notes, "有内容没科目"));
    }

    @Test
    public void backWithTextAsksFirstAndBackWithNothingLeaves() {
        login();
        MyStudyNoteAddActivity empty = Robolectric.buildActivity(MyStudyNoteAddActivity.class).setup().get();
        // With nothing typed, back closes the screen at once without a dialog.
        empty.findViewById(R.id.img_title_bar_back).performClick();
        assertTrue(empty.isFinishing());

        MyStudyNoteAddActivity add = Robolectric.buildActivity(MyStudyNoteAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_comment)).setText("写了一半");
        add.findViewById(R.id.img_title_bar_back).performClick();
        assertFalse(add.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog; the screen and its text stay.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog closed", () -> !dialog.isShowing());
        assertFalse(add.isFinishing());

        add.findViewById(R.id.img_title_bar_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen closed", add::isFinishing);
    }
}
