/*
 * Binds the practice-exam row holder's subject, score and time texts, remark icon and text, and
 * result image to views found by id in its row. Each required lookup throws if the id is missing
 * or the view is not of the expected type. ButterKnife.bind in the holder's constructor loads this
 * class by the holder's binary name plus "_ViewBinding". Unbind nulls the holder reference first,
 * so it can succeed only once.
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

public class MySimulateExamAdapter$SimulateExamViewHolder_ViewBinding implements Unbinder {
  private MySimulateExamAdapter.SimulateExamViewHolder target;

  @UiThread
  public MySimulateExamAdapter$SimulateExamViewHolder_ViewBinding(
      MySimulateExamAdapter.SimulateExamViewHolder target, View source) {
    this.target = target;

    target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // The remark icon field is declared as View, so this is the untyped lookup with no cast.
    target.img_remark = Utils.findRequiredView(source, R.id.img_remark, "field 'img_remark'");
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.img_result = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'img_result'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySimulateExamAdapter.SimulateExamViewHolder target = this.target;
    // Reached when unbind is called again after the reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subject = null;
    target.tv_score = null;
    target.tv_time = null;
    target.img_remark = null;
    target.tv_remark = null;
    target.img_result = null;
  }
}
