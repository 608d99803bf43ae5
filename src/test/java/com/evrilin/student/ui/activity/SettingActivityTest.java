/*
 * Tests the settings screen opened from the main screen's setting entry. The version tests change
 * the version block of the stub server's seed through serveVersion, tap the update check and read
 * the resulting UpdateDialog or toast. The download path goes through the write permission, then
 * the APK file in the download dir, then an install intent through the app's file provider. The
 * page tests check that about and service rules open WebViewActivity on the server's pages, and
 * that about falls back to a built-in host without the server setting.
 */
package com.evrilin.student.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrilin.student.AppTestBase;
import com.evrilin.student.Conf;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.ui.MainActivity;
import com.evrilin.student.utils.CacheUtils;
import com.evrilin.student.widgets.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 设置: check for a new version, about, service rules. */
public class SettingActivityTest extends AppTestBase {

    /** Serves the seed with another version. */
    private static void serveVersion(int latestVersionCode, int minVersionCode, String platform) throws IOException {
        // These three values set the check's outcome in the tests below: (3, 2) forces the update,
        // (1, 1) shows nothing, and platform ios makes the server refuse the check.
        serveSeed(seed -> {
            seed.getAsJsonObject("version").addProperty("latestVersionCode", latestVersionCode);
            seed.getAsJsonObject("version").addProperty("minVersionCode", minVersionCode);
            seed.getAsJsonObject("version").addProperty("platform", platform);
        });
    }

    private static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rv_setting).performClick();
        return next(main, SettingActivity.class);
    }

    /**
     * The check answers asynchronously, so this waits until the latest dialog is a showing
     * UpdateDialog.
     */
    private static UpdateDialog checkUpdate(SettingActivity setting) {
        setting.findViewById(R.id.rv_check_update).performClick();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a TextView's text from a dialog, overloading text for Dialog arguments.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionShowsNotesDownloadsWithPermissionAndInstalls() throws IOException {
        SettingActivity setting = openSettings();
        UpdateDialog dialog = checkUpdate(setting);
        // With the seed left unchanged, the server offers 1.0.1 along with its release notes.
        assertEquals("发现新版本 1.0.1", text(dialog, R.id.tv_title));
        assertEquals("1. 修复已知问题\n2. 优化学习笔记", text(dialog, R.id.tv_content));
        // A visible cancel button and a cancelable dialog mean this update may be declined.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_ok).performClick();
        // Without the write permission the OK tap only shows a toast.
        assertEquals("请在设置中为本应用开启读写权限", latestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.tv_ok).performClick();
        // The download runs in the background, and the install intent appears only once it has
        // finished.
        waitFor("the install", () -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent opens the APK through a content Uri from the app's file provider and
        // grants the receiver read access to it.
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.evrilin.student.fileprovider", apk.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Progress reads 100% and stays visible once the file is complete.
        assertEquals("100%", text(dialog, R.id.tv_progress));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_progress).getVisibility());

        // The saved file must match, byte for byte, what the server serves for 1.0.1, and the
        // install Uri must end in the same file name.
        File file = new File(CacheUtils.getDownloadDir(setting) + "jkjd_student.apk");
        assertArrayEquals(download("http://127.0.0.1:" + server.port() + "/download/student-1.0.1.apk"),
                Files.readAllBytes(file.toPath()));
        assertTrue(apk.getPath().endsWith("/jkjd_student.apk"));
    }

    @Test
    public void belowTheMinimumTheUpdateCannotBeDeclined() throws IOException {
        // Latest 3 and minimum 2: the check must force the update.
        serveVersion(3, 2, "android");
        UpdateDialog dialog = checkUpdate(openSettings());
        // No cancel button and not cancelable, so the forced update cannot be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void sameVersionShowsNothing() throws IOException {
        serveVersion(1, 1, "android");
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.rv_check_update).performClick();
        // With no dialog to wait for, the test waits three seconds for the check to answer and
        // then checks that no UpdateDialog came up.
        long until = System.currentTimeMillis() + 3000;
        waitFor("the check's answer", () -> System.currentTimeMillis() > until);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void aRefusedCheckShowsTheServersMessage() throws IOException {
        // With platform ios the server refuses the android check, and its message is shown as a
        // toast.
        serveVersion(2, 1, "ios");
        openSettings().findViewById(R.id.rv_check_update).performClick();
        waitFor("the refusal", () -> "暂无该平台的版本信息".equals(latestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void aboutAndServiceRulesOpenTheServersPages() throws IOException {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.rv_about).performClick();
        WebViewActivity about = next(setting, WebViewActivity.class);
        String aboutUrl = "http://127.0.0.1:" + server.port() + "/home/tips/about";
        // Conf's about URL follows the stub server's port.
        assertEquals(aboutUrl, Conf.getAboutUrl());
        assertEquals(aboutUrl, shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        // Downloading the page shows the server really serves it.
        assertTrue(new String(download(aboutUrl), StandardCharsets.UTF_8).contains("关于我们"));

        setting.findViewById(R.id.rv_service_rules).performClick();
        WebViewActivity rules = next(setting, WebViewActivity.class);
        String rulesUrl = "http://127.0.0.1:" + server.port() + "/home/tips/index";
        assertEquals(rulesUrl, shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(new String(download(rulesUrl), StandardCharsets.UTF_8).contains("学车帮助"));
    }

    @Test
    public void withoutTheServerSettingAboutOpensTheBuiltInHostsPage() {
        SettingActivity setting = openSettings();
        // Clearing the server setting property makes the about URL fall back to the built-in host.
        System.clearProperty(ApiService.SERVER_SETTING);
        setting.findViewById(R.id.rv_about).performClick();
        waitFor("the page", () -> shadowOf(setting).peekNextStartedActivity() != null);
        // The page URL reaches the web screen as its goUrl extra.
        assertEquals("http://api.schoolservice.example/home/tips/about", shadowOf(setting).getNextStartedActivity().getStringExtra("goUrl"));
    }
}
