/*
 * Binds the ViewPager of an ImageListActivity into its viewpager field, and clears it on unbind.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class ImageListActivity_ViewBinding implements Unbinder {
    private ImageListActivity target;

    @UiThread
    public ImageListActivity_ViewBinding(ImageListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageListActivity_ViewBinding(ImageListActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view there is not a ViewPager, with the field
        // named in the message.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageListActivity target = this.target;
        // Guards against a second unbind, after which target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
    }
}
