/*
 * Binds the two tab views of MyCommentActivity, sends their clicks to its clickEvent, and undoes
 * all of this in unbind. Each view is looked up once, cast to TextView and stored on the activity.
 * It is also kept here so that unbind can detach its listener.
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

public class MyCommentActivity_ViewBinding implements Unbinder {
  private MyCommentActivity target;

  private View tvTabLeftView;
  private View tvTabRightView;

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target) {
    // The search starts at the window's decor view, so the activity's content must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.tv_tab_left, "field 'tv_tab_left' and method 'clickEvent'");
    target.tv_tab_left = Utils.castView(view, R.id.tv_tab_left, "field 'tv_tab_left'", TextView.class);
    tvTabLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_right, "field 'tv_tab_right' and method 'clickEvent'");
    target.tv_tab_right = Utils.castView(view, R.id.tv_tab_right, "field 'tv_tab_right'", TextView.class);
    tvTabRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tab_left = null;
    target.tv_tab_right = null;

    tvTabLeftView.setOnClickListener(null);
    tvTabLeftView = null;
    tvTabRightView.setOnClickListener(null);
    tvTabRightView = null;
  }
}
