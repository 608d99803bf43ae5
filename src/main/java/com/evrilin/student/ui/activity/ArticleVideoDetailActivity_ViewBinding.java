/*
 * Connects ArticleVideoDetailActivity's view fields to the views under a given root, and sends
 * clicks on the collect, praise, comment and send views to its onClickc. The one-argument
 * constructor uses the activity's window decor view as that root. Each required lookup fails with
 * the quoted field description when the view is missing or of the wrong type. unbind clears every
 * field and listener and may run only once.
 */
package com.evrilin.student.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.evrilin.student.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ArticleVideoDetailActivity_ViewBinding implements Unbinder {
  private ArticleVideoDetailActivity target;

  /**
   * The four view fields keep the clicked views, in order tv_collect, tv_praise, tv_comment and
   * tv_send, so unbind can remove their listeners after the activity's fields are nulled.
   */
  private View view2131231097;

  private View view2131231121;

  private View view2131231098;

  private View view2131231126;

  @UiThread
  public ArticleVideoDetailActivity_ViewBinding(ArticleVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleVideoDetailActivity_ViewBinding(final ArticleVideoDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.flVideoPlayer = Utils.findRequiredView(source, R.id.fl_videoplayer, "field 'flVideoPlayer'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.mJzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mJzvdStd'", JzvdStd.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onClickc'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    view2131231097 = view;
    // DebouncingOnClickListener passes the click on through doClick and ignores further clicks
    // that arrive before the first has been handled, so a quick double tap calls onClickc once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise, "field 'tvPraise' and method 'onClickc'");
    target.tvPraise = Utils.castView(view, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    view2131231121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClickc'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickc(p0);
      }
    });
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClickc'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131231126 = view;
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
    ArticleVideoDetailActivity target = this.target;
    // target doubles as the bound flag: a second call finds it null and throws, and the fields are
    // cleared so the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flVideoPlayer = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.mJzvdStd = null;
    target.tvTitle = null;
    target.tvCollect = null;
    target.tvPraise = null;
    target.tvComment = null;
    target.etComment = null;
    target.tvSend = null;

    view2131231097.setOnClickListener(null);
    view2131231097 = null;
    view2131231121.setOnClickListener(null);
    view2131231121 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;
    view2131231126.setOnClickListener(null);
    view2131231126 = null;
  }
}
