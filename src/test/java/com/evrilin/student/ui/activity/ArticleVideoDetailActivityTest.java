/*
 * Drives the video article detail screen against the stub server, checking the screen and also the
 * server's own state, read back over form POSTs as another client would send them. Helpers open
 * the screen for an article id, read the server's comment list and whether user 1001 has collected
 * an article, and let real time pass with the main looper running so late responses can land. The
 * tests cover opening from the home feed, comment paging by the last loaded comment's time,
 * refusal of empty comments and one-time replies, login gating and toggling of collect and praise,
 * and behaviour after a failed first load.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.fragment.MainFragment;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jzvd.JzvdStd;

/** A video article: player, counts, paged comments, commenting and replying, collect and praise. */
public class ArticleVideoDetailActivityTest extends AppTestBase {

    /**
     * Asks with an empty lastTime and a size of 100, one page large enough to hold every comment
     * these tests create.
     */
    private JsonArray serverComments(int articleId) {
        return api("Article/GetArticleComment", "articleId=" + articleId + "&lastTime=&size=100")
                .getAsJsonObject("data").getAsJsonArray("comment");
    }

    private boolean collected(int articleId) {
        // Scans user 1001's collection list for the article id; 1001 is the id the seeded login
        // sets as the push alias.
        for (com.google.gson.JsonElement a : api("Article/getCollectionList", "userId=1001&lastTime=&size=100").getAsJsonArray("data")) {
            if (a.getAsJsonObject().get("_id").getAsInt() == articleId) return true;
        }
        return false;
    }

