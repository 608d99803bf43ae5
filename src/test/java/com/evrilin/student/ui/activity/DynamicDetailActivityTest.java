/*
 * Tests for a post's detail screen, opened either from a feed row or directly with an intent
 * carrying the post id. Row 0 of the list is always the post header, and comment rows follow from
 * row 1 on, oldest first. Each test changes the screen through praise taps, the comment box, the
 * send button or a pull-up. It then checks both the rows shown and what the test server returns
 * through api(). One test points the app at an unreachable address so that the first load fails.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.fragment.DynamicFragment;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A post's detail: header, comments paged by lastTime, praise, comment and reply. */
public class DynamicDetailActivityTest extends AppTestBase {

    /**
     * size=50 brings all of a post's comments back in one page, so size() here is the server's
     * full count.
     */
    private static JsonArray serverComments(String dynamicId) throws Exception {
        return api("Dynamic/getDynamicComment", "size=50&dynamicId=" + dynamicId).getAsJsonObject("data").getAsJsonArray("comment");
    }

    /** The detail of a post as the feed opens it. */
    private static DynamicDetailActivity open(String id) {
        // Carries the same "id" extra that a tap on a feed row passes.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("id", id);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, i).setup().visible().get();
        RecyclerView rv = detail.findViewById(R.id.recyclerview);
        // Waits until the header row is bound with text and at least one more item exists; an
        // empty header would mean the post has not loaded yet.
        waitFor("the header", () -> rv.getAdapter().getItemCount() > 1
                && rv.findViewHolderForAdapterPosition(0) != null
                && text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content).length() > 0);
        return detail;
    }

    @Test
    public void feedRowOpensHeaderAndCommentsAndPraiseCountsOnce() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = tab(main, DynamicFragment.class).findViewById(R.id.recyclerview);
        // Five feed rows; row 4 is post 201, which starts with two comments and two praises.
        waitFor("the feed", () -> list.getAdapter().getItemCount() == 5);
        row(list, 4).performClick(); // post 201
        DynamicDetailActivity detail = next(main, DynamicDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recyclerview);
        // Three items: the header plus the two existing comments.
        waitFor("post and comments", () -> rv.getAdapter().getItemCount() == 3);

        View header = row(rv, 0);
        assertEquals("今天科目二练了倒车入库，终于找到感觉了！", text(header, R.id.tv_content));
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.rcv_img)).getAdapter().getItemCount());
        assertEquals("2", text(header, R.id.tv_comment));
        assertEquals("2", text(header, R.id.tv_praise));
        assertEquals("2人觉得很赞", text(header, R.id.tv_praise_list));
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.rcv_praise)).getAdapter().getItemCount());
        assertEquals("厉害！我还在找点位", text(row(rv, 1), R.id.tv_content));
        // A reply row shows "回复" with the target's name and a colon before the text, unlike a
        // plain comment.
        assertEquals("回复陈同学: 看右后视镜的库角就行", text(row(rv, 2), R.id.tv_content));

        // One praise raises the count from 2 to 3 and adds the logged-in user to the praiser list
        // shown under the header.
        row(rv, 0).findViewById(R.id.tv_praise).performClick();
        waitFor("the praise", () -> "3".equals(text(row(rv, 0), R.id.tv_praise)));
        View praised = row(rv, 0);
        assertEquals("3人觉得很赞", text(praised, R.id.tv_praise_list));
        assertEquals(3, ((RecyclerView) praised.findViewById(R.id.rcv_praise)).getAdapter().getItemCount());
        // A second tap is refused with a toast, and the count stays at 3, both on screen and on
        // the server.
        praised.findViewById(R.id.tv_praise).performClick();
        waitFor("the refusal", () -> "已点过赞".equals(latestToast()));
        assertEquals("3", text(row(rv, 0), R.id.tv_praise));
        assertEquals(3, api("Dynamic/getDynamicComment", "dynamicId=201").getAsJsonObject("data")
                .getAsJsonObject("dynamic").get("praiseCount").getAsInt());
    }

    @Test
    public void emptyCommentIsRefusedAndATappedCommentMakesTheNextSendAReplyOnly() throws Exception {
        login();
        DynamicDetailActivity detail = open("201");
        RecyclerView rv = detail.findViewById(R.id.recyclerview);
        EditText input = detail.findViewById(R.id.et_comment);
        View send = detail.findViewById(R.id.tv_send);

        // Whitespace-only text is refused before any request is sent, so the server still holds
        // two comments.
        input.setText("   ");
        send.performClick();
        assertEquals("请输入评论内容", latestToast());
        assertEquals(2, serverComments("201").size());

        // Tapping a comment makes its author the reply target, which shows in the input hint.
        row(rv, 1).performClick(); // 陈同学's comment
        assertEquals("回复 陈同学", input.getHint().toString());
        input.setText("谢谢");
        send.performClick();
        // The reply is appended at the end: four items are the header plus three comments, and the
        // header's comment count follows.
        waitFor("the reply", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals("回复成功", latestToast());
        assertEquals("回复陈同学: 谢谢", text(row(rv, 3), R.id.tv_content));
        assertEquals("3", text(row(rv, 0), R.id.tv_comment));
        // Sending clears the reply target and resets the hint, so the next send below is a plain
        // comment.
        assertEquals("说点什么吧", input.getHint().toString());

        input.setText("再来一条");
        send.performClick();
        waitFor("the comment", () -> rv.getAdapter().getItemCount() == 5);
        assertEquals("评论成功", latestToast());
        assertEquals("再来一条", text(row(rv, 4), R.id.tv_content));
        assertEquals("4", text(row(rv, 0), R.id.tv_comment));
        JsonArray comments = serverComments("201");
        assertEquals(4, comments.size());
        // On the server the reply carries toUserId and the plain comment that follows has none;
        // the reply went to one target only.
        assertEquals("1002", comments.get(2).getAsJsonObject().get("toUserId").getAsString());
        assertFalse(comments.get(3).getAsJsonObject().has("toUserId"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void commentsPageByTheLastLoadedCommentsTime() throws Exception {
        // Post 203 has two comments of its own, so it now holds 14; with the one sent below it
        // holds 15, matching the header count checked at the end.
        for (int i = 1; i <= 12; i++) {
            api("Dynamic/Comment", "userId=1002&dynamicId=203&content=c" + i);
        }
        login();
        DynamicDetailActivity detail = open("203");
        RecyclerView rv = detail.findViewById(R.id.recyclerview);
        // A first page of ten comments: the two originals, then c1 to c8, plus the header, gives
        // 11 items.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals("下雨天记得开雾灯", text(row(rv, 1), R.id.tv_content));
        assertEquals("c8", text(row(rv, 10), R.id.tv_content));

        // one sent before the last page comes with that page, once
        ((EditText) detail.findViewById(R.id.et_comment)).setText("我的评论");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> "评论成功".equals(latestToast()));
        // The next page is asked for after the last loaded comment's time. The comment just sent
        // is newer than c12, so it arrives with this page. Page 2 adds c9 to c12 and the new
        // comment: 11 + 5 = 16 items, not 17, so it is not shown twice.
        pullUp(detail.findViewById(R.id.refreshLayout));
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 16);
        assertEquals("c9", text(row(rv, 11), R.id.tv_content));
        assertEquals("c12", text(row(rv, 14), R.id.tv_content));
        assertEquals("我的评论", text(row(rv, 15), R.id.tv_content));
        assertEquals("15", text(row(rv, 0), R.id.tv_comment));
    }

    @Test
    public void aCommentAfterAFailedFirstLoadIsShown() throws Exception {
        login();
        // Port 1 on the local host refuses the connection, so the first load of comments fails
        // with the network-error toast.
        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("id", "201");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, i).setup().visible().get();
        waitFor("the failed load", () -> detail.getString(R.string.net_error).equals(latestToast()));
        // Points the app back at the test server before sending, so only the load fails and the
        // comment goes through.
        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:" + server.port());

        ((EditText) detail.findViewById(R.id.et_comment)).setText("沙发");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the comment", () -> "评论成功".equals(latestToast()));
        // With no comments loaded, the new comment becomes row 1, right under the header; the
        // server now has 2 + 1 = 3.
        assertEquals("沙发", text(row(detail.findViewById(R.id.recyclerview), 1), R.id.tv_content));
        assertEquals(3, serverComments("201").size());
    }
}
