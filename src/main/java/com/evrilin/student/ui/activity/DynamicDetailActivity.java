/*
 * Shows one post in a list header, with its images and praises, and its comments as a paged list
 * below. The user can praise the post, comment on it, or reply to a comment's author.
 * ListController asks onLoadData for each page; the first page also stores the post in
 * mDynamicBean. The adapter calls bindHeaderBottom to draw the header from mDynamicBean, so each
 * local change to the post is followed by refreshHeader. Tapping a comment sets selectedUserId and
 * selectedUserNickname, which comment() sends as the reply target and clears after a success.
 */
package com.evrilin.student.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.http.response.DynamicDetailResult;
import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.model.DynamicCommentBean;
import com.evrilin.student.model.UserBean;
import com.evrilin.student.ui.adapter.DynamicCommentAdapter;
import com.evrilin.student.ui.adapter.DynamicPraiseAdapter;
import com.evrilin.student.ui.adapter.SimpleImageAdapter;
import com.evrilin.student.ui.base.BaseActivity;
import com.evrilin.student.ui.base.BaseRecyclerViewAdapter;
import com.evrilin.student.utils.ListController;
import com.evrilin.student.utils.Pager;
import com.evrilin.student.utils.ToastUtils;
import com.evrilin.student.widgets.DialogProgress;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 动态评论页面
 */
