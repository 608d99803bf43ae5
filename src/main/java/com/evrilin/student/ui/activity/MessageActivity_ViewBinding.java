/*
 * Connects a MessageActivity's two tab views, two red-dot views and its tab click handler, and
 * undoes all of this on unbind. Both tabs send clicks to the same clickEvent, which tells them
 * apart by view id. The tab views are also kept here so that unbind can detach their listeners
 * after the activity's fields are cleared.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    private View tabLeftView;
    private View tabRightView;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener, so the description names both for the
        // error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_tab_left, "field 'tv_tab_left' and method 'clickEvent'");
        target.tv_tab_left = Utils.castView(view, R.id.tv_tab_left, "field 'tv_tab_left'", TextView.class);
        tabLeftView = view;
        // A debouncing listener suppresses clicks that follow one another in quick succession, so
        // a rapid double tap does not start two fragment transactions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab_right, "field 'tv_tab_right' and method 'clickEvent'");
        target.tv_tab_right = Utils.castView(view, R.id.tv_tab_right, "field 'tv_tab_right'", TextView.class);
        tabRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });

        // The red dots are used as plain views, so no cast is needed.
        target.redPointLeft = Utils.findRequiredView(source, R.id.redPointLeft, "field 'redPointLeft'");
        target.redPointRight = Utils.findRequiredView(source, R.id.redPointRight, "field 'redPointRight'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_tab_left = null;
        target.tv_tab_right = null;

        target.redPointLeft = null;
        target.redPointRight = null;

        // Listeners are removed through the references kept here, because the activity's fields
        // were already nulled above.
        tabLeftView.setOnClickListener(null);
        tabLeftView = null;
        tabRightView.setOnClickListener(null);
        tabRightView = null;
    }
}
