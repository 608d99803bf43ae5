/*
 * Fills TrainingRecordCommentActivity's eight view fields, including the rating bar and comment
 * box that addComment reads. Each field is found by id under the source view and checked against
 * its type. unbind nulls all of them and may run only once.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class TrainingRecordCommentActivity_ViewBinding implements Unbinder {
  private TrainingRecordCommentActivity target;

  @UiThread
  public TrainingRecordCommentActivity_ViewBinding(TrainingRecordCommentActivity target) {
    // Searches the window's decor view, so every id below must already be present there or the
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingRecordCommentActivity_ViewBinding(TrainingRecordCommentActivity target,
      View source) {
    this.target = target;

    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    // The quoted string is used only in the failure message when the id is missing or the view has
    // another type.
    target.rb_score = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rb_score'", RatingBar.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingRecordCommentActivity target = this.target;
    // A second call throws; the local copy lets the fields be cleared after this.target is
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvImg = null;
    target.tvNickname = null;
    target.tvSubject = null;
    target.tvDetail = null;
    target.tvTime = null;
    target.btnOk = null;
    target.rb_score = null;
    target.et_comment = null;
  }
}
