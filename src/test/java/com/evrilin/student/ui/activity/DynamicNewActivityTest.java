/*
 * Tests for writing a new post, opened from the add button on the posts tab. Storage permissions
 * are granted before each screen starts. Photos are added through the grid's last cell, which is
 * always the add slot, so the grid's item count is the number of photos plus one. Gallery results
 * come back as ClipData of content Uris registered with real PNG bytes. A camera result comes back
 * by writing a PNG where the app's FileProvider Uri points. Posting goes through the title bar's
 * right button. The server's copy of the post and its uploaded images are then checked byte for
 * byte, along with the feed reloading and the back button's confirmation.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.Conf;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.ui.adapter.SubmitImageAdapter;
import com.evrilin.student.ui.fragment.DynamicFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

/** A new post from the posts tab: login and text checks, photos from gallery and camera, upload, back. */
public class DynamicNewActivityTest extends AppTestBase {

    /**
     * Set by openFromFeed(); the feed view is kept so that the first test can watch it reload
     * after the post screen closes.
     */
    private MainActivity main;
    private View feed;

    private DynamicNewActivity openFromFeed() {
        // Granted before MainActivity starts, so the storage permissions are already held when the
        // post screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        feed = tab(main, DynamicFragment.class);
        feed.findViewById(R.id.img_add).performClick();
        return next(main, DynamicNewActivity.class);
    }

    /**
     * A real 40×30 PNG, so the app can decode what it picks, and uploaded bytes can be compared
     * with the local file.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static SubmitImageAdapter photos(DynamicNewActivity add) {
        return (SubmitImageAdapter) ((RecyclerView) add.findViewById(R.id.recyclerview)).getAdapter();
    }

    /** Taps the add slot (the last cell) and picks a source in the dialog; the intent it starts. */
    private static Intent choose(DynamicNewActivity add, int sourceId) {
        RecyclerView grid = add.findViewById(R.id.recyclerview);
        // The last cell is the add slot, whatever number of photos is already in the grid.
        row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(sourceId).performClick();
        // The source choice only records the started intent; the test answers it later with
        // receiveResult.
        return shadowOf(add).getNextStartedActivity();
    }

    /** Picks count images in the gallery (content Uris), hands them back, waits for the cells. */
    private static void pickFromGallery(DynamicNewActivity add, int count, int expectedPhotos) {
        Intent pick = choose(add, R.id.tv_from_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Numbering by 100 + i + count × 10 keeps Uris from different calls apart: five picks
            // give 150 to 154, and six give 160 to 165.
            Uri uri = Uri.parse("content://gallery.test/images/" + (100 + i + count * 10));
            shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
            // The first Uri creates the ClipData and each later one is added as an item, so the
            // result always carries a clip list, even for one image.
            if (clip == null) clip = ClipData.newRawUri("", uri); else clip.addItem(new ClipData.Item(uri));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, data);
        // The add slot makes the count one higher; expectedPhotos can be lower than count when the
        // nine-photo limit drops some.
        waitFor("the picked photos", () -> photos(add).getItemCount() == expectedPhotos + 1);
    }

    @Test
    public void photosFromGalleryAndCameraAreUploadedThenPostedAndTheFeedReloads() throws Exception {
        login();
        DynamicNewActivity add = openFromFeed();
        ((EditText) add.findViewById(R.id.et_comment)).setText("新的动态");
        pickFromGallery(add, 2, 2);

        Intent camera = choose(add, R.id.tv_from_capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // shared through the app's FileProvider
        assertEquals("com.evrilin.student.fileprovider", output.getAuthority());
        // The Uri path after "/external/" is the file's place under external storage; writing
        // there plays the camera app's part.
        Files.write(Paths.get(Environment.getExternalStorageDirectory().getPath(), output.getPath().substring("/external/".length())), png());
        // A capture result carries no data, so the app must read the file whose Uri it handed out.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // Two gallery photos plus one camera photo plus the add slot give four.
        waitFor("the photo", () -> photos(add).getItemCount() == 4);

        add.findViewById(R.id.tv_title_bar_right_1).performClick();
        waitFor("the post", () -> add.isFinishing());
        assertEquals("发布成功", latestToast());
        // The newest post comes first in the user's list.
        JsonObject post = api("Dynamic/getMyDynamicList", "userId=1001").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("新的动态", post.get("content").getAsString());
        // The image URLs come back as one string joined by semicolons, in the grid's order, so
        // index i matches grid photo i.
        String[] urls = post.get("imageUrls").getAsString().split(";");
        assertEquals(3, urls.length);
        for (int i = 0; i < 3; i++) {
            // The grid's data holds local file paths, read here to compare with the downloaded
            // bytes.
            byte[] photo = Files.readAllBytes(Paths.get(photos(add).getData().get(i)));
            assertTrue(urls[i], urls[i].matches(Pattern.quote(url("files/")) + "[^/]+"));
            assertArrayEquals(photo, download(urls[i]));
            // The small-image style suffix must serve the same bytes as the plain URL.
            assertArrayEquals(photo, download(urls[i] + Conf.QiNiu_Image_Style_Of_Small)); // the grid's thumbnail
        }

        RecyclerView list = feed.findViewById(R.id.recyclerview);
        // The feed had five posts; the new one makes six and shows first.
        waitFor("the reloaded feed", () -> list.getAdapter().getItemCount() == 6);
        assertEquals("新的动态", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void loggedOutOpensLoginEmptyTextIsRefusedAndBackWithNothingClosesAtOnce() throws Exception {
        // No login here, so posting opens the login screen instead of sending.
        DynamicNewActivity add = openFromFeed();
        ((EditText) add.findViewById(R.id.et_comment)).setText("未登录");
        add.findViewById(R.id.tv_title_bar_right_1).performClick();
        next(add, LoginActivity.class);
        assertEquals("请先登录", latestToast());

        // Logging in while the screen is open lets the same screen try again; its text is now only
        // spaces.
        login();
        ((EditText) add.findViewById(R.id.et_comment)).setText("  ");
        add.findViewById(R.id.tv_title_bar_right_1).performClick();
        assertEquals("请输入动态内容", latestToast());
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
        // User 1001 still has only the two posts seeded on the server, so nothing was sent.
        assertEquals(2, api("Dynamic/getMyDynamicList", "userId=1001").getAsJsonArray("data").size());

        add.findViewById(R.id.img_title_bar_back).performClick(); // something typed: asks
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((EditText) add.findViewById(R.id.et_comment)).setText("");
        add.findViewById(R.id.img_title_bar_back).performClick(); // nothing written: closes at once
        assertTrue(add.isFinishing());
    }

    @Test
    public void atMostNinePhotosAndBackAsksBeforeDroppingThem() {
        login();
        DynamicNewActivity add = openFromFeed();
        pickFromGallery(add, 5, 5);
        // Five photos are already present, so six more are capped at nine in total: four are taken
        // and two dropped.
        pickFromGallery(add, 6, 9); // only four more fit
        RecyclerView grid = add.findViewById(R.id.recyclerview);
        // Row 9 is the add slot after nine photos; tapping it only warns, and no source dialog
        // opens.
        row(grid, 9).performClick();
        assertEquals("最多发布九张图片", latestToast());

        add.findViewById(R.id.img_title_bar_back).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定放弃发布动态？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the screen and its photos, while the positive one below
        // discards them and closes the screen.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(add.isFinishing());
        add.findViewById(R.id.img_title_bar_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", add::isFinishing);
    }
}
