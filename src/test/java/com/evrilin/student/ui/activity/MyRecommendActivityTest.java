/*
 * Tests two things reached from the Me tab. The recommendation list shows each recommended
 * person's name, an optional remark and a state icon, newest first. The recommend icon opens a
 * WebViewActivity, and the URL it loads must be a page the server actually serves. The tall-screen
 * qualifier lays out all four rows.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Me → 我的推荐 (the student's recommendations) and the recommend icon (the recommend page). */
@Config(qualifiers = "w360dp-h1600dp")
public class MyRecommendActivityTest extends AppTestBase {

    @Test
    public void listsTheRecommendationsWithTheirStates() {
        login();
        MyRecommendActivity activity = openFromMeTab(R.id.tv_my_recommend, MyRecommendActivity.class);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor("the recommendations", () -> list.getChildCount() == 4);
        // newest first: states 0 (new), 1 (being handled), 2 (signed up), 3 (failed)
        String[] names = {"张三", "李四", "王五", "赵六"};
        // A null remark means the row must hide its remark view entirely.
        String[] remarks = {null, "已电话联系", "已报名", "暂不考虑"};
        // States 0 and 1 share the same icon, so only states 2 and 3 change it.
        int[] icons = {R.mipmap.icon_recommend_new, R.mipmap.icon_recommend_new, R.mipmap.icon_recommend_success,
                R.mipmap.icon_recommend_failed};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            TextView remark = row.findViewById(R.id.tv_remark);
            // GONE rather than INVISIBLE is expected when the remark is missing, so the row takes
            // no space for it.
            assertEquals("row " + i, remarks[i] == null ? View.GONE : View.VISIBLE, remark.getVisibility());
            if (remarks[i] != null) assertEquals(remarks[i], remark.getText().toString());
            assertEquals("row " + i, icons[i], shadowOf(((ImageView) row.findViewById(R.id.img_result)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theRecommendIconOpensTheServersRecommendPage() throws Exception {
        // No login is needed: the icon opens the page for anyone.
        WebViewActivity web = openFromMeTab(R.id.img_recommend, WebViewActivity.class);

        // The shadow WebView only records the URL it was asked to load, so the page is fetched
        // separately to check it exists.
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page title confirms the server answered with the recommend page and not an error
            // page.
            assertEquals(true, page.contains("<title>推荐学员报名</title>"));
        }
    }
}
