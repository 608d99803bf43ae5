/*
 * Builds the "me" screen: it shows the user's nickname, avatar and unread message badge, and sends
 * taps on its entries to other screens. The header is redrawn on each resume and each time the
 * fragment becomes visible, reading login state from the base class and the unread counts that the
 * message lists update on the application object. Views are bound in onCreateView and unbound in
 * onDestroyView. All clicks go through one handler that ignores further taps until its 250 ms
 * delay has passed, then opens the login screen for most entries when no user is logged in.
 */
package com.evrilin.student.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.student.MApplication;
import com.evrilin.student.R;
import com.evrilin.student.http.api.ApiService;
import com.evrilin.student.ui.activity.FeedbackActivity;
import com.evrilin.student.ui.activity.LoginActivity;
import com.evrilin.student.ui.activity.MessageActivity;
import com.evrilin.student.ui.activity.MyCollectionActivity;
import com.evrilin.student.ui.activity.MyCommentActivity;
import com.evrilin.student.ui.activity.MyDynamicActivity;
import com.evrilin.student.ui.activity.MyExamHistoryActivity;
import com.evrilin.student.ui.activity.MyRecommendActivity;
import com.evrilin.student.ui.activity.MySimulateExamActivity;
import com.evrilin.student.ui.activity.MyStudyNoteActivity;
import com.evrilin.student.ui.activity.MyStudyProgressActivity;
import com.evrilin.student.ui.activity.MyTrainingRecordActivity;
import com.evrilin.student.ui.activity.PersonalInfoActivity;
import com.evrilin.student.ui.activity.SettingActivity;
import com.evrilin.student.ui.activity.WebViewActivity;
import com.evrilin.student.ui.base.BaseFragment;
import com.evrilin.student.utils.LogUtils;
import com.evrilin.student.utils.ToastUtils;

/**
 * 我
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.sdv_img)
    SimpleDraweeView sdvImg;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    /**
     * Badge for the total unread count; hidden when there is none.
     */
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d("MineFragment  onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on resume picks up login, logout or read messages from screens that were in
        // front.
        refreshUserInfo();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible also redraws, since switching to this page need not bring a resume.
        if (isVisibleToUser) {
            refreshUserInfo();
        }
    }
    /**刷新用户信息*/
    private void refreshUserInfo(){
        LogUtils.d("refreshUserInfo");
        // Logged in: name and avatar come from getUser(), and the badge shows unreadMsgCount only
        // above zero, e.g. 5 shows "5" while 0 or a missing count hides it.
        if(hasLogin()){
            tvNickname.setText(getUser().nickname);
            sdvImg.setImageURI(getUser().userHeader);
            if(null!= MApplication.mApplication.mUnreadMsgBean&&MApplication.mApplication.mUnreadMsgBean.unreadMsgCount>0){
                tvMsgCount.setText(""+MApplication.mApplication.mUnreadMsgBean.unreadMsgCount);
                tvMsgCount.setVisibility(View.VISIBLE);
            }else {
                tvMsgCount.setText("0");
                tvMsgCount.setVisibility(View.GONE);
            }
        }else {
            // Logged out: the badge is reset and hidden, and the header prompts for login with the
            // default avatar.
            tvMsgCount.setText("0");
            tvMsgCount.setVisibility(View.GONE);
            tvNickname.setText("点击登录");
            sdvImg.setImageResource(R.mipmap.default_header);
        }
    }
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;
    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds this fragment's fields and click handler to the view the base onCreateView
        // returned.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; the Unbinder must not be called again for the same view.
        unbinder.unbind();
    }


    /**
     * True from a tap until its delayed action runs; taps in between are dropped.
     */
    private boolean clickFlag;
    @OnClick({R.id.img_msg,R.id.img_recommend,//消息、推荐
            R.id.rv_exam,R.id.rv_progress,R.id.rv_test,R.id.rv_training_record,//考试历程、学习进度、模拟考试、培训记录
            R.id.rv_feedback,R.id.rv_setting, R.id.rv_study_note,//意见反馈、设置、学习笔记
            R.id.tv_my_collection,R.id.tv_my_comment,R.id.tv_my_dynamic,R.id.tv_my_recommend,//我的收藏、评论、动态、推荐
            R.id.sdv_img})//头
    void onClickc(final View view) {
        // A second tap within the 250 ms window returns here, so a double tap opens only one
        // screen.
        if(clickFlag){
            return;
        }
        clickFlag=true;
        // The id is read now so the delayed task needs only this int.
        final int viewId = view.getId();
        // The action runs 250 ms later on this thread's looper; the flag is cleared first, so the
        // next tap is accepted once the action starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickFlag=false;
                switch (viewId) {
                    case R.id.img_msg:
                        // Entries that need an account show a toast and open the login screen when
                        // no user is logged in.
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MessageActivity.class);
                        }
                        break;
                    case R.id.img_recommend:
                        // The recommend page needs no login and loads the base URL's
                        // /Recommend/Index path in a web view.
                        WebViewActivity.launch(getContext(), ApiService.getBaseUrl()+"/Recommend/Index");
                        break;
                    case R.id.rv_test://模拟考试
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MySimulateExamActivity.class);
                        }
                        break;
                    case R.id.rv_training_record://培训记录
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyTrainingRecordActivity.class);
                        }
                        break;
                    case R.id.rv_study_note://学习笔记
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyStudyNoteActivity.class);
                        }
                        break;
                    case R.id.rv_exam://考试历程
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyExamHistoryActivity.class);
                        }
                        break;
                    case R.id.rv_progress://学习进度
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyStudyProgressActivity.class);
                        }
                        break;
                    case R.id.rv_feedback://意见反馈
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);

                        }else {
                            gotoActivity(FeedbackActivity.class);
                        }
                        break;
                    // Settings opens without a login check.
                    case R.id.rv_setting:
                        gotoActivity(SettingActivity.class);
                        break;
                    case R.id.tv_my_collection://我的收藏
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyCollectionActivity.class);
                        }
                        break;
                    case R.id.tv_my_comment://我的评论
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyCommentActivity.class);
                        }
                        break;
                    case R.id.tv_my_dynamic://我的动态
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyDynamicActivity.class);
                        }
                        break;
                    case R.id.tv_my_recommend://我的推荐
                        if(!hasLogin()){
                            ToastUtils.show("请先登录");
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(MyRecommendActivity.class);
                        }
                        break;
                    // The avatar opens login, without a toast, or the personal info screen.
                    case R.id.sdv_img:
                        if(!hasLogin()){
                            gotoActivity(LoginActivity.class);
                        }else {
                            gotoActivity(PersonalInfoActivity.class);
                        }
                        break;
                }
            }
        },250);

    }

}
