/*
 * Binds the study progress row holder: a plain View for the timeline dot, found without a type
 * check, and three TextViews for time, content and remark. Unbind releases all four after clearing
 * the target, and may be called only once.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MyStudyProgressAdapter$StudyProgressViewHolder_ViewBinding implements Unbinder {
  private MyStudyProgressAdapter.StudyProgressViewHolder target;

  @UiThread
  public MyStudyProgressAdapter$StudyProgressViewHolder_ViewBinding(
      MyStudyProgressAdapter.StudyProgressViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, which is enough because the adapter only sets its
    // background.
    target.view_point = Utils.findRequiredView(source, R.id.view_point, "field 'view_point'");
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStudyProgressAdapter.StudyProgressViewHolder target = this.target;
    // The null check turns a second unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_point = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_remark = null;
  }
}
