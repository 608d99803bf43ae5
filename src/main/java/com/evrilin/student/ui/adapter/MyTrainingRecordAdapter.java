/*
 * Lists the user's training records. Each row shows subject, content, time, coach and an optional
 * coach comment, plus a rating badge driven by the record's comment state. Like the other adapters
 * here, row creation falls back to the base class first, and binding skips rows the base class
 * owns. A record still waiting for a rating opens TrainingRecordCommentActivity with the record
 * passed as JSON.
 */
package com.evrilin.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.student.R;
import com.evrilin.student.model.TrainingRecordBean;
import com.evrilin.student.ui.activity.TrainingRecordCommentActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTrainingRecordAdapter extends BaseRecyclerViewAdapter<TrainingRecordBean> {
    private CommonCallback callback;

    public MyTrainingRecordAdapter(Context context, ArrayList<TrainingRecordBean> mList) {
        super(context, mList);
    }

    public void setDeleteCallback(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取通用的第一个item
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        // Only a null result from the base class leads to a record row being inflated.
        if (vh != null) {
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_training_record, parent, false);
            return new TrainingRecordViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        // Skips empty, network-error and header rows, which the base class has already
        // bound.
        if (!isEmpty && !isNetError && getItemViewType(position) != VIEWTYPE_HEADER) {
            final TrainingRecordBean item = getItem(position);
            TrainingRecordViewHolder viewHolder = (TrainingRecordViewHolder) holder;

            // Any subject other than 3 gets the default label, so values such as 1, 2 or 4 all
            // show the same text.
            String subject = "科目二";
            if (item.subject == 3) {
                subject = "科目三";
            }

            viewHolder.tv_subject.setText(subject);
            viewHolder.tv_detail.setText(item.trainingContent);
            viewHolder.tv_time.setText(item.strCreateTime);
            viewHolder.tv_coach.setText(item.coach);
            // The badge is reset to invisible with no listener before the switch. On a reused
            // holder it would otherwise keep the last record's state and click action.
            viewHolder.tv_comment.setVisibility(View.INVISIBLE);
            viewHolder.tv_comment.setOnClickListener(null);

            // TextUtils.isEmpty treats null and "" the same, so either one hides the comment line.
            if (!TextUtils.isEmpty(item.coachComment)) {
                viewHolder.tv_comment_content.setVisibility(View.VISIBLE);
                viewHolder.tv_comment_content.setText("教练点评：" + item.coachComment);
            } else
                viewHolder.tv_comment_content.setVisibility(View.GONE);

            // Each state other than NOT_YET shows the badge with its own text and background. Only
            // WAITING makes the badge clickable.
            switch (item.commentState) {
                // The badge stays invisible but keeps its space in the layout.
                case TrainingRecordBean.COMMENT_STATE_NOT_YET:
                    break;
                case TrainingRecordBean.COMMENT_STATE_WAITING:
                    viewHolder.tv_comment.setVisibility(View.VISIBLE);
                    viewHolder.tv_comment.setText("写评分");
                    viewHolder.tv_comment.setBackgroundResource(R.drawable.shape_r16_color_orange);
                    // The click passes the record to the rating screen. The lambda keeps the item
                    // from this bind, not a later one.
                    viewHolder.tv_comment.setOnClickListener(v -> {
                        Intent intent = new Intent(mcontext, TrainingRecordCommentActivity.class);
                        // The whole record is sent as one JSON string under the "data" extra.
                        intent.putExtra("data", JsonUtils.toJson(item));
                        mcontext.startActivity(intent);
                    });
                    break;
                case TrainingRecordBean.COMMENT_STATE_DONE:
                    viewHolder.tv_comment.setVisibility(View.VISIBLE);
                    viewHolder.tv_comment.setText("已评分");
                    viewHolder.tv_comment.setBackgroundResource(R.drawable.shape_r16_color_c);
                    break;
                case TrainingRecordBean.COMMENT_STATE_TIMEOUT:
                    viewHolder.tv_comment.setVisibility(View.VISIBLE);
                    viewHolder.tv_comment.setText("未评分");
                    viewHolder.tv_comment.setBackgroundResource(R.drawable.shape_r16_color_c);
                    break;

            }

        }
    }

    public class TrainingRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_subject)
        TextView tv_subject;
        @BindView(R.id.tv_detail)
        TextView tv_detail;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_coach)
        TextView tv_coach;
        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.tv_comment_content)
        TextView tv_comment_content;

        public TrainingRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
