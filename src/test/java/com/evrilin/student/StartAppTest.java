/*
 * Starts the main screen against the stub server and waits for the home list to fill. It then
 * prints every visible text, checks the three tab labels, the banner and that cleartext HTTP is
 * allowed, and writes the window as a PNG. Native graphics mode and a fixed 360 by 640 dp
 * extra-high-density screen give the drawing real pixels and a known size.
 */
package com.evrilin.student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrilin.student.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The README's start command: runs MApplication and MainActivity against the replacement server,
 * prints the texts on screen and saves a screenshot as target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTestBase {

    @Test
    public void startsOnTheHomeTabWithItsArticles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits for more than one item, so the articles from the server have arrived rather than
        // just an adapter.
        waitFor("the home list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // One more second of looper time lets pending layout and image work finish before texts
        // are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        List<String> texts = shownTexts(root);
        System.out.println("On screen: " + String.join(" | ", texts));
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("动态") && texts.contains("我的"));
        assertTrue(list.isShown());
        assertTrue("the seeded banner", activity.findViewById(R.id.banner).isShown());
        assertTrue("plain HTTP allowed", (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);

        // The bitmap takes the decor view's laid-out size, so the whole window is captured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        // Creates target/ if it is missing; compress returns false when encoding fails, and that
        // fails the test.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
