/*
 * Tests the post-writing screen reached from the home search icon. The first test picks two
 * generated photos through a multi-select gallery result and posts padded text. It then checks the
 * server's post list through the API for exactly one new post with trimmed text and two image URLs
 * that each answer 200. The second test covers the refusal of empty text and the back button,
 * which asks before discarding only when text was typed.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** Home → search icon: the screen posts its text, with its photos uploaded first, as a post. */
public class SearchArticleActivityTest extends AppTestBase {

    private SearchArticleActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.img_search).performClick();
        return next(main, SearchArticleActivity.class);
    }

    /**
     * Reads user 1001's posts from the server API as a single page of up to 100, so counts can be
     * compared before and after posting.
     */
    private JsonArray posts() {
        return api("Dynamic/getList", "userId=1001&page=1&size=100").getAsJsonArray("data");
    }

    /**
     * Writes a 64x48 PNG into the screen's cache dir and returns its file Uri, so each picked
     * photo is a real, readable image.
     */
    private static Uri photo(Activity screen, String name) throws java.io.IOException {
        File file = new File(screen.getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void postsTheTextWithTwoPhotosUploadedFirst() throws Exception {
        login();
        SearchArticleActivity screen = openFromHome();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // Position 0 of the grid is the add tile; tapping it opens a chooser dialog whose gallery
        // entry starts the pick for a result.
        waitFor("the + tile", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_gallery).performClick();

        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Both photos come back as ClipData items, as a multi-select gallery returns them, instead
        // of through the intent's single data Uri.
        ClipData picked = ClipData.newRawUri("", photo(screen, "a.png"));
        picked.addItem(new ClipData.Item(photo(screen, "b.png")));
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, answer);
        // Three items: the two photos plus the add tile.
        waitFor("two photos and the tile", () -> grid.getAdapter().getItemCount() == 3);

        // Counted before posting so the test can check that exactly one post was added.
        int before = posts().size();
        ((EditText) screen.findViewById(R.id.et_comment)).setText("  今天科目二过了  ");
        // The title bar's right action sends the post; the spaces around the typed text must be
        // trimmed away.
        screen.findViewById(R.id.tv_title_bar_right_1).performClick();
        waitFor("the post sent", () -> "发布成功".equals(latestToast()));
        assertTrue(screen.isFinishing());

        JsonArray posts = posts();
        assertEquals(before + 1, posts.size());
        // The newest post comes first in the list.
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals("今天科目二过了", post.get("content").getAsString());
        // The image URLs are stored as a single string joined by semicolons.
        String[] urls = post.get("imageUrls").getAsString().split(";");
        assertEquals(2, urls.length);
        for (String url : urls) {
            // Each URL must be served, which shows both uploads finished before the post was sent.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, c.getResponseCode());
        }
    }

    @Test
    public void emptyTextIsRefusedAndBackWithTextAsksFirst() {
        login();
        int before = posts().size();
        SearchArticleActivity screen = openFromHome();
        // Posting with no text is refused on the device: a toast appears, the screen stays open
        // and the server's count is unchanged.
        screen.findViewById(R.id.tv_title_bar_right_1).performClick();
        assertEquals("请输入动态内容", latestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, posts().size());

        ((EditText) screen.findViewById(R.id.et_comment)).setText("写了一半");
        screen.findViewById(R.id.img_title_bar_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃发布动态？", ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's dismissal run before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        // Asking again and confirming closes the screen without posting.
        screen.findViewById(R.id.img_title_bar_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen closed", screen::isFinishing);
        assertEquals(before, posts().size());

        // With nothing typed, back closes the screen at once with no dialog.
        SearchArticleActivity untouched = openFromHome();
        untouched.findViewById(R.id.img_title_bar_back).performClick();
        assertTrue(untouched.isFinishing());
    }
}
