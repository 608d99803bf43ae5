/*
 * Shows a timeline of study progress entries, each with a time, log text and an optional remark.
 * The dot of position 0 is orange and all other dots are grey. Holders come from the base adapter
 * when it provides one, and otherwise from the progress row layout.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.student.R;
import com.evrilin.student.model.StudyProgressBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学车进度：时间、进度内容和备注，第一行的圆点高亮
 */
public class MyStudyProgressAdapter extends BaseRecyclerViewAdapter<StudyProgressBean> {

    public MyStudyProgressAdapter(Context context, ArrayList<StudyProgressBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_study_progress, parent, false);
        return new StudyProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        StudyProgressBean bean = getItem(position);
        StudyProgressViewHolder viewHolder = (StudyProgressViewHolder) holder;
        viewHolder.tv_time.setText(bean.strCreateTime);
        viewHolder.tv_content.setText(bean.log);
        // Visibility is set on both branches because holders are recycled. A row reused from one
        // with a remark would otherwise keep showing it, and a row reused from one with a hidden
        // remark would stay hidden.
        if (!TextUtils.isEmpty(bean.remark)) {
            viewHolder.tv_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setText(bean.remark);
        } else {
            viewHolder.tv_remark.setVisibility(View.GONE);
        }
        // The colour is chosen by adapter position, not by bean, so position 0 is orange and every
        // later row is grey. The background is reassigned on each bind for the same recycling
        // reason.
        viewHolder.view_point.setBackground(mcontext.getResources().getDrawable(position == 0 ? R.drawable.shape_sr4_color_orange : R.drawable.shape_sr4_color_grey_c));
    }

    public class StudyProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_point)
        View view_point;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_remark)
        TextView tv_remark;

        public StudyProgressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
