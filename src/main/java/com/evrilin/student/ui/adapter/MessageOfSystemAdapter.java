/*
 * Lists system notifications as rows of title, content and publish time, with no image. Holder
 * creation falls back to the system message layout only when the base adapter yields none. Binding
 * copies the three bean fields into the views after the base bind has run.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.student.R;
import com.evrilin.student.model.SystemMsgBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心--通知（系统消息）
 */
public class MessageOfSystemAdapter extends BaseRecyclerViewAdapter<SystemMsgBean> {

    public MessageOfSystemAdapter(Context context, ArrayList<SystemMsgBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_system, parent, false);
        return new SystemMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // This guards the positions that carry no SystemMsgBean. Past it, the holder is treated as
        // a SystemMsgViewHolder, and the cast depends on onCreateViewHolder having built one for
        // this view type.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        SystemMsgBean bean = getItem(position);
        SystemMsgViewHolder viewHolder = (SystemMsgViewHolder) holder;
        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_content.setText(bean.content);
        viewHolder.tv_time.setText(bean.publishTime);
    }

    /**
     * Holds the three text views, which ButterKnife.bind fills from the inflated row in the
     * constructor.
     */
    public class SystemMsgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public SystemMsgViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
