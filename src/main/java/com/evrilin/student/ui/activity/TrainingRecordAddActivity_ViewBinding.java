/*
 * Fills TrainingRecordAddActivity's seven view fields by looking up each id under the source view
 * and casting it to the field's type. unbind clears those fields again. unbind may run once; a
 * second call throws.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class TrainingRecordAddActivity_ViewBinding implements Unbinder {
  private TrainingRecordAddActivity target;

  @UiThread
  public TrainingRecordAddActivity_ViewBinding(TrainingRecordAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingRecordAddActivity_ViewBinding(TrainingRecordAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not the given class; the
    // quoted string names the field in that error.
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
    target.tvCoach = Utils.findRequiredViewAsType(source, R.id.tv_coach, "field 'tvCoach'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is set to null, which
    // marks the binding as released.
    TrainingRecordAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvImg = null;
    target.tvCoach = null;
    target.tvSubject = null;
    target.tvDetail = null;
    target.tvTime = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
