/*
 * Binds MineFragment's views from an inflated layout: three views are stored on fragment fields,
 * and fourteen views get click listeners that all forward to the fragment's onClickc with the
 * clicked view. The constructor has to run against a hierarchy that contains every listed id.
 * unbind reverses the work exactly once: it clears the fragment fields, detaches every listener
 * and drops the held views. Calling unbind a second time throws.
 */
package com.evrilin.student.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the fragment's fields; unbind sets it to null, which marks these
   * bindings as already released.
   */
  private MineFragment target;

  /**
   * These views are held only so unbind can detach their listeners. Of them, only sdvImg is also
   * stored on the fragment.
   */
  private View sdvImgView;
  private View rvSettingView;
  private View imgRecommendView;
  private View tvMyDynamicView;
  private View tvMyCollectionView;
  private View tvMyCommentView;
  private View tvMyRecommendView;
  private View rvTrainingRecordView;
  private View rvTestView;
  private View rvProgressView;
  private View rvExamView;
  private View imgMsgView;
  private View rvStudyNoteView;
  private View rvFeedbackView;

  /**
   * Each findRequired call throws if its id is missing from source, so a layout without any of
   * these ids fails here. The quoted description string becomes part of that error message.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view before it is copied into its own field.
    View view;
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    // sdv_img is both a fragment field and a click source, so it is looked up once as a plain View
    // and then cast, rather than fetched twice.
    view = Utils.findRequiredView(source, R.id.sdv_img, "field 'sdvImg' and method 'onClickc'");
    target.sdvImg = Utils.castView(view, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
    sdvImgView = view;
    // Every listener calls the same onClickc, so the fragment has to tell sources apart by the
    // view it receives. DebouncingOnClickListener drops a click that arrives before the previous
    // one has been handled, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // rv_setting has no fragment field; only its click is bound, so the view lives in this class
    // alone.
    view = Utils.findRequiredView(source, R.id.rv_setting, "method 'onClickc'");
    rvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recommend, "method 'onClickc'");
    imgRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_dynamic, "method 'onClickc'");
    tvMyDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_collection, "method 'onClickc'");
    tvMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_comment, "method 'onClickc'");
    tvMyCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_recommend, "method 'onClickc'");
    tvMyRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_training_record, "method 'onClickc'");
    rvTrainingRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_test, "method 'onClickc'");
    rvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_progress, "method 'onClickc'");
    rvProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_exam, "method 'onClickc'");
    rvExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    // img_msg is the clickable message icon; the unread count shown beside it is the separate
    // tvMsgCount field bound above.
    view = Utils.findRequiredView(source, R.id.img_msg, "method 'onClickc'");
    imgMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_study_note, "method 'onClickc'");
    rvStudyNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_feedback, "method 'onClickc'");
    rvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared before anything else, so a repeated
    // unbind hits the null check and throws instead of running again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from keeping views of a destroyed layout reachable.
    target.tvMsgCount = null;
    target.sdvImg = null;
    target.tvNickname = null;

    // Each listener's anonymous class captures the fragment, so it is removed from its view before
    // the reference is dropped.
    sdvImgView.setOnClickListener(null);
    sdvImgView = null;
    rvSettingView.setOnClickListener(null);
    rvSettingView = null;
    imgRecommendView.setOnClickListener(null);
    imgRecommendView = null;
    tvMyDynamicView.setOnClickListener(null);
    tvMyDynamicView = null;
    tvMyCollectionView.setOnClickListener(null);
    tvMyCollectionView = null;
    tvMyCommentView.setOnClickListener(null);
    tvMyCommentView = null;
    tvMyRecommendView.setOnClickListener(null);
    tvMyRecommendView = null;
    rvTrainingRecordView.setOnClickListener(null);
    rvTrainingRecordView = null;
    rvTestView.setOnClickListener(null);
    rvTestView = null;
    rvProgressView.setOnClickListener(null);
    rvProgressView = null;
    rvExamView.setOnClickListener(null);
    rvExamView = null;
    imgMsgView.setOnClickListener(null);
    imgMsgView = null;
    rvStudyNoteView.setOnClickListener(null);
    rvStudyNoteView = null;
    rvFeedbackView.setOnClickListener(null);
    rvFeedbackView = null;
  }
}
