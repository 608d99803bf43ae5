/*
 * Shows the user's study notes in a RecyclerView and lets the user delete one. onCreateViewHolder
 * first offers the base class a chance to supply a shared view, such as the header, and only
 * inflates a note row when it returns null. onBindViewHolder fills a note row from its
 * StudyNoteBean and wires the row's delete text to delete(). delete asks for confirmation, then
 * sends the delete request through ApiService. On success it only notifies the registered callback
 * and never changes mList itself.
 */
package com.evrilin.student.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.StudyNoteBean;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.CommonCallback;
import com.evrilin.student.widgets.BottomAlertDialog;
import com.evrilin.student.widgets.DialogProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyStudyNoteAdapter extends BaseRecyclerViewAdapter<StudyNoteBean> {
    /**
     * Told of each successful delete. May stay null, in which case the success is only shown as a
     * toast.
     */
    private CommonCallback callback;

    public MyStudyNoteAdapter(Context context, ArrayList<StudyNoteBean> mList) {
        super(context, mList);
    }

    public void setDeleteCallback(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取通用的第一个item
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        // A non-null holder from the base class covers its own row kinds; a null one means this is
        // a data row.
        if (vh != null) {
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_study_note, parent, false);
            return new DynamicViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // Binding is delegated to the two-argument overload, so the base class can fill any
        // non-data row before the checks below.
        super.onBindViewHolder(holder, position);
        // Note fields are bound only for real data rows. When the list is empty, after a network
        // error, or for the header, the row is left as super bound it.
        if (!isEmpty && !isNetError && getItemViewType(position) != VIEWTYPE_HEADER) {

            final StudyNoteBean bean = getItem(position);
            DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
            viewHolder.tv_date.setText(bean.createTime);
            viewHolder.tvContent.setText(bean.content);

            //多张图片
            viewHolder.rcvImg.setVisibility(View.GONE);
            // The image grid is hidden first and only shown when imgUrls is non-empty. This keeps
            // a reused holder from showing the previous note's images.
            if (!TextUtils.isEmpty(bean.imgUrls)) {
                viewHolder.rcvImg.setVisibility(View.VISIBLE);
                // A new child adapter and three-column grid are built on every bind, so the images
                // always match this note.
                SimpleImageAdapter simpleImageAdapter = new SimpleImageAdapter(mcontext, bean.loadImgUrlsToList());
                GridLayoutManager manager = new GridLayoutManager(mcontext, 3);
                viewHolder.rcvImg.setLayoutManager(manager);
                viewHolder.rcvImg.setAdapter(simpleImageAdapter);
            }

            // The coach comment line is shown only for a non-null, non-empty comment, prefixed
            // with a fixed label. Otherwise it is hidden, so a reused row never shows an older
            // comment.
            if (bean.comment != null && !bean.comment.equals("")) {
                viewHolder.tv_comment.setVisibility(View.VISIBLE);
                viewHolder.tv_comment.setText("教练点评：" + bean.comment);
            } else
                viewHolder.tv_comment.setVisibility(View.GONE);

            // The separator line is hidden only for the row at position 0.
            if (position == 0) viewHolder.view_line.setVisibility(View.GONE);
            else viewHolder.view_line.setVisibility(View.VISIBLE);

            // Subject values 1 to 4 each get a fixed label. Any other value leaves the text view
            // unchanged.
            switch (bean.subject) {
                case 1:
                    viewHolder.tv_subject.setText("科目一");
                    break;
                case 2:
                    viewHolder.tv_subject.setText("科目二");
                    break;
                case 3:
                    viewHolder.tv_subject.setText("科目三");
                    break;
                case 4:
                    viewHolder.tv_subject.setText("科目四");
                    break;
            }

            // The listener captures the position from this bind. delete later uses that position
            // to read the note id from mList.
            viewHolder.tv_delete.setOnClickListener(v ->{
                delete(position,viewHolder);
            });
        }
    }

    /**
     * Opens a bottom confirmation dialog. Only the top button starts the request; the bottom
     * button does nothing.
     */
    private void delete(int position, DynamicViewHolder viewHolder) {
        BottomAlertDialog dialog = new BottomAlertDialog(mcontext);
        dialog.setTitle("确定删除此日志？");
        dialog.setmDialogClickListener(new BottomAlertDialog.DialogClickListener() {
            @Override
            public void clickTop(Dialog alertDialog) {
                // A progress dialog stays up until onError or onNext dismisses it.
                DialogProgress.show(mcontext);
                HashMap<String, Object> values = ApiService.getDefaultPostValues();
                // The note id joins the default post values. For example, position 2 sends the id
                // of mList.get(2).
                values.put("id", mList.get(position).id);
                // The request runs on the IO scheduler, and its result is delivered on the main
                // thread so the toasts and the callback can touch the UI.
                ApiService.getInstance().studyNoteDelete(values)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogProgress.dismiss();
                                Toast.makeText(mcontext, R.string.net_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseResponse response) {
                                DialogProgress.dismiss();
                                // result false means the server refused the delete; its msg is
                                // shown as given.
                                if (response.result) {
                                    Toast.makeText(mcontext, "删除成功", Toast.LENGTH_LONG).show();
                                    // The list is not updated here, so the callback owner has to
                                    // reload or remove the deleted row.
                                    if (callback != null) callback.succeed(null);
                                } else {
                                    Toast.makeText(mcontext, response.msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }

            @Override
            public void clickBottom(Dialog alertDialog) {

            }
        });
        dialog.show();
    }

    /**
     * Inner, not static, holder for one note row. ButterKnife.bind fills its fields from the row
     * view.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_subject)
        TextView tv_subject;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.rcv_img)
        RecyclerView rcvImg;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.view_line)
        View view_line;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