public class DynamicDetailActivity extends BaseActivity implements ListController.Callback, BaseRecyclerViewAdapter.BindHeadBottomCallback {

	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.refreshLayout)
	TwinklingRefreshLayout refreshLayout;
	/**
	 * Post id from the "id" intent extra, sent as dynamicId with every load, praise and comment
	 * request.
	 */
	String mId;
	/**
	 * Post shown in the header; it is null until a first page succeeds, and praise and comment
	 * then change it in place.
	 */
	DynamicBean mDynamicBean;
	/** Whether the last page came full, so that older comments may still be on the server. */
	boolean mMoreToLoad;
	DynamicCommentAdapter mAdapter;
	ListController<DynamicCommentBean> listController;
	@BindView(R.id.et_comment)
	EditText et_comment;
	@BindView(R.id.tv_send)
	TextView tv_send;
	/**
	 * Author of the comment being replied to; an empty or null value means a plain comment on the
	 * post.
	 */
	String selectedUserId;
	String selectedUserNickname;//触摸获取

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("动态详情");
		mId = getIntent().getStringExtra("id");
		mAdapter = new DynamicCommentAdapter(this, new ArrayList<>());
		mAdapter.setEmptyTopMargin(30);
		mAdapter.setEmptyNotice("暂无评论，赶紧抢占沙发吧");
		mAdapter.setAdapterLayoutId(R.layout.adapter_dynamic_detail_comment);
		// Passing this activity as the header callback makes the adapter call bindHeaderBottom
		// each time the header row is bound.
		mAdapter.setHeaderView(R.layout.block_dynamic_detail_header, this);

		listController = new ListController<>(this, refreshLayout
				, recyclerview, mAdapter);
		// From here on, page requests from the controller arrive in onLoadData.
		listController.setCallback(this);
		refreshLayout.startRefresh();
		tv_send.setOnClickListener(v -> comment());

		mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
			@Override
			public void onItemClick(View v, int pos) {
				// Tapping a comment makes its author the reply target and shows the nickname in
				// the input hint; the target stays until a comment is sent successfully.
				selectedUserId = mAdapter.getItem(pos).commentUserId;
				selectedUserNickname = mAdapter.getItem(pos).commentUserNickname;
				et_comment.setHint("回复 " + mAdapter.getItem(pos).commentUserNickname);
			}

			@Override
			public boolean onItemLongClick(View v, int pos) {
				return false;
			}
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_dynamic_detail;
	}

	@Override
	public void onLoadData(Pager pager) {
		Map<String, Object> params = ApiService.getDefaultPostValues();
		// Paging goes by time, not page number: the first page or an empty list sends an empty
		// lastTime, and later pages send the createTime of the last loaded comment so the server
		// can continue from there.
		params.put("lastTime", pager.getPageNumber() == Pager.FIRST_PAGE || mAdapter.getLastItem() == null ? "" :
				mAdapter.getLastItem().createTime);
		params.put("size", pager.getPageSize());
		params.put("dynamicId", mId);

		ApiService.getInstance().getDynamicCommentList(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResponse<DynamicDetailResult>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						DialogProgress.dismiss();
						ToastUtils.showLong(R.string.net_error);
						listController.onRefreshUI(null);
					}

					@Override
					public void onNext(BaseResponse<DynamicDetailResult> response) {
						DialogProgress.dismiss();
						if (response.result) {
							if (pager.getPageNumber() == Pager.FIRST_PAGE) {
								// Only the first page stores the post for the header; later pages
								// leave mDynamicBean unchanged.
								mDynamicBean = response.data.dynamic;
							}
							// Example: with a page size of 10, a page of 10 comments sets
							// mMoreToLoad to true and a page of 7 sets it to false.
							mMoreToLoad = response.data.comment.size() == pager.getPageSize();
							listController.onRefreshUI(response.data.comment);
							if (pager.getPageNumber() == Pager.FIRST_PAGE) {
								// The header is refreshed after the list update so it is redrawn
								// with the post just stored.
								listController.refreshHeader();
							}
						} else {
							ToastUtils.showLong(response.msg);
							// A rejected request does not call onRefreshUI, so the list keeps the
							// items it already has.
							listController.stopRefresh();
						}
					}
				});
	}

	@Override
	public void bindHeaderBottom(RecyclerView.ViewHolder holder) {
		// Until a first page has stored the post, the header is left as it was inflated.
		if (mDynamicBean != null) {
			SimpleDraweeView sdv_img = holder.itemView.findViewById(R.id.sdv_img);
			TextView tv_nickname = holder.itemView.findViewById(R.id.tv_nickname);
			TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
			RecyclerView rcv_img = holder.itemView.findViewById(R.id.rcv_img);
			TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
			TextView tv_comment = holder.itemView.findViewById(R.id.tv_comment);
			TextView tv_praise = holder.itemView.findViewById(R.id.tv_praise);
			View ll_praise = holder.itemView.findViewById(R.id.ll_praise);
			TextView tv_praise_list = holder.itemView.findViewById(R.id.tv_praise_list);
			RecyclerView rcv_praise = holder.itemView.findViewById(R.id.rcv_praise);
			sdv_img.setImageURI(mDynamicBean.userHeader);
			tv_nickname.setText(mDynamicBean.nickname);
			tv_content.setText(mDynamicBean.content);
			tv_time.setText(mDynamicBean.createTime);
			tv_comment.setText(mDynamicBean.commentCount + "");
			tv_praise.setText(mDynamicBean.praiseCount + "");
			// The grid is hidden first and shown only for non-empty imageUrls, so a rebound header
			// does not keep a grid from an earlier bind.
			rcv_img.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mDynamicBean.imageUrls)) {
				rcv_img.setVisibility(View.VISIBLE);
				SimpleImageAdapter adapter = new SimpleImageAdapter(this, mDynamicBean.loadImgUrlsToList());
				rcv_img.setLayoutManager(new GridLayoutManager(this, 3));
				rcv_img.setAdapter(adapter);
			}
			tv_praise.setOnClickListener(v -> {
				praise(tv_praise);
			});
			Drawable drawable = null;
			// A hasPraised value of 1 shows the praised icon; any other value shows the unpraised
			// one.
			if (mDynamicBean.hasPraised == 1) {
				drawable = getResources().getDrawable(R.mipmap.icon_praised);
			} else {
				drawable = getResources().getDrawable(R.mipmap.icon_praise);
			}
			// Bounds are needed here because setCompoundDrawables draws each drawable at its own
			// bounds rather than its intrinsic size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_praise.setCompoundDrawables(drawable, null, null, null);
			//点赞列表
			if (mDynamicBean.praiseCount == 0) {
				ll_praise.setVisibility(View.GONE);
			} else {
				ll_praise.setVisibility(View.VISIBLE);
				// Counts above 10 get the 等 prefix: 12 gives 等12人觉得很赞, while 5 gives 5人觉得很赞.
				tv_praise_list.setText((mDynamicBean.praiseCount > 10 ? "等" : "") + mDynamicBean.praiseCount + "人觉得很赞");
				DynamicPraiseAdapter adapter = new DynamicPraiseAdapter(this, mDynamicBean.praiseList);
				rcv_praise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
				rcv_praise.setAdapter(adapter);
			}
		}
	}

	/**
	 * 点赞
	 */
	private void praise(View view) {
		// A post the user has already praised is refused here, without sending a request.
		if (mDynamicBean.hasPraised == 1) {
			ToastUtils.show("已点过赞");
			return;
		}
		DialogProgress.show(this);
		Map<String, Object> params = ApiService.getDefaultPostValues();
		params.put("dynamicId", mId);

		ApiService.getInstance().dynamicPraise(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						DialogProgress.dismiss();
						ToastUtils.showLong(R.string.net_error);
					}

					@Override
					public void onNext(BaseResponse response) {
						DialogProgress.dismiss();
						if (response.result) {
							// The post is updated locally rather than reloaded: the count, the
							// flag and the icon change at once, and the current user is appended
							// to praiseList.
							mDynamicBean.praiseCount++;
							mDynamicBean.hasPraised = 1;
							((TextView) view).setText(mDynamicBean.praiseCount + "");
							Drawable drawable = getResources().getDrawable(R.mipmap.icon_praised);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							((TextView) view).setCompoundDrawables(drawable, null, null, null);

							if (mDynamicBean.praiseList == null) {
								mDynamicBean.praiseList = new ArrayList<>();
							}
							UserBean b = new UserBean();
							b.userHeader = getUserBean().userHeader;
							b.nickname = getUserBean().nickname;
							b.userId = getUserBean().userId;
							mDynamicBean.praiseList.add(b);
							// Rebinding the header now shows the praise row, since praiseCount is
							// above zero, with the new praiser in it.
							listController.refreshHeader();
						} else {
							ToastUtils.showLong(response.msg);
						}
					}
				});
	}

	private void comment() {
		String content = et_comment.getText().toString().trim();
		// The input is trimmed first, so text made only of whitespace counts as empty.
		if (content.equals("")) {
			ToastUtils.show("请输入评论内容");
			et_comment.requestFocus();
			return;
		}
		DialogProgress.show(this);
		Map<String, Object> params = ApiService.getDefaultPostValues();
		params.put("dynamicId", mId);
		// The reply target is sent only when one was picked by tapping a comment.
		if (!TextUtils.isEmpty(selectedUserId)) {
			params.put("toUserId", selectedUserId);
		}
		params.put("content", content);

		ApiService.getInstance().dynamicComment(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResponse<DynamicCommentBean>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						DialogProgress.dismiss();
						ToastUtils.showLong(R.string.net_error);
					}

					@Override
					public void onNext(BaseResponse<DynamicCommentBean> response) {
						DialogProgress.dismiss();
						if (response.result) {
							// The new comment is built locally from the input and the current
							// user. Only createTime comes from the server response. It is
							// appended only once every page is loaded; else it comes with them.
							DynamicCommentBean bean = new DynamicCommentBean();
							bean.toUserId = selectedUserId;
							bean.toUserNickname = selectedUserNickname;
							bean.content = content;
							bean.commentUserNickname = getUserBean().nickname;
							bean.commentUserHeader = getUserBean().userHeader;
							bean.commentUserId = getUserBean().userId;
							bean.commentUserType = getUserBean().userType;
							bean.createTime = response.data.createTime;
							if (!mMoreToLoad) {
								mAdapter.appendItem(bean);
							}
							// Clearing the target makes the next send a plain comment again.
							selectedUserId = "";
							selectedUserNickname = "";
							et_comment.setHint("说点什么吧");

							// The null check covers the case where no first page has loaded yet.
							if (mDynamicBean != null) {
								mDynamicBean.commentCount++;
							}
							listController.refreshHeader();
							et_comment.setText("");
							ToastUtils.show((TextUtils.isEmpty(bean.toUserId) ? "评论" : "回复") + "成功");
							// Scrolls to the last adapter position, which is where an appended
							// comment ends up.
							recyclerview.scrollToPosition(mAdapter.getItemCount() - 1);
						} else {
							ToastUtils.showLong(response.msg);
						}
					}
				});
	}
}
