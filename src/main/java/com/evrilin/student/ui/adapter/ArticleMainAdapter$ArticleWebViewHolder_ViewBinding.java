/*
 * Adds the single picture view of the one-image row to the parent's text-view binding and removes
 * it again on unbind.
 */
package com.evrilin.student.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;

public class ArticleMainAdapter$ArticleWebViewHolder_ViewBinding extends ArticleMainAdapter$ArticleViewHolder_ViewBinding {
  private ArticleMainAdapter.ArticleWebViewHolder target;

  @UiThread
  public ArticleMainAdapter$ArticleWebViewHolder_ViewBinding(ArticleMainAdapter.ArticleWebViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the one-image layout has no view with this id.
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'sdvImg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ArticleMainAdapter.ArticleWebViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvImg = null;

    super.unbind();
  }
}
