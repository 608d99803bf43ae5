/*
 * Declares the HTTP calls the app makes to its backend as a Retrofit interface, which ApiService
 * turns into a working client. Each method becomes a POST to a path resolved against ApiService's
 * base URL. Every call except the token request is form-encoded, and Retrofit writes each entry of
 * its map as one form field. Each call returns an RxJava Observable of BaseResponse, the shared
 * envelope whose type argument names the payload Gson decodes. The request is sent only when that
 * Observable is subscribed to.
 */
package com.evrilin.student.http.api;

import com.evrilin.student.http.response.ArticleDetailResult;
import com.evrilin.student.http.response.BaseResponse;
import com.evrilin.student.http.response.DynamicDetailResult;
import com.evrilin.student.model.ArticleBean;
import com.evrilin.student.model.ArticleCommentBean;
import com.evrilin.student.model.DynamicBean;
import com.evrilin.student.model.DynamicCommentBean;
import com.evrilin.student.model.ExamHistoryBean;
import com.evrilin.student.model.MainBannerArticleBean;
import com.evrilin.student.model.PersonalMsgBean;
import com.evrilin.student.model.QiniuTokenBean;
import com.evrilin.student.model.QrCodeResultBean;
import com.evrilin.student.model.RecommendBean;
import com.evrilin.student.model.SimpleResultBean;
import com.evrilin.student.model.StudyNoteBean;
import com.evrilin.student.model.StudyProgressBean;
import com.evrilin.student.model.SystemMsgBean;
import com.evrilin.student.model.TrainingRecordBean;
import com.evrilin.student.model.UnreadMsgBean;
import com.evrilin.student.model.UserBean;
import com.evrilin.student.model.VersionBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 声明 网络请求接口
 */
public interface ApiInterface {
    /**
     * This is the only call without a field map and without form encoding, so it posts an empty
     * body. No device or user fields can travel with it.
     */
    @POST("Common/GetQiniuToken")
    Observable<BaseResponse<QiniuTokenBean>> getQiniuToken();



    /**
     * The map holds the request fields. ApiService.getDefaultPostValues builds the shared device
     * and user fields, and a caller can add its own before passing the map in. Retrofit rejects a
     * null key or null value in a field map, so every entry must be non-null.
     */
    @FormUrlEncoded
    @POST("System/CheckVersion")
    Observable<BaseResponse<VersionBean>> getVersionInfo(@FieldMap Map<String,Object> params);



