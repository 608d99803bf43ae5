/*
 * Binds the exam-history holder's dot view, time text, subject text and result image to views
 * found by id in its row. Each lookup throws if the id is missing or the view has the wrong type.
 * Unbind drops the holder reference and then nulls each field, so calling it twice throws.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrilin.student.R;

public class MyExamHistoryAdapter$StudyProgressViewHolder_ViewBinding implements Unbinder {
  private MyExamHistoryAdapter.StudyProgressViewHolder target;

  @UiThread
  public MyExamHistoryAdapter$StudyProgressViewHolder_ViewBinding(
      MyExamHistoryAdapter.StudyProgressViewHolder target, View source) {
    this.target = target;

    // The dot field is a plain View, so no type check is applied to it.
    target.view_point = Utils.findRequiredView(source, R.id.view_point, "field 'view_point'");
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.img_result = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'img_result'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExamHistoryAdapter.StudyProgressViewHolder target = this.target;
    // Reached on a repeated unbind, because the first call cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_point = null;
    target.tv_time = null;
    target.tv_content = null;
    target.img_result = null;
  }
}
