/*
 * Lists the comments of one post, for example nested inside a feed row by DynamicAdapter. Row
 * creation and binding first defer to BaseRecyclerViewAdapter for its empty, error and header
 * rows. Other rows inflate adapterLayoutId and show the commenter's avatar, nickname, time and
 * content. A comment addressed to another user gets a reply prefix naming that user.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.model.DynamicCommentBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentAdapter extends BaseRecyclerViewAdapter<DynamicCommentBean> {
    /**
     * Layout inflated for comment rows. It can be replaced so the same holder serves another
     * layout with the same view ids.
     */
    private int adapterLayoutId = R.layout.adapter_dynamic_comment;

    public DynamicCommentAdapter(Context context, ArrayList<DynamicCommentBean> list) {
        super(context, list);
    }

    /**
     * This only affects holders created afterwards, so call it before the list is first laid out.
     */
    public void setAdapterLayoutId(int adapterLayoutId) {
        this.adapterLayoutId = adapterLayoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null)
            return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(adapterLayoutId, parent, false);
        return new DynamicCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Special rows keep the base binding, because the cast below needs a comment row.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER) {
            return;
        }
        final DynamicCommentBean commentBean = getItem(position);
        final DynamicCommentViewHolder commentViewHolder = (DynamicCommentViewHolder) holder;
        commentViewHolder.sdvImg.setImageURI(commentBean.commentUserHeader);
        commentViewHolder.tvNickname.setText(commentBean.commentUserNickname);
        // Concatenation turns createTime into text whatever its declared type.
        commentViewHolder.tvTime.setText(commentBean.createTime + "");
        // When toUserId is non-empty, a font-colored reply prefix ending in toUserNickname and a
        // colon comes before the content; for example, nickname X and content hi show the prefix
        // ending "X:" followed by "hi". The whole string, content included, is parsed as HTML, so
        // markup in the content is rendered.
        commentViewHolder.tvContent.setText(Html.fromHtml((!TextUtils.isEmpty(commentBean.toUserId) ? "<font color='#999999'>回复" + commentBean.toUserNickname + ":</font> " : "") + commentBean.content));
    }

    public class DynamicCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView sdvImg;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public DynamicCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
