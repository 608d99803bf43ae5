/*
 * Attaches MyStudyNoteAddActivity's three view fields to views in its layout and clears them
 * again. The one-argument constructor searches from the window's decor view. Each lookup fails if
 * the id is missing or the view has another type. unbind nulls the fields and throws if called
 * twice, because the target was already cleared.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MyStudyNoteAddActivity_ViewBinding implements Unbinder {
  private MyStudyNoteAddActivity target;

  @UiThread
  public MyStudyNoteAddActivity_ViewBinding(MyStudyNoteAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStudyNoteAddActivity_ViewBinding(MyStudyNoteAddActivity target, View source) {
    this.target = target;

    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStudyNoteAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_comment = null;
    target.tv_sub = null;
    target.recyclerview = null;
  }
}
