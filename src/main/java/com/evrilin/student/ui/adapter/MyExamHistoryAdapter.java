/*
 * Shows ExamHistoryBean records as a timeline of rows, each with the creation time, a subject
 * label, a coloured dot and a result icon. The base adapter handles header, empty and error rows.
 * This class inflates the item row only when the base class returns no holder, and it binds only
 * real item rows. The label comes from the subject number, the icon from the record's state and
 * pass flag, and the dot colour from the row's position.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.student.R;
import com.evrilin.student.model.ExamHistoryBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyExamHistoryAdapter extends BaseRecyclerViewAdapter<ExamHistoryBean> {

    public MyExamHistoryAdapter(Context context, ArrayList<ExamHistoryBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A non-null holder from the base class is for one of its own rows, so the item layout is
        // not inflated.
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_exam_history, parent, false);
        return new StudyProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Returns before the cast when the base class shows its empty or error row, or when this
        // position is the header.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        ExamHistoryBean bean = getItem(position);
        StudyProgressViewHolder viewHolder = (StudyProgressViewHolder) holder;
        viewHolder.tv_time.setText(bean.strCreateTime);
        // Maps the subject numbers 1 to 4 to fixed labels. Any other value leaves the label as an
        // empty string.
        String course = "";
        switch (bean.subject) {
            case 1:
                course = "科目一";
                break;
            case 2:
                course = "科目二";
                break;
            case 3:
                course = "科目三";
                break;
            case 4:
                course = "科目四";
                break;
        }
        viewHolder.tv_content.setText(course);
        // The first row, position 0, gets the orange dot and every other row gets the grey one.
        // Setting it on every bind keeps recycled rows from holding the wrong colour.
        viewHolder.view_point.setBackground(mcontext.getResources().getDrawable(position == 0 ? R.drawable.shape_sr4_color_orange : R.drawable.shape_sr4_color_grey_c));
        // Enter and cancel states get fixed icons. The done state picks the pass icon when isPass
        // is 1 and the not-pass icon for any other value. A state outside these three sets no
        // image at all.
        switch (bean.state) {
            case ExamHistoryBean.STATE_ENTER:
                viewHolder.img_result.setImageResource(R.mipmap.icon_exam_has_enter);
                break;
            case ExamHistoryBean.STATE_DONE:
                viewHolder.img_result.setImageResource(bean.isPass == 1 ? R.mipmap.icon_exam_result_pass : R.mipmap.icon_exam_result_not_pass);
                break;
            case ExamHistoryBean.STATE_CANCEL:
                viewHolder.img_result.setImageResource(R.mipmap.icon_exam_has_cancel);
                break;
        }
    }

    public class StudyProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_point)
        View view_point;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.img_result)
        ImageView img_result;

        public StudyProgressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
