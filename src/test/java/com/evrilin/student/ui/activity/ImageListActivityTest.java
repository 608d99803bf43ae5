/*
 * Tests the full-screen image viewer in two ways. One test logs in and taps the second picture in
 * a three-image post of the feed tab, then pages the viewer from that picture to the others. The
 * other starts the viewer directly with an empty image list and expects a toast and an immediate
 * finish. shownUrl finds the page on screen by asking the fragment manager for the visible
 * ImageShowFragment and reading the image URL it was created with. Each URL check goes through
 * shownUrl, so each one first waits for the pager to hold a page.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.fragment.DynamicFragment;
import com.evrilin.student.ui.fragment.ImageShowFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/** The image viewer opened from a post's image grid. */
public class ImageListActivityTest extends AppTestBase {

    /** The image shown on the viewer's current page. */
    private static String shownUrl(ImageListActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // The pager's pages appear only after it has been laid out, so the fragment search waits
        // until the pager has focus or at least one child; searching earlier could find no
        // fragment and throw.
        waitFor("the page", () -> pager.findFocus() != null || pager.getChildCount() > 0);
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages attached too, so the page on screen is told apart
            // by its user-visible hint rather than by being present.
            if (f instanceof ImageShowFragment && f.getUserVisibleHint()) {
                assertTrue(f.getView().findViewById(R.id.phoneView) instanceof PhotoView);
                return f.getArguments().getString("imgUrl");
            }
        }
        // Reached when no attached ImageShowFragment is marked visible, which means the pager did
        // not settle on a page.
        throw new AssertionError("no page shown");
    }

    @Test
    public void gridImageTapOpensTheViewerOnThatImageAndPagesThroughThePost() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = tab(main, DynamicFragment.class).findViewById(R.id.recyclerview);
        // The feed is loaded asynchronously from the server, so the row lookups wait until all
        // five posts are bound.
        waitFor("the feed", () -> list.getAdapter().getItemCount() == 5);
        RecyclerView grid = row(list, 1).findViewById(R.id.rcv_img); // post 204, three images
        // Taps index 1 of the grid, which is the second image; the viewer must open on that same
        // index.
        row(grid, 1).findViewById(R.id.sdv_img).performClick();

        ImageListActivity viewer = next(main, ImageListActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // Server image names count from 1, so pager index 1 maps to "-2.png", 2 to "-3.png" and 0
        // to "-1.png".
        String base = "http://127.0.0.1:" + server.port() + "/img/post-204-";
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(base + "2.png", shownUrl(viewer));
        // Moving to the last page and then back to the first checks that each page shows its own
        // image, not only the one the viewer opened on.
        pager.setCurrentItem(2);
        assertEquals(base + "3.png", shownUrl(viewer));
        pager.setCurrentItem(0);
        assertEquals(base + "1.png", shownUrl(viewer));
    }

    @Test
    public void noImagesSaysSoAndCloses() {
        // An empty list with index 0 is the edge case; there is no image at any index.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class)
                .putExtra("imgs", new ArrayList<String>()).putExtra("index", 0);
        ImageListActivity viewer = Robolectric.buildActivity(ImageListActivity.class, i).setup().get();
        // The toast and the finish are checked right after setup without waiting, so the viewer
        // must react to the empty list while it is being created.
        assertEquals("未找到图片", latestToast());
        assertTrue(viewer.isFinishing());
    }
}