    private ArticleVideoDetailActivity open(int articleId) {
        // The id goes in as a string extra, the same form the feed passes, as the first test
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleVideoDetailActivity.class).putExtra("id", "" + articleId);
        ArticleVideoDetailActivity detail = Robolectric.buildActivity(ArticleVideoDetailActivity.class, intent).setup().get();
        // The player frame showing is taken as the sign that the article's details have loaded.
        waitFor("the article", () -> detail.findViewById(R.id.fl_videoplayer).isShown());
        return detail;
    }

    /**
     * Searches from the window's decor view, so ids anywhere on the screen are found.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Lets a second of real time pass with the main looper running. */
    private static void settle() throws InterruptedException {
        // 20 rounds of 100 ms looper time and a 50 ms sleep move the looper clock 2 s while about
        // 1 s of real time passes for network threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void videoRowOpensTheArticleWithItsPlayerCountsAndComments() {
        // Other users collect once and praise three times before the screen opens, so the counts
        // shown (1 and 3) must come from the server.
        api("Article/Collect", "userId=1002&articleId=107");
        for (String user : new String[]{"1002", "2001", "2002"}) api("Article/Praise", "userId=" + user + "&articleId=107");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView feed = tab(main, MainFragment.class).findViewById(R.id.recyclerview);
        // Position 10 is the last of the 11 first-page items.
        waitFor("page 1", () -> feed.getAdapter().getItemCount() == 11);
        row(feed, 10).performClick(); // article 107, a video
        ArticleVideoDetailActivity detail = next(main, ArticleVideoDetailActivity.class);
        assertEquals("107", detail.getIntent().getStringExtra("id"));
        waitFor("the article", () -> detail.findViewById(R.id.fl_videoplayer).isShown());

        JzvdStd player = detail.findViewById(R.id.videoplayer);
        // The video URL sits on the stub server's own address and is built from the article id.
        assertEquals(url("video/107.mp4"), player.jzDataSource.getCurrentUrl());
        assertEquals(ImageView.ScaleType.FIT_XY, player.thumbImageView.getScaleType());
        assertTrue(player.thumbImageView.getDrawable() != null);
        assertEquals("视频：坡道定点停车与起步", text(detail, R.id.tv_title));
        assertEquals("1", text(detail, R.id.tv_collect));
        assertEquals("3", text(detail, R.id.tv_praise));
        // A count of 2 matches the two comment rows checked below.
        assertEquals("2", text(detail, R.id.tv_comment));

        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        waitFor("the comments", () -> comments.getAdapter().getItemCount() == 2);
        assertEquals("坡道起步总熄火怎么办？", text(row(comments, 0), R.id.tv_content));
        assertEquals("李教练", text(row(comments, 1), R.id.tv_nickname));
        // A reply row puts the replied-to user's nickname before its text.
        assertEquals("回复 林同学: 半联动要稳住，慢慢松刹车", text(row(comments, 1), R.id.tv_content));
    }

    @Test
    public void commentsPageByTheLastLoadedCommentsTime() {
        // Nine more comments by another user take article 103 from its 3 seeded comments to 12,
        // more than one page of 10.
        for (int i = 1; i <= 9; i++) api("Article/Comment", "userId=1002&articleId=103&content=第" + i + "条");
        login();
        ArticleVideoDetailActivity detail = open(103);
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        waitFor("page 1", () -> comments.getAdapter().getItemCount() == 10);
        // Page 1 holds the 3 seeded comments and the first 7 added, so the tenth row is the
        // seventh added.
        assertEquals("第7条", text(row(comments, 9), R.id.tv_content));

        // one sent before the last page comes with that page, once
        ((EditText) detail.findViewById(R.id.et_comment)).setText("我的评论");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> "评论成功".equals(latestToast()));
        // The total is 3 seeded, 9 added and 1 sent, 13 in all, while only 10 rows are loaded.
        assertEquals("13", text(detail, R.id.tv_comment));

        // Scrolls to the bottom so the pull starts at the list's end.
        comments.scrollBy(0, comments.computeVerticalScrollRange()); // the rest of the last row
        // The pull goes to the refresh layout that wraps the list.
        pullUp((View) comments.getParent());
        // Page 2 brings the eighth and ninth comments and the new one: 10 + 3 = 13 rows, with the
        // new comment listed once.
        waitFor("page 2 appended", () -> comments.getAdapter().getItemCount() == 13);
        assertEquals("第8条", text(row(comments, 10), R.id.tv_content));
        assertEquals("第9条", text(row(comments, 11), R.id.tv_content));
        assertEquals("我的评论", text(row(comments, 12), R.id.tv_content));
    }

    @Test
    public void emptyCommentIsRefusedAndATappedCommentIsRepliedToOnce() throws Exception {
        login();
        ArticleVideoDetailActivity detail = open(103);
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        waitFor("the comments", () -> comments.getAdapter().getItemCount() == 3);
        EditText input = detail.findViewById(R.id.et_comment);

        // Whitespace alone counts as empty.
        input.setText("   ");
        detail.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", latestToast());
        settle();
        // After time has passed the server still holds only the 3 seeded comments, so nothing was
        // sent.
        assertEquals(3, serverComments(103).size());

        // Tapping a row makes the next send a reply to that row's author, as the hint shows.
        row(comments, 0).performClick(); // 陈同学's comment
        assertEquals("回复 陈同学", input.getHint().toString());
        input.setText("谢谢分享");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the reply", () -> "回复成功".equals(latestToast()));
        // The reply is added to the list straight away, without a reload.
        assertEquals(4, comments.getAdapter().getItemCount());
        assertEquals("回复 陈同学: 谢谢分享", text(row(comments, 3), R.id.tv_content));
        assertEquals("4", text(detail, R.id.tv_comment));
        assertEquals("", input.getText().toString());
        // The server stores the tapped comment author's id, 1002, as the reply target.
        assertEquals("1002", serverComments(103).get(3).getAsJsonObject().get("toUserId").getAsString());

        // A send without tapping a row is a plain comment again, so the reply target applies to
        // one send only.
        input.setText("再看一遍");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> "评论成功".equals(latestToast()));
        assertEquals("再看一遍", text(row(comments, 4), R.id.tv_content));
        assertEquals("5", text(detail, R.id.tv_comment));
        // No toUserId on the server shows it was stored as a plain comment.
        assertFalse(serverComments(103).get(4).getAsJsonObject().has("toUserId"));
    }

    @Test
    public void collectAndPraiseAskForLoginThenToggleAndCountOnce() throws Exception {
        // As a guest, each tap toasts and opens the login screen; next consumes that start, so the
        // second pass waits for a new one.
        ArticleVideoDetailActivity guest = open(103);
        for (int id : new int[]{R.id.tv_collect, R.id.tv_praise}) {
            guest.findViewById(id).performClick();
            assertEquals("请先登录", latestToast());
            next(guest, LoginActivity.class);
        }

        login();
        ArticleVideoDetailActivity detail = open(103); // praised by one other student, collected by none
        assertEquals("0", text(detail, R.id.tv_collect));
        detail.findViewById(R.id.tv_collect).performClick();
        waitFor("collected", () -> "1".equals(text(detail, R.id.tv_collect)));
        // Each toggle is checked on screen and in the server's collection list.
        assertTrue(collected(103));
        detail.findViewById(R.id.tv_collect).performClick();
        waitFor("uncollected", () -> "0".equals(text(detail, R.id.tv_collect)));
        assertFalse(collected(103));

        assertEquals("1", text(detail, R.id.tv_praise));
        detail.findViewById(R.id.tv_praise).performClick();
        waitFor("praised", () -> "2".equals(text(detail, R.id.tv_praise)));

        // Pointing the client at port 1 makes any new request fail, so this second praise has to
        // be refused without the network.
        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:1"); // a request now would fail
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.tv_praise).performClick();
        settle();
        assertEquals("已点过赞", latestToast());
        // Exactly one new toast, the already-praised message, and no error toast from a request.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("2", text(detail, R.id.tv_praise));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void afterAFailedFirstLoadCollectAndPraiseWaitAndACommentIsShown() {
        login();
        // The first load fails against port 1; the address is restored only after the network
        // error toast.
        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleVideoDetailActivity.class).putExtra("id", "103");
        ArticleVideoDetailActivity detail = Robolectric.buildActivity(ArticleVideoDetailActivity.class, intent).setup().get();
        waitFor("the failed load", () -> detail.getString(R.string.net_error).equals(latestToast()));
        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:" + server.port());

        detail.findViewById(R.id.tv_collect).performClick();
        // Runs the collect tap's pending work before the praise tap.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_praise).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("沙发");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> "评论成功".equals(latestToast()));
        // The comment still goes through and shows as the first row.
        assertEquals("沙发", text(row(detail.findViewById(R.id.recyclerview), 0), R.id.tv_content));
        // 3 seeded comments plus this one make 4, while the collect tap left the article
        // uncollected.
        assertEquals(4, serverComments(103).size());
        assertFalse(collected(103));
    }
}
