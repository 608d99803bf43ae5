/*
 * Shows practice-exam results from ExamHistoryBean, each row with a subject label, a score, the
 * creation time, a pass or fail icon and an optional remark. The base adapter supplies header,
 * empty and error rows. This class inflates the item layout only when the base class returns no
 * holder. It binds only real items and sets every view on each bind, so recycled rows show no
 * stale data.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class MySimulateExamAdapter extends BaseRecyclerViewAdapter<ExamHistoryBean> {

    public MySimulateExamAdapter(Context context, ArrayList<ExamHistoryBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A non-null holder from the base class belongs to one of its own rows and skips inflating
        // the item layout.
        if (viewHolder != null) return viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_simulate_exam, parent, false);
        return new SimulateExamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Returns before the cast for the base class's empty and error rows and for the header
        // position.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER)
            return;
        ExamHistoryBean bean = getItem(position);
        SimulateExamViewHolder viewHolder = (SimulateExamViewHolder) holder;
        // Subject numbers 1 to 4 map to fixed labels. Any other number gives an empty label.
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
        viewHolder.tv_subject.setText(course);
        // The score is joined with a points suffix, so a score of 90 shows as "90分".
        viewHolder.tv_score.setText(bean.score+"分");
        viewHolder.tv_time.setText(bean.strCreateTime);
        viewHolder.tv_remark.setText(bean.remark);
        // An isPass of exactly 1 shows the pass icon. Any other value shows the not-pass icon.
        viewHolder.img_result.setImageResource(bean.isPass == 1? R.mipmap.icon_exam_result_pass:R.mipmap.icon_exam_result_not_pass);
        // The remark text is set whatever its value, but a null or empty remark hides both the
        // text and its icon.
        if (TextUtils.isEmpty(bean.remark)) {
            viewHolder.img_remark.setVisibility(View.GONE);
            viewHolder.tv_remark.setVisibility(View.GONE);
        } else {
            viewHolder.img_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fields stay package-private so the generated binding class in this package can assign
     * them during ButterKnife.bind.
     */
    public class SimulateExamViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_subject)
        TextView tv_subject;
        @BindView(R.id.tv_score)
        TextView tv_score;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.img_remark)
        View img_remark;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.img_result)
        ImageView img_result;

        public SimulateExamViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
