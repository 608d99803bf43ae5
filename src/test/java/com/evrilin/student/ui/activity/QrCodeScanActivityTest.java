/*
 * Tests the QR scan flow started from the training-record screen's title bar icon. The scan screen
 * hands off to the zxing CaptureActivity, and scanned() plays the scanner's part by taking the
 * started intent and returning a result with or without contents. A recognised code opens the
 * record-add screen, whose confirmation adds a record that appears on the records screen after a
 * pause and resume. An unknown code shows the server's message, and a cancelled scan closes the
 * scan screen.
 */
package com.evrilin.student.ui.activity;

import static com.evrilin.student.ui.activity.MyTrainingRecordActivityTest.openRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Training records → scan: the camera permission, the scanner's answer, the server's QR code info. */
@Config(qualifiers = "w360dp-h1600dp")
public class QrCodeScanActivityTest extends AppTestBase {

    /** The scanner that the scan screen started, answering as a scanner would. */
    private static void scanned(QrCodeScanActivity scan, int resultCode, String contents) {
        // Reads the intent the scan screen started and checks that it targets CaptureActivity. It
        // then answers with the given result code and puts contents under the zxing result key,
        // leaving the key out for null the way a cancelled scan returns no text.
        Intent capture = shadowOf(scan).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        Intent answer = new Intent();
        if (contents != null) answer.putExtra(Intents.Scan.RESULT, contents);
        shadowOf(scan).receiveResult(capture, resultCode, answer);
    }

    @Test
    public void scanWithCameraPermissionAddsTheTrainingRecord() {
        ActivityController<MyTrainingRecordActivity> screen = openRecords();
        MyTrainingRecordActivity records = screen.get();
        View scanIcon = records.findViewById(R.id.img_title_bar_right_1);

        scanIcon.performClick();
        // Without the camera permission the tap only shows a toast and starts nothing.
        assertEquals("请为本应用开启摄像头使用权限", latestToast());
        assertNull(shadowOf(records).peekNextStartedActivity());

        // Granting CAMERA on the application shadow lets the next permission check pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanIcon.performClick();
        QrCodeScanActivity scan = next(records, QrCodeScanActivity.class);
        // TRAINING-5001 is a code the server knows, so the add screen opens filled with its coach,
        // subject, content and planned duration.
        scanned(scan, Activity.RESULT_OK, "TRAINING-5001");

        TrainingRecordAddActivity add = next(scan, TrainingRecordAddActivity.class);
        // The scan screen finishes as it opens the add screen, so going back does not return to
        // it.
        assertTrue(scan.isFinishing());
        View page = add.getWindow().getDecorView();
        assertEquals("王教练", text(page, R.id.tv_coach));
        assertEquals("培训科目：科目二", text(page, R.id.tv_subject));
        assertEquals("培训内容：倒车入库、侧方停车", text(page, R.id.tv_detail));
        assertEquals("计划培训时长：60", text(page, R.id.tv_time));
        add.findViewById(R.id.btn_ok).performClick();
        waitFor("the record sent", add::isFinishing);
        assertEquals("打卡成功", latestToast());

        // Pausing and resuming makes the records screen load its list again, which is how the new
        // record appears.
        screen.pause().resume();
        waitFor("the new record", () -> row(records, "倒车入库、侧方停车") != null);
        View added = row(records, "倒车入库、侧方停车");
        assertEquals("王教练", text(added, R.id.tv_coach));
        assertEquals("写评分", text(added, R.id.tv_comment));
    }

    @Test
    public void unknownCodeShowsTheServersMessageAndCancelledScanLeaves() {
        login();
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        // Built directly instead of from the records screen; the server rejects TRAINING-9999 and
        // its message is shown as a toast.
        scanned(scan, Activity.RESULT_OK, "TRAINING-9999");
        waitFor("the answer", scan::isFinishing);
        assertEquals("无法识别的二维码", latestToast());
        assertNull(shadowOf(scan).peekNextStartedActivity());

        QrCodeScanActivity cancelled = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        // A cancelled scan closes the screen at once, with no request and no next screen.
        scanned(cancelled, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).peekNextStartedActivity());
    }
}
