/*
 * Tests for the feedback screen, opened from the Me tab with a user logged in. Each test types
 * into the content field and taps the title bar's right button. It then checks the toast, whether
 * the screen closes and the server's stored feedback rows. Those rows are read by reflection into
 * the test server.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Me → 意见反馈: sending feedback to the school. */
public class FeedbackActivityTest extends AppTestBase {

    private FeedbackActivity openFromMeTab() {
        login();
        // Delegates to the base class's openFromMeTab with the feedback row's id and the expected
        // activity class, after logging in.
        return openFromMeTab(R.id.rv_feedback, FeedbackActivity.class);
    }

    @Test
    public void sentFeedbackIsStoredThankedForAndTheScreenCloses() throws Exception {
        FeedbackActivity activity = openFromMeTab();
        ((EditText) activity.findViewById(R.id.et_content)).setText("希望周末多开练车时段");
        activity.findViewById(R.id.tv_title_bar_right_1).performClick();

        // Sending is asynchronous, so the test waits for the thank-you toast before checking that
        // the screen is closing.
        waitFor("the thanks", () -> "感谢提交，我们将尽快进行处理".equals(latestToast()));
        assertTrue(activity.isFinishing());
        List<?> stored = feedbackOnServer();
        assertEquals(1, stored.size());
        // Stored rows are checked through their string form, which holds JSON; both content and
        // userId are stored as strings.
        assertTrue(stored.get(0).toString().contains("\"content\":\"希望周末多开练车时段\""));
        assertTrue(stored.get(0).toString().contains("\"userId\":\"1001\""));
    }

    @Test
    public void blankFeedbackIsRefusedWithoutSending() throws Exception {
        FeedbackActivity activity = openFromMeTab();
        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        activity.findViewById(R.id.tv_title_bar_right_1).performClick();

        waitFor("the refusal", () -> "请输入内容".equals(latestToast()));
        assertFalse(activity.isFinishing());
        // Refused before sending, so the feedback table stays empty.
        assertEquals(0, feedbackOnServer().size());
    }

    /** The replacement server's stored feedback (it has no path that reads feedback back). */
    private static List<?> feedbackOnServer() throws Exception {
        // Reaches the private "store" field, then its "table(String)" method, by name; renaming
        // either on the server breaks this helper.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        Method table = s.getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (List<?>) table.invoke(s, "feedback");
    }
}
