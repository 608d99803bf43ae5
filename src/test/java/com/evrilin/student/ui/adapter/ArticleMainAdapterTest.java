package com.evrilin.student.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.ui.activity.WebViewActivity;
import com.evrilin.student.ui.fragment.MainFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rows of the home feed: opening web articles, collect and praise. */
public class ArticleMainAdapterTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView list;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        list = tab(main, MainFragment.class).findViewById(R.id.recyclerview);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 11);
    }

    /** The replacement server's article, as the seeded student sees it in the full list. */
    private JsonObject serverArticle(int id) {
        JsonObject body = api("Article/getList", "userId=1001&page=1&size=100");
        for (JsonElement a : body.getAsJsonObject("data").getAsJsonArray("article")) {
            if (a.getAsJsonObject().get("_id").getAsInt() == id) return a.getAsJsonObject();
        }
        throw new AssertionError("no article " + id);
    }

    @Test
    public void webRowsCountAReadAndOpenTheirPage() {
        openHome();
        int[][] rows = {{1, 116}, {4, 113}}; // a one-image row and a three-image row
        for (int[] r : rows) {
            int reads = serverArticle(r[1]).get("readCount").getAsInt();
            row(list, r[0]).performClick();
            WebViewActivity web = next(main, WebViewActivity.class);
            String url = "http://127.0.0.1:" + server.port() + "/article/" + r[1] + ".html";
            assertEquals(url, web.getIntent().getStringExtra("goUrl"));
            waitFor("the read counted", () -> serverArticle(r[1]).get("readCount").getAsInt() == reads + 1);

            WebView webView = web.findViewById(R.id.webview);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "页面标题");
            assertTrue(web.findViewById(R.id.tv_title_bar_title).isShown());
            assertEquals("页面标题", text(web.getWindow().getDecorView(), R.id.tv_title_bar_title));
        }
    }

    @Test
    public void loggedOutCollectAndPraiseAskForLogin() {
        openHome();
        for (int id : new int[]{R.id.tv_collect, R.id.tv_praise}) {
            row(list, 1).findViewById(id).performClick();
            assertEquals("请先登录", latestToast());
            next(main, LoginActivity.class);
        }
        assertEquals(0, serverArticle(116).get("collectionCount").getAsInt());
    }

    @Test
    public void collectTogglesWithTheServerAndPraiseCountsOnce() throws Exception {
        login();
        openHome();
        View row = row(list, 1); // article 116: praised, not collected by the student
        assertEquals("0", text(row, R.id.tv_collect));
        row.findViewById(R.id.tv_collect).performClick();
        waitFor("collected", () -> "1".equals(text(row, R.id.tv_collect)));
        assertEquals(1, serverArticle(116).get("hasCollected").getAsInt());
        row.findViewById(R.id.tv_collect).performClick();
        waitFor("uncollected", () -> "0".equals(text(row, R.id.tv_collect)));
        assertEquals(0, serverArticle(116).get("hasCollected").getAsInt());

        View row2 = row(list, 2); // article 115: not praised yet
        row2.findViewById(R.id.tv_praise).performClick();
        waitFor("praised", () -> "1".equals(text(row2, R.id.tv_praise)));
        assertEquals(1, serverArticle(115).get("hasPraised").getAsInt());

        // a second tap asks nothing of the server: with no server to answer, no error follows
        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:1");
        int toasts = ShadowToast.shownToastCount();
        row2.findViewById(R.id.tv_praise).performClick();
        for (int i = 0; i < 20; i++) { // a second of real time for any answer to come back
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("已点过赞", latestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("1", text(row2, R.id.tv_praise));
    }
}
