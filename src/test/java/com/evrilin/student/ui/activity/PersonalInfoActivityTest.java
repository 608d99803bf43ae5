/*
 * Tests the personal-info screen reached by tapping the avatar on the Me tab after a login. The
 * nickname test drives the edit dialog with blank, unchanged and new text, and the avatar tests
 * feed a generated 300x200 PNG through the gallery result. Every saved change is confirmed by
 * logging out and in again, so the session's user is read from the server rather than from the
 * screen's local copy. The refused-upload test points the stub server at a copy of its seed with
 * already expired upload tokens and restores the seed path afterwards.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.ui.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The personal info screen (Me → avatar, logged in): nickname and avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest extends AppTestBase {

    private PersonalInfoActivity open() {
        login();
        MainActivity main = startOnMeTab();
        mineTab(main).findViewById(R.id.sdv_img).performClick();
        return next(main, PersonalInfoActivity.class);
    }

    /**
     * Opens the nickname dialog, checks it starts with the current session nickname, types the new
     * text and confirms; the dialog must close on OK for any text, blank input included.
     */
    private static Dialog editNickname(PersonalInfoActivity screen, String text) {
        screen.findViewById(R.id.rv_nickname).performClick();
        waitFor("the nickname dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(MApplication.mApplication.mUserBean.nickname,
                ((EditText) dialog.findViewById(R.id.et_content)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /** The server's user, as a new login reads it. */
    private static void loginAgain() {
        // Logging out first forces the following login to read the user afresh from the server.
        LoginLogic.loginOut();
        login();
    }

    /** Picks a 300x200 picture in the gallery the photo taker opens. */
    private static void pickPicture(PersonalInfoActivity screen) throws Exception {
        // Consumes every for-result intent already queued, so the next one read is the gallery
        // pick started by this tap.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // drop the screens started before
        }
        screen.findViewById(R.id.rv_header).performClick();
        waitFor("the gallery", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG is needed because the screen decodes, crops and uploads the image; 300x200 is
        // not square, so the crop becomes visible in the result.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://gallery/pictures/42");
        // The content Uri resolves to those PNG bytes, and the gallery's OK result hands that Uri
        // back to the screen.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void nicknameDialogRefusesEmptySkipsUnchangedAndSavesNew() {
        PersonalInfoActivity screen = open();
        TextView shown = screen.findViewById(R.id.tv_nickname);
        assertEquals("林同学", shown.getText().toString());

        // Two spaces count as empty, so the input is refused with a toast.
        editNickname(screen, "  ");
        assertEquals("昵称不能为空", latestToast());

        ShadowToast.reset();
        editNickname(screen, "林同学");
        // An unchanged nickname sends no request; the test waits a full second and then checks
        // that no toast, which would come from a server answer, appeared.
        long until = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > until);
        assertNull("no request, no answer", latestToast());

        editNickname(screen, "小林");
        waitFor("the change", () -> "修改成功".equals(latestToast()));
        assertEquals("小林", shown.getText().toString());
        // The relogin shows the new nickname was stored on the server, not only on screen.
        loginAgain();
        assertEquals("小林", MApplication.mApplication.mUserBean.nickname);
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        PersonalInfoActivity screen = open();
        pickPicture(screen);
        waitFor("the change", () -> "修改成功".equals(latestToast()));

        String header = MApplication.mApplication.mUserBean.userHeader;
        // The avatar URL points at the stub server's file store on its local port.
        assertTrue(header, header.startsWith("http://127.0.0.1:" + server.port() + "/files/"));
        try (InputStream in = new URL(header).openStream()) {
            BufferedImage uploaded = ImageIO.read(in);
            assertNotNull(uploaded);
            // The test expects a square of side 200, the shorter side of the 300x200 pick.
            assertEquals("cropped square", uploaded.getWidth(), uploaded.getHeight());
            assertEquals(200, uploaded.getWidth());
        }
        loginAgain();
        assertEquals(header, MApplication.mApplication.mUserBean.userHeader);
    }

    @Test
    public void uploadTheServerRefusesShowsFailureAndKeepsTheAvatar() throws Exception {
        // Upload tokens of this server expire as soon as they are issued.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(StubServer.SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The altered seed is written to a temporary file, leaving the original seed file
        // untouched.
        seed.getAsJsonObject("qiniu").addProperty("expires", -60);
        File expiring = File.createTempFile("seed", ".json");
        Files.write(expiring.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        String seedFile = StubServer.SEED;
        try {
            StubServer.SEED = expiring.getPath();
            // The reset happens after SEED points at the copy, so the server starts again from the
            // altered data.
            server.reset();
            PersonalInfoActivity screen = open();
            // The avatar from before the attempt is kept to compare with the one read after the
            // relogin.
            String header = MApplication.mApplication.mUserBean.userHeader;
            pickPicture(screen);
            waitFor("the failure", () -> "图片上传失败".equals(latestToast()));

            loginAgain();
            assertEquals(header, MApplication.mApplication.mUserBean.userHeader);
        } finally {
            StubServer.SEED = seedFile;
            expiring.delete();
        }
    }
}
