/*
 * Shows one article's video with its collect, praise and comment counts, above a paged list of
 * comments that the user can add to or reply in. onCreate starts a refresh on refreshLayout, and
 * pages arrive through onLoadData, the ListController callback; the first page also carries the
 * article, and only that response sets up the player and counters. Collect and praise need that
 * article, post to the server and update counts and icons only on a successful result. A posted
 * comment is built locally and appended only when no older pages remain, while the accelerometer
 * listener and playback follow onResume and onPause.
 */
package com.evrilin.student.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.ArticleDetailResult;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.model.ArticleBean;
import com.evrilin.student.model.ArticleCommentBean;
import com.evrilin.student.model.SimpleResultBean;
import com.evrilin.student.ui.adapter.ArticleCommentAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.DeviceUtil;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleVideoDetailActivity extends BaseActivity implements ListController.Callback {
    //  视频播放
    @BindView(R.id.videoplayer)
    JzvdStd mJzvdStd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.tv_comment)
    TextView tvComment;


    /**
     * Given refreshLayout, recyclerview and mAdapter in onCreate; each page or failure from
     * onLoadData goes back to it through onRefreshUI, and a server refusal through stopRefresh.
     */
    ListController<ArticleCommentBean> listController;

    @BindView(R.id.fl_videoplayer)
    View flVideoPlayer;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Holds the loaded comments; its last item supplies the lastTime cursor for the next page, and
     * comment() appends newly posted rows to it directly.
     */
    ArticleCommentAdapter mAdapter;

    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Null until the first page response arrives, so collect and praise return early before then;
     * their responses change its counts and flags in place and the views are redrawn from it.
     */
    ArticleBean mArticleBean;

    // 回复 发表
    String selectedUserId;
    /**
     * Set together with selectedUserId when a comment is tapped. Both are cleared after a
     * successful post, so an empty id means the next post is a top-level comment rather than a
     * reply.
     */
    String selectedUserNickname;

    /**
     * Whether the last page came full, so that older comments may still be on the server. A
     * comment posted then is not appended: it comes with the later pages.
     */
    boolean mMoreToLoad;

    /**
     * Article id from the launching intent's "id" extra, sent as articleId when loading comments
     * and posting one; collect and praise send mArticleBean.id instead.
     */
    String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的动态");
        mId = getIntent().getStringExtra("id");
        // The listener is only created here; it is registered in onResume and removed in onPause,
        // so it gets accelerometer events only while the activity is in front.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
        // Kept hidden until initPlayer has an article, so no empty player shows while the first
        // page loads.
        flVideoPlayer.setVisibility(View.INVISIBLE);

        mAdapter = new ArticleCommentAdapter(this, new ArrayList<ArticleCommentBean>());
        mAdapter.setEmptyTopMargin(30);
        mAdapter.setEmptyNotice("暂无评论，赶紧抢占沙发吧");
        listController = new ListController<ArticleCommentBean>(this, refreshLayout, recyclerview,
                mAdapter);
        listController.setCallback(this);


        // Starts the first load; the article comes back with this first page of comments.
        refreshLayout.startRefresh();

        tvSend.setOnClickListener(v -> comment());
        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Tapping a comment makes the next post a reply to its author: the id is sent as
                // toUserId by comment(), and both fields are copied into the new row.
                selectedUserId = mAdapter.getItem(position).commentUserId;
                selectedUserNickname = mAdapter.getItem(position).commentUserNickname;

                etComment.setHint("回复 " +
                        mAdapter.getItem(position).commentUserNickname);
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
    }

    SensorManager mSensorManager;
    Jzvd.JZAutoFullscreenListener mSensorEventListener;

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        // Saved playback progress is cleared with a null url before playback is paused, mirroring
        // the resume call in onResume.
        Jzvd.clearSavedProgress(this, null);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the press itself, for example to leave
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_article_video_detail;
    }

    @Override
    public void onLoadData(final Pager pager) {
        HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
        String lastTime = "";
        // Comments are paged by time, not offset. The first page, or an empty adapter, sends an
        // empty lastTime; later pages send the last row's createTime. Example: if the last loaded
        // comment has createTime T, page 2 asks for pageSize comments with lastTime T.
        if (pager.getPageNumber() == Pager.FIRST_PAGE || mAdapter.getLastItem() == null) {
            lastTime = "";
        } else {
            lastTime = mAdapter.getLastItem().createTime;
        }
        postValues.put("lastTime", lastTime);
        postValues.put("size", pager.getPageSize());
        postValues.put("articleId", mId);

        // The request runs on the io scheduler and the result is handled on the main thread, where
        // the views and adapter are touched.
        ApiService.getInstance().getArticleComment(postValues).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Subscriber<BaseResponse<ArticleDetailResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                ToastUtils.showLong(R.string.net_error);
                // Unlike a server refusal below, which only stops the refresh, a network error
                // also hands null to onRefreshUI in place of a page.
                listController.onRefreshUI(null);
            }

            @Override
            public void onNext(BaseResponse<ArticleDetailResult> result) {
                DialogProgress.dismiss();
                if (result.result) {
                    // Article data is read only from the first page. A later reload of the first
                    // page replaces mArticleBean, but hasInitPlayer stops the player and counters
                    // from being set up again.
                    if (pager.getPageNumber() == Pager.FIRST_PAGE) {
                        mArticleBean = result.data.article;
                        if (!hasInitPlayer) {
                            initPlayer();
                        }
                    }
                    // A full page means more may exist: with pageSize 10, a reply of 10 comments
                    // sets mMoreToLoad and a reply of 7 clears it. A last page of exactly 10 still
                    // sets it, until a shorter page follows.
                    mMoreToLoad = result.data.comment.size() == pager.getPageSize();
                    listController.onRefreshUI(result.data.comment);
                } else {
                    ToastUtils.showLong(result.msg);
                    listController.stopRefresh();
                }

            }
        });
    }

    /**
     * Set only by initPlayer and not cleared in this class, so player setup runs once per
     * activity.
     */
    private boolean hasInitPlayer = false;

    /**
     * Needs mArticleBean to be set. Shows the player frame, loads the cover image into the
     * player's thumbnail with Glide, and fills the title, the three counters and the icons, where
     * a flag of 1 means already praised or collected.
     */
    private void initPlayer() {
        flVideoPlayer.setVisibility(View.VISIBLE);
        mJzvdStd.setUp(mArticleBean.videoUrl, "", Jzvd.SCREEN_WINDOW_NORMAL);
        mJzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(mArticleBean.imgUrl).placeholder(R.drawable.default_place_holder).into(mJzvdStd
                .thumbImageView);
        JZDataSource jzDataSource = new JZDataSource(mArticleBean.videoUrl);
        jzDataSource.looping = false;
        // Sets the player up again with a data source whose looping flag is false, on the same
        // video url.
        mJzvdStd.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
        mJzvdStd.seekToInAdvance = 20000;
        hasInitPlayer = true;
        JzvdStd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        tvCollect.setText(mArticleBean.collectionCount + "");
        tvPraise.setText(mArticleBean.praiseCount + "");
        tvComment.setText(mArticleBean.commentCount + "");
        Drawable icon;
        if (mArticleBean.hasPraised == 1) {
            icon = getResources().getDrawable(R.mipmap.icon_praised);
        } else {
            icon = getResources().getDrawable(R.mipmap.icon_praise);
        }

        // setCompoundDrawables draws with the bounds already set on the drawable, so they must be
        // set before it or the icon has no size.
        icon.setBounds
                (0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tvPraise.setCompoundDrawables(icon, null, null, null);


        Drawable collectIcon;
        if (mArticleBean.hasCollected == 1) {
            collectIcon = getResources().getDrawable(R.mipmap.icon_collected);
        } else {
            collectIcon = getResources().getDrawable(R.mipmap.icon_collect);
        }

        // sized like the praise icon
        collectIcon.setBounds
                (0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tvCollect.setCompoundDrawables(collectIcon, null, null, null);
        tvTitle.setText(mArticleBean.title);
    }

    /**
     * Bound to the three counter views and the send view; tv_comment only opens the keyboard on
     * etComment, while tv_send posts the typed text.
     */
    @OnClick({R.id.tv_collect, R.id.tv_praise, R.id.tv_comment, R.id.tv_send})
    void onClickc(View v) {
        switch (v.getId()) {
            case R.id.tv_collect:
                collect();
                break;
            case R.id.tv_praise:
                praise();
                break;
            case R.id.tv_comment:
                DeviceUtil.showKeyboard(etComment);
                break;
            case R.id.tv_send:
                comment();
                break;
        }
    }


    /**
     * Toggles collection on the server. The response gives the new state, and the count moves by
     * one to match: 0 decrements, any other value increments. Example: count 5 and a result of 1
     * show 6 with the collected icon; a later 0 brings it back to 5.
     */
    private void collect() {
        if (!hasLogin()) {
            ToastUtils.show("请先登录");
            gotoActivity(LoginActivity.class);
            return;
        }
        // Waits for the article, which comes with the first page of comments.
        if (mArticleBean == null) {
            return;
        }
        DialogProgress.show(this);
        HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
        postValues.put("articleId", mArticleBean.id);
        ApiService.getInstance().articleCollect(postValues).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers
                        .mainThread()).subscribe(new Subscriber<BaseResponse<SimpleResultBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                Toast.makeText(ArticleVideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse<SimpleResultBean> result) {
                DialogProgress.dismiss();
                if (result.result) {
                    mArticleBean.hasCollected = result.data.result;
                    if (mArticleBean.hasCollected == 0) {
                        mArticleBean.collectionCount--;
                    } else {
                        mArticleBean.collectionCount++;
                    }
                    tvCollect.setText(mArticleBean.collectionCount + "");

                    Drawable icon;
                    if (mArticleBean.hasCollected == 1) {
                        icon = getResources().getDrawable(R.mipmap.icon_collected);
                    } else {
                        icon = getResources().getDrawable(R.mipmap.icon_collect);
                    }
                    icon.setBounds
                            (0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    tvCollect.setCompoundDrawables(icon, null, null, null);
                } else {
                    Toast.makeText(ArticleVideoDetailActivity.this, result.msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Praise only goes one way: an article already marked 1 is refused locally, and success sets
     * the flag to 1 and adds one to the count without reading a state from the response.
     */
    private void praise() {
        if (MApplication.mApplication.mUserBean == null) {
            ToastUtils.show("请先登录");
            gotoActivity(LoginActivity.class);
            return;
        }
        if (mArticleBean == null) {
            return;
        }
        if (mArticleBean.hasPraised == 1) {
            ToastUtils.show("已点过赞");
            return;
        }
        DialogProgress.show(this);
        HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
        postValues.put("articleId", mArticleBean.id);
        ApiService.getInstance().articlePraise(postValues).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Subscriber<BaseResponse<SimpleResultBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                Toast.makeText(ArticleVideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse<SimpleResultBean> result) {
                DialogProgress.dismiss();
                if (result.result) {
                    mArticleBean.hasPraised = 1;
                    mArticleBean.praiseCount++;
                    tvPraise.setText(mArticleBean.praiseCount + "");
                    Drawable icon = getResources().getDrawable(R.mipmap.icon_praised);
                    icon.setBounds
                            (0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    tvPraise.setCompoundDrawables(icon, null, null, null);
                } else {
                    Toast.makeText(ArticleVideoDetailActivity.this, result.msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the trimmed text of etComment for article mId; blank text is refused before any
     * request is made.
     */
    private void comment() {
        final String content = etComment.getText().toString().trim();
        if (content.equals("")) {
            ToastUtils.show("请输入评论内容");
            etComment.requestFocus();
            return;
        }
        DialogProgress.show(this);
        HashMap<String, Object> postValues = ApiService.getDefaultPostValues();
        postValues.put("articleId", mId);
        // toUserId is only added while a reply target is selected, so a plain comment leaves the
        // key out of the request.
        if (!TextUtils.isEmpty(selectedUserId)) {
            postValues.put("toUserId", selectedUserId);
        }
        postValues.put("content", content);
        ApiService.getInstance().articleComment(postValues).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Subscriber<BaseResponse<ArticleCommentBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                ToastUtils.showLong(R.string.net_error);
            }

            @Override
            public void onNext(BaseResponse<ArticleCommentBean> result) {
                DialogProgress.dismiss();
                if (result.result) {
                    // The new row is built locally from the current user instead of reloading the
                    // list, and appended only once every page is loaded. The server's createTime
                    // is used so that, as the last item, it still gives a valid lastTime cursor
                    // for the next page.
                    ArticleCommentBean commentBean = new ArticleCommentBean();
                    commentBean.toUserId = selectedUserId;
                    commentBean.toUserNickname = selectedUserNickname;
                    commentBean.content = content;
                    commentBean.commentUserNickname = getUserBean().nickname;
                    commentBean.commentUserHeader = getUserBean().userHeader;
                    commentBean.commentUserId = getUserBean().userId;
                    commentBean.commentUserType = getUserBean().userType;
                    commentBean.createTime = result.data.createTime;
                    if (!mMoreToLoad) {
                        mAdapter.appendItem(commentBean);
                    }
                    // Clearing the target and resetting the hint makes the next post a top-level
                    // comment again.
                    selectedUserId = "";
                    selectedUserNickname = "";
                    etComment.setHint("说点什么吧");
                    // mArticleBean can still be null if the first page has not arrived, since
                    // comment() does not wait for it; then only the list is updated.
                    if (mArticleBean != null) {
                        mArticleBean.commentCount++;
                        tvComment.setText(mArticleBean.commentCount + "");
                    }
                    listController.refreshHeader();
                    etComment.setText("");
                    // The row kept its own copy of toUserId before the fields above were cleared,
                    // so the toast still says reply for a reply and comment otherwise.
                    ToastUtils.show((TextUtils.isEmpty(commentBean.toUserId) ? "评论" : "回复") + "成功");
                    // Scrolls to the end, where the new row was appended; when more pages remain
                    // and nothing was appended, this lands on the last loaded row.
                    recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);

                } else {
                    ToastUtils.showLong(result.msg);
                }
            }
        });
    }
}
