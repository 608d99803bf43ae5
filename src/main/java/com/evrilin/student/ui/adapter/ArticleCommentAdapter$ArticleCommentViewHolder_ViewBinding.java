/*
 * Fills the four view fields of an article comment row holder from its item view, and clears them
 * again on unbind. The constructor looks up the avatar, nickname, content and time views by id and
 * fails if any is missing. Unbind may run only once, because it nulls the stored holder and a
 * second call throws.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class ArticleCommentAdapter$ArticleCommentViewHolder_ViewBinding implements Unbinder {
  private ArticleCommentAdapter.ArticleCommentViewHolder target;

  @UiThread
  public ArticleCommentAdapter$ArticleCommentViewHolder_ViewBinding(
      ArticleCommentAdapter.ArticleCommentViewHolder target, View source) {
    this.target = target;

    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCommentAdapter.ArticleCommentViewHolder target = this.target;
    // A null target means unbind already ran, so a double unbind fails loudly here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvImg = null;
    target.tvNickname = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