    /**
     * Login decodes its payload as a UserBean. getDefaultPostValues adds userId and companyId only
     * when MApplication already holds a UserBean, so a map built before that has neither field.
     */
    @FormUrlEncoded
    @POST("User/Login")
    Observable<BaseResponse<UserBean>> login(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("User/GetIdentifyCode")
    Observable<BaseResponse<SimpleResultBean>> getVerifyCode(@FieldMap Map<String,Object> params);

    /**
     * Recovering a password also decodes a UserBean, the same payload type that login returns.
     */
    @FormUrlEncoded
    @POST("User/GetBackPassword")
    Observable<BaseResponse<UserBean>> findPassword(@FieldMap Map<String,Object> params);

    /**
     * A raw BaseResponse types only the envelope, so callers should read just its shared fields
     * and not expect a model object.
     */
    @FormUrlEncoded
    @POST("User/ChangePassword")
    Observable<BaseResponse> changePassword(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("User/UpdateInfo")
    Observable<BaseResponse> updateUserInfo(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Feedback/Add")
    Observable<BaseResponse> feedbackAdd(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("User/GetProcessLog")
    Observable<BaseResponse<ArrayList<StudyProgressBean>>> getMyStudyProgressList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Exam/GetMyExamHistory")
    Observable<BaseResponse<ArrayList<ExamHistoryBean>>> getMyExamHistoryList(@FieldMap Map<String,Object> params);

    /**
     * The simulated-exam list and the exam history both decode into ExamHistoryBean, so any change
     * to that bean affects both screens.
     */
    @FormUrlEncoded
    @POST("TestScore/getList")
    Observable<BaseResponse<ArrayList<ExamHistoryBean>>> getMySimulateExamList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Message/GetSystemMessage")
    Observable<BaseResponse<ArrayList<SystemMsgBean>>> getSystemMsgList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Message/GetPersonalMessage")
    Observable<BaseResponse<ArrayList<PersonalMsgBean>>> getPersonalMsgList(@FieldMap Map<String,Object> params);

    /**
     * Unlike the other list calls, this one decodes a single MainBannerArticleBean rather than an
     * ArrayList, so the server's data must be one object here.
     */
    @FormUrlEncoded
    @POST("Article/getList")
    Observable<BaseResponse<MainBannerArticleBean>> getMainArticleList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Article/getCollectionList")
    Observable<BaseResponse<ArrayList<ArticleBean>>> getMyCollectionOfArticleList(@FieldMap Map<String,Object> params);

    /**
     * Decodes ArticleDetailResult, a dedicated result type, instead of a plain comment list.
     */
    @FormUrlEncoded
    @POST("Article/GetArticleComment")
    Observable<BaseResponse<ArticleDetailResult>> getArticleComment(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Article/Read")
    Observable<BaseResponse<SimpleResultBean>> articleRead(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Article/Collect")
    Observable<BaseResponse<SimpleResultBean>> articleCollect(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Article/Praise")
    Observable<BaseResponse<SimpleResultBean>> articlePraise(@FieldMap Map<String,Object> params);

    /**
     * Posting a comment returns the created ArticleCommentBean, the same type the my-comments list
     * decodes.
     */
    @FormUrlEncoded
    @POST("Article/Comment")
    Observable<BaseResponse<ArticleCommentBean>> articleComment(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Article/getMyArticleCommentList")
    Observable<BaseResponse<ArrayList<ArticleCommentBean>>> getMyArticleComment(@FieldMap Map<String,Object> params);

    /**
     * Deletion returns an untyped envelope, so success can be judged only from BaseResponse's own
     * fields.
     */
    @FormUrlEncoded
    @POST("Article/DeleteComment")
    Observable<BaseResponse> deleteMyArticleComment(@FieldMap Map<String,Object> params);



    @FormUrlEncoded
    @POST("StuDailyNote/getListByStu")
    Observable<BaseResponse<ArrayList<StudyNoteBean>>> getMyStudyNoteList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("StuDailyNote/AddByStu")
    Observable<BaseResponse> studyNoteAdd(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("StuDailyNote/Delete")
    Observable<BaseResponse> studyNoteDelete(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Message/GetUnReadMsgCount")
    Observable<BaseResponse<UnreadMsgBean>> getUnreadMsgCount(@FieldMap Map<String,Object> params);


    @FormUrlEncoded
    @POST("Dynamic/Praise")
    Observable<BaseResponse> dynamicPraise(@FieldMap Map<String,Object> params);


    @FormUrlEncoded
    @POST("Dynamic/Comment")
    Observable<BaseResponse<DynamicCommentBean>> dynamicComment(@FieldMap Map<String,Object> params);


    /**
     * The full feed here and getMyDynamicList share DynamicBean as their item type; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("Dynamic/getList")
    Observable<BaseResponse<ArrayList<DynamicBean>>> getDynamicList(@FieldMap Map<String,Object> params);

    /**
     * Decodes DynamicDetailResult, which parallels ArticleDetailResult for articles.
     */
    @FormUrlEncoded
    @POST("Dynamic/getDynamicComment")
    Observable<BaseResponse<DynamicDetailResult>> getDynamicCommentList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Dynamic/getMyDynamicCommentList")
    Observable<BaseResponse<ArrayList<DynamicCommentBean>>> getMyDynamicCommentList(@FieldMap Map<String,Object> params);



    @FormUrlEncoded
    @POST("Dynamic/DeleteComment")
    Observable<BaseResponse> deleteMyDynamicComment(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Dynamic/getMyDynamicList")
    Observable<BaseResponse<ArrayList<DynamicBean>>> getMyDynamicList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Dynamic/Delete")
    Observable<BaseResponse> dynamicDelete(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("QrCode/GetQrCodeInfo")
    Observable<BaseResponse<QrCodeResultBean>> getQrCodeInfo(@FieldMap Map<String,Object> params);


    /**
     * Publishing returns an untyped envelope, so the created item cannot be read from this
     * response.
     */
    @FormUrlEncoded
    @POST("Dynamic/Add")
    Observable<BaseResponse> pubDynamic(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Recommend/GetList")
    Observable<BaseResponse<ArrayList<RecommendBean>>> getMyRecommend(@FieldMap Map<String,Object> params);



    @FormUrlEncoded
    @POST("Training/AddRecord")
    Observable<BaseResponse> addTrainingRecord(@FieldMap Map<String,Object> params);

    /**
     * Training records are listed as TrainingRecordBean; adding a record and commenting on a coach
     * both return untyped envelopes.
     */
    @FormUrlEncoded
    @POST("Training/getRecordList")
    Observable<BaseResponse<ArrayList<TrainingRecordBean>>> getMyTrainingRecordList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("Training/CommentCoach")
    Observable<BaseResponse> commentTrainingRecord(@FieldMap Map<String,Object> params);


}
