package com.evrilin.student.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.activity.WebViewActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** The home tab's article feed: header, paging, refresh, the error row and the header's links. */
public class MainFragmentTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView list;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        list = tab(main, MainFragment.class).findViewById(R.id.recyclerview);
    }

    private String title(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : String.valueOf(((android.widget.TextView) holder.itemView.findViewById(R.id.tv_title)).getText());
    }

    /** A finger drag over the refresh layout (list's parent), from one height to another. */
    private void drag(float fromY, float toY) {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private void pullUpAtEnd() {
        waitFor("no refresh or load-more running", () -> list.getTranslationY() == 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the list's end", () -> !list.canScrollVertically(1));
        View layout = (View) list.getParent();
        drag(layout.getHeight() - 10, 10);
    }

    @Test
    public void feedLoadsPageOneThenMoreThenNoMoreAndRefreshesToPageOne() {
        openHome();
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 11);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner).isShown());
        assertEquals("拿到驾照后的实习期规定", title(1));

        pullUpAtEnd();
        waitFor("page 2 appended", () -> list.getAdapter().getItemCount() == 17);

        pullUpAtEnd();
        String noMore = RuntimeEnvironment.getApplication().getString(R.string.no_more_data);
        waitFor("the no-more toast", () -> noMore.equals(latestToast()));
        assertEquals(17, list.getAdapter().getItemCount());

        waitFor("the footer gone", () -> list.getTranslationY() == 0);
        list.scrollToPosition(0);
        waitFor("the top", () -> !list.canScrollVertically(-1));
        drag(10, ((View) list.getParent()).getHeight() - 10);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 11);
        waitFor("the header row bound", () -> title(1) != null);
        assertEquals("拿到驾照后的实习期规定", title(1));
    }

    @Test
    public void aFailedLoadMoreShowsTheErrorRowAndAPullDownLoadsPageOneAgain() {
        openHome();
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 11);
        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:1");
        pullUpAtEnd();
        String netError = RuntimeEnvironment.getApplication().getString(R.string.net_error);
        waitFor("the error toast", () -> netError.equals(latestToast()));
        waitFor("the error row", () -> list.findViewHolderForAdapterPosition(1) instanceof BaseRecyclerViewAdapter.NetErrorViewHolder);
        assertEquals(2, list.getAdapter().getItemCount());

        System.setProperty(ApiService.SERVER_SETTING, "127.0.0.1:" + server.port());
        waitFor("the footer gone", () -> list.getTranslationY() == 0);
        drag(10, ((View) list.getParent()).getHeight() - 10);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void bannerAndEachExamTileOpenTheirPage() throws Exception {
        openHome();
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 11);
        View header = list.findViewHolderForAdapterPosition(0).itemView;

        ViewPager pager = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner)).getChildAt(0);
        int page = pager.getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        String[] banners = {"activity/winter.html", "article/103.html", "article/110.html"};
        assertEquals(url(banners[page]), next(main, WebViewActivity.class).getIntent().getStringExtra("goUrl"));

        int[] tiles = {R.id.ll_sub1_1, R.id.ll_sub1_2, R.id.ll_sub2_1, R.id.ll_sub2_2};
        for (int i = 0; i < tiles.length; i++) {
            header.findViewById(tiles[i]).performClick();
            WebViewActivity web = next(main, WebViewActivity.class);
            // the page opened is titled as the tile reads
            String title = String.join("", shownTexts(header.findViewById(tiles[i])));
            String html = new String(download(web.getIntent().getStringExtra("goUrl")), StandardCharsets.UTF_8);
            assertTrue(title + ": " + html, html.contains("<title>" + title + "</title>"));
        }
    }

    @Test
    public void aTileWhoseLinkAPullDownDropsOpensNothing() throws Exception {
        openHome();
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 11);
        serveSeed(seed -> seed.getAsJsonArray("examTestUrls").remove(3)); // the server drops the last tile's link
        waitFor("the first refresh over", () -> list.getTranslationY() == 0);
        drag(10, ((View) list.getParent()).getHeight() - 10);
        waitFor("the refresh", () -> list.getTranslationY() > 0);
        waitFor("the refresh over", () -> list.getTranslationY() == 0);

        // the tile without a link now opens nothing
        row(list, 0).findViewById(R.id.ll_sub2_2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        row(list, 0).findViewById(R.id.ll_sub2_1).performClick();
        assertEquals(url("exam/subject4-practice.html"), next(main, WebViewActivity.class).getIntent().getStringExtra("goUrl"));
    }
}
