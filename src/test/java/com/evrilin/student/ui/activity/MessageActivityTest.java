/*
 * Tests the message centre and how it works with the unread counts held in
 * MApplication.mUnreadMsgBean. openFromMeTab logs in, waits until the Me tab has fetched that
 * bean, then opens the message screen from the Me tab's message icon. The tests cover several
 * behaviours: loading the first page of a tab clears that tab's red point and its count; each
 * personal message opens the screen for its type; paging continues after the last row's time; and
 * a reply that arrives after the screen is destroyed is not applied. The tall-screen qualifier
 * lets every row be laid out, so rows can be read and clicked by child index.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.List;

import stubserver.StubServer;

/** The message centre: notices and personal messages, their red points and the unread count. */
@Config(qualifiers = "w360dp-h1600dp")
public class MessageActivityTest extends AppTestBase {

    private MessageActivity openFromMeTab() {
        login();
        MainActivity main = startOnMeTab();
        // The message screen sets its red points from this bean, so it is opened only after the
        // bean has arrived.
        waitFor("the unread count", () -> MApplication.mApplication.mUnreadMsgBean != null);
        main.findViewById(R.id.img_msg).performClick();
        return next(main, MessageActivity.class);
    }

    /**
     * Returns the red point's visibility, which these tests compare with View.VISIBLE or
     * View.GONE.
     */
    private static int red(MessageActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void eachTabShowsItsMessagesAndItsFirstPageClearsItsRedPointAndCount() {
        MessageActivity activity = openFromMeTab();
        // the notices load at once; the messages wait for their tab
        assertEquals(View.VISIBLE, red(activity, R.id.redPointRight));

        waitFor("the notices", () -> titles(shownList(activity)).size() == 3);
        assertEquals("[驾校元旦放假通知, 冬季报名优惠, 学员端上线]", titles(shownList(activity)).toString());
        assertEquals(View.GONE, red(activity, R.id.redPointLeft));
        assertEquals(View.VISIBLE, red(activity, R.id.redPointRight));
        // Opening the notices zeroes only their count. The total then equals the remaining
        // personal count, which is 4 here.
        assertEquals(0, MApplication.mApplication.mUnreadMsgBean.unreadSystemMsgCount);
        assertEquals(4, MApplication.mApplication.mUnreadMsgBean.unreadMsgCount);

        activity.findViewById(R.id.tv_tab_right).performClick();
        waitFor("the messages", () -> titles(shownList(activity)).size() == 8);
        assertEquals("考试预约成功", titles(shownList(activity)).get(0));
        assertEquals(View.GONE, red(activity, R.id.redPointRight));
        assertEquals(0, MApplication.mApplication.mUnreadMsgBean.unreadPersonalMsgCount);
        // After the messages' first page, both counts and the total are 0.
        assertEquals(0, MApplication.mApplication.mUnreadMsgBean.unreadMsgCount);
        assertEquals(activity.getResources().getColor(R.color.white), ((TextView) activity.findViewById(R.id.tv_tab_right)).getCurrentTextColor());

        // opened again with nothing unread, neither tab has a red point
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.GONE, red(again, R.id.redPointLeft));
        assertEquals(View.GONE, red(again, R.id.redPointRight));
    }

    @Test
    public void aPersonalMessageOpensTheScreenOfItsType() {
        MessageActivity activity = openFromMeTab();
        activity.findViewById(R.id.tv_tab_right).performClick();
        // Eight personal messages are seeded, so all eight rows must be bound before the loop
        // clicks them by child index.
        waitFor("the messages", () -> titles(shownList(activity)).size() == 8);
        // newest first: sType 5, 7, 6, 3, 1, 2, 4, 9
        Class<?>[] screens = {MyExamHistoryActivity.class, MyRecommendActivity.class, MyStudyProgressActivity.class,
                DynamicDetailActivity.class, DynamicDetailActivity.class, DynamicDetailActivity.class,
                ArticleVideoDetailActivity.class, MyTrainingRecordActivity.class};
        // A null entry means the started intent carries no "id" extra, because getStringExtra
        // returns null for a missing key.
        String[] ids = {null, null, null, "203", "201", "201", "107", null};
        RecyclerView list = shownList(activity);
        for (int i = 0; i < screens.length; i++) {
            list.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen its own row started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("row " + i, screens[i].getName(), started.getComponent().getClassName());
            assertEquals("row " + i, ids[i], started.getStringExtra("id"));
        }
    }

