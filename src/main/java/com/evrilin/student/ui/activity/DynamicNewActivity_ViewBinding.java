/*
 * Binds a DynamicNewActivity's RecyclerView and comment EditText from its layout into the
 * activity's fields, and clears them again on unbind.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class DynamicNewActivity_ViewBinding implements Unbinder {
    private DynamicNewActivity target;

    /**
     * Uses the window's decor view as the root, so views are looked up across the whole activity
     * layout.
     */
    @UiThread
    public DynamicNewActivity_ViewBinding(DynamicNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicNewActivity_ViewBinding(DynamicNewActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is missing or holds another
        // view type.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicNewActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.et_comment = null;
    }
}
