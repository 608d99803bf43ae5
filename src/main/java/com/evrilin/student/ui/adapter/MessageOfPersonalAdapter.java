/*
 * Lists personal messages in the message centre, each row showing the sender avatar, title,
 * content and publish time. It defers to the base adapter for any view type that adapter creates a
 * holder for, and otherwise inflates the personal message row. Binding fills the four views
 * straight from the bean with no formatting.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.model.PersonalMsgBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心--消息（个人消息）
 */
public class MessageOfPersonalAdapter extends BaseRecyclerViewAdapter<PersonalMsgBean> {

    public MessageOfPersonalAdapter(Context context, ArrayList<PersonalMsgBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A holder from the base adapter wins; the personal row layout is inflated only when it
        // returns null.
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_personal, parent, false);
        return new PersonalMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Empty, network-error and header positions hold no message, so casting their holder or
        // reading an item would be wrong. The base bind above has already run for them.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        PersonalMsgBean bean = getItem(position);
        PersonalMsgViewHolder viewHolder = (PersonalMsgViewHolder) holder;
        viewHolder.sdv_img.setImageURI(bean.headerUrl);
        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_content.setText(bean.content);
        viewHolder.tv_time.setText(bean.publishTime);
    }

    public class PersonalMsgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_img)
        SimpleDraweeView sdv_img;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public PersonalMsgViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