    @Test
    public void messagesLoadMoreAfterTheLastOnesTime() throws Exception {
        // Three comments by user 1002 on post 202 add three personal messages to the eight seeded
        // ones, so there are 11. With a page size of 10, the first page holds 10 and the second
        // page holds the remaining 1.
        for (int i = 1; i <= 3; i++) {
            api("Dynamic/Comment", "userId=1002&dynamicId=202&content=" + URLEncoder.encode("评论" + i, "UTF-8"));
        }
        MessageActivity activity = openFromMeTab();
        activity.findViewById(R.id.tv_tab_right).performClick();
        waitFor("the first page", () -> titles(shownList(activity)).size() == 10);

        pullUp(shownList(activity));
        waitFor("the second page", () -> titles(shownList(activity)).size() == 11);
        List<String> rows = texts(shownList(activity), R.id.tv_content);
        // With 11 distinct texts across the two pages, no row was fetched twice, which shows the
        // second page started strictly after the first page's last time.
        assertEquals(11, new LinkedHashSet<>(rows).size());
        assertEquals("进步明显，注意看点", rows.get(10));
        // loading more leaves the count alone
        assertEquals(0, MApplication.mApplication.mUnreadMsgBean.unreadPersonalMsgCount);

        pullUp(shownList(activity));
        // A third pull finds nothing more; the toast appears and the rows are left exactly as they
        // were.
        waitFor("the end of the list", () -> activity.getString(R.string.no_more_data).equals(latestToast()));
        assertEquals(rows, texts(shownList(activity), R.id.tv_content));
    }

    @Test
    public void leavingBeforeTheFirstPageArrivesDropsItsAnswer() throws Exception {
        login();
        startOnMeTab();
        waitFor("the unread count", () -> MApplication.mApplication.mUnreadMsgBean != null);
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        // The server answers only once it has its data back: the first page is still on its way when the screen goes.
        Field data = StubServer.class.getDeclaredField("store");
        // The field is read by reflection, so setAccessible lets the test reach it whatever its
        // declared access.
        data.setAccessible(true);
        // The tab click, the dispatch of the request on the main looper and the destroy all run
        // while the test holds the store's monitor, so the screen is gone before any reply can be
        // sent.
        synchronized (data.get(server)) {
            screen.get().findViewById(R.id.tv_tab_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.destroy();
        }
        // Waits 1.5 seconds after releasing the lock, which gives the late reply time to arrive
        // and be dropped.
        long until = System.currentTimeMillis() + 1500;
        waitFor("the answer's time", () -> System.currentTimeMillis() > until);
        // The count is still 4, so the first page that came back after destroy did not clear the
        // personal count.
        assertEquals(4, MApplication.mApplication.mUnreadMsgBean.unreadPersonalMsgCount);
    }

    /** A pull up from the bottom of the list, past the footer's height. */
    private static void pullUp(RecyclerView list) {
        // A previous refresh can still be bouncing back. The pull starts only once the list is
        // back in place (translation 0) and scrolled to its bottom, otherwise the drag would
        // scroll instead of loading more.
        waitFor("the list to settle", () -> list.getTranslationY() == 0 && !list.canScrollVertically(1));
        // The drag is applied to the list's parent, the refresh layout that handles pulls.
        AppTestBase.pullUp((View) list.getParent());
    }
}
