/*
 * Shows a list of images full screen in a swipeable pager, starting at a chosen index. launch
 * packs the paths and start index into the intent, and onCreate reads them back under the same
 * keys. With no paths it closes with a toast. Fade animations run on entry, and onPause turns off
 * the exit animation.
 */
package com.evrilin.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.evrilin.student.R;
import com.evrilin.student.ui.adapter.ImageListViewpagerAdapter;
import com.evrilin.student.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 图片全屏显示多页面
 */

public class ImageListActivity extends BaseActivity {

    /**
     * The context is cast to BaseActivity to apply the fade transition, so callers must pass a
     * BaseActivity.
     */
    public static void launch(Context context, ArrayList<String> filePaths, int currentItem) {
        Intent intent = new Intent(context, ImageListActivity.class);
        // The keys "imgs" and "index" must match the ones read in onCreate.
        intent.putExtra("imgs", filePaths);
        intent.putExtra("index", currentItem);
        context.startActivity(intent);
        ((BaseActivity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        // Defaults to the first page when no index was passed.
        int currentItem = getIntent().getIntExtra("index", 0);
        ArrayList<String> filePaths = getIntent().getStringArrayListExtra("imgs");
        // A null or empty list would leave nothing to page through, so the screen closes at once.
        if (filePaths == null || filePaths.size() == 0) {
            Toast.makeText(this, "未找到图片", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ImageListViewpagerAdapter adapter = new ImageListViewpagerAdapter(getSupportFragmentManager(), filePaths);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(currentItem);
    }

    @Override
    protected void onPause() {
        // Sets no transition when leaving, so the fade applies only on entry.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
