package com.evrilin.student.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.activity.ArticleVideoDetailActivity;
import com.evrilin.student.ui.activity.MyCommentActivity;
import com.evrilin.student.ui.activity.WebViewActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Me → 我的评论, left tab: the student's comments on articles. */
public class MyArticleCommentFragmentTest extends AppTestBase {

    private MyCommentActivity screen;
    private RecyclerView list;

    private void openMyComments() {
        login();
        screen = openFromMeTab(R.id.tv_my_comment, MyCommentActivity.class);
        list = screen.getSupportFragmentManager().findFragmentByTag("MyArticleComment").getView().findViewById(R.id.recyclerview);
    }

    private JsonArray post(String path, String form) {
        com.google.gson.JsonElement data = api(path, form).get("data");
        return data != null && data.isJsonArray() ? data.getAsJsonArray() : null;
    }

    private String content(int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void showsMyCommentsAndATapOpensTheWebPageOrTheVideo() {
        openMyComments();
        waitFor("my comments", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("坡道起步总熄火怎么办？", content(0));
        assertEquals("视频：坡道定点停车与起步", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("起步前检查很重要", content(1));
        assertEquals("回复 陈同学: 我也是看这个学会的", content(2));

        row(list, 1).performClick(); // on article 101, a web article
        assertEquals("http://127.0.0.1:" + server.port() + "/article/101.html",
                next(screen, WebViewActivity.class).getIntent().getStringExtra("goUrl"));
        row(list, 0).performClick(); // on article 107, a video
        assertEquals("107", next(screen, ArticleVideoDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void pagesByTheLastCommentsTime() {
        for (int i = 1; i <= 9; i++) post("Article/Comment", "userId=1001&articleId=116&content=新评论" + i);
        openMyComments();
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("新评论9", content(0));
        assertEquals("坡道起步总熄火怎么办？", content(9));

        waitFor("the refresh over", () -> list.getTranslationY() == 0);
        pullUp((View) list.getParent());

        waitFor("page 2 appended", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("起步前检查很重要", content(10));
        assertEquals("回复 陈同学: 我也是看这个学会的", content(11));
    }

    @Test
    public void aConfirmedDeleteRemovesTheCommentAndACancelledOneKeepsIt() {
        openMyComments();
        waitFor("my comments", () -> list.getAdapter().getItemCount() == 3);

        row(list, 1).findViewById(R.id.tv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此条评论？", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.tv_bottom).performClick();
        assertFalse(ask.isShowing());
        assertEquals(3, post("Article/getMyArticleCommentList", "userId=1001&lastTime=&size=100").size());

        row(list, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
        waitFor("the comment gone", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", latestToast());
        assertEquals("坡道起步总熄火怎么办？", content(0));
        assertEquals("回复 陈同学: 我也是看这个学会的", content(1));
        JsonArray left = post("Article/getMyArticleCommentList", "userId=1001&lastTime=&size=100");
        assertEquals(2, left.size());
        assertTrue(left.toString(), !left.toString().contains("起步前检查很重要"));
    }
}
