/*
 * Declares the app's main REST endpoints as a Retrofit interface: news, home menus, experts,
 * accounts, activities, favourites, questions, feedback and third-party login. Each method returns
 * an unexecuted Call that the caller enqueues or executes. DataEngine builds the proxy, so
 * relative paths resolve against the shared base URL and go through the same interceptor and
 * converter. @QueryMap turns each map entry into one query parameter, and @Body arguments, whether
 * maps or model objects, are serialized by the registered converter. Methods with a bare @GET or
 * @POST take a full @Url, which replaces the base URL.
 */
package com.solvodex.yuanhe.utils.converter;

import com.solvodex.yuanhe.model.ActivityBean;
import com.solvodex.yuanhe.model.ActivityTypeBean;
import com.solvodex.yuanhe.model.AdviceFeedback;
import com.solvodex.yuanhe.model.BindMobileBean;
import com.solvodex.yuanhe.model.CollectBean;
import com.solvodex.yuanhe.model.ExpertBean;
import com.solvodex.yuanhe.model.ExpertDetail;
import com.solvodex.yuanhe.model.ForgetPasswordBean;
import com.solvodex.yuanhe.model.IsRegister;
import com.solvodex.yuanhe.model.LoginUserBean;
import com.solvodex.yuanhe.model.MyCollectNewsBean;
import com.solvodex.yuanhe.model.MyCollectQuestionBean;
import com.solvodex.yuanhe.model.MyInfoBean;
import com.solvodex.yuanhe.model.PublishQuestion;
import com.solvodex.yuanhe.model.PublishQuestionResult;
import com.solvodex.yuanhe.model.QuestionBean;
import com.solvodex.yuanhe.model.RegisterBean;
import com.solvodex.yuanhe.model.ReportBean;
import com.solvodex.yuanhe.model.SearchQuestionBean;
import com.solvodex.yuanhe.model.SettingsBean;
import com.solvodex.yuanhe.model.ThirdLoginBean;
import com.solvodex.yuanhe.model.UpdatePwdBean;
import com.solvodex.yuanhe.model.UpdateVersionBean;
import com.solvodex.yuanhe.model.UploadImageBean;
import com.solvodex.yuanhe.model.User;
import com.solvodex.yuanhe.model.UserBean;
import com.solvodex.yuanhe.model.VerificationCode;
import com.solvodex.yuanhe.model.WXLoginResultUserInfo;
import com.solvodex.yuanhe.model.WxTokenInfo;
import com.solvodex.yuanhe.model.home.HomeAdPicResult;
import com.solvodex.yuanhe.model.home.HomeMenusResult;
import com.solvodex.yuanhe.model.news.NewsCommonListResult;
import com.solvodex.yuanhe.model.news.NewsTypeListResult;
import com.solvodex.yuanhe.model.news.ServicePageResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Several methods share one endpoint. getMyCollectActivityLists, getMyCollectNewsLists and
 * getMyCollectQuestionLists all call api/User/GetMyPraiseOrCollect and differ only in the declared
 * result type, so the options map is the only difference in the request. updateUserInfo and
 * updateUserPassword likewise both post to PostUpdateUserInfo. Paths with a leading slash, as in
 * collect and cancleCollect, resolve from the host root rather than below the base URL's path.
 * report posts to whatever path the caller supplies and sends no body.
 */
public interface NewsNetWorkService {

    /**
     * 获取新闻分类活动列表
     *
     * @return
     */
    @GET("api/news/GetNewsTypeList")
    Call<NewsTypeListResult> getNewsTypeList();

    /**
     * 获取新闻数据列表的方法
     *
     * @return
     */
    @GET("api/news/GetNewsList")
    Call<NewsCommonListResult> getNewsListByPageId(@QueryMap Map<String, Object> options);


    /**
     * 获取新闻首页轮播图
     *
     * @return
     */
    @GET("api/home/GetHomeSlide")
    Call<HomeAdPicResult> getHomeAdPicList();


    /**
     * 获取首页菜单列表
     *
     * @return
     */
    @GET("api/home/Service")
    Call<HomeMenusResult> getHomeMenuOrder();


    /**
     * 获取新闻TabLayout/metubar下的轮播图
     *
     * @param pageId pageId
     * @return
     */
    @GET("api/news/GetNewsSlide/{pageId}")
    Call<HomeAdPicResult> getNewsAdPicListByPageId(@Path("pageId") int pageId);

    @HTTP(method = "get", path = "users/{user}", hasBody = false)
    Call<ResponseBody> getFirstBlog(@Path("user") String user);


    /**
     * 获取便民服务页面列表
     *
     * @return
     */
    @GET("api/Service/GetServiceList")
    Call<ServicePageResult> getServicePageList();

    /**
     * 获取专家列表
     * @return
     */
    @GET("api/QuestionInfo/GetUserInfoList")
    Call<ExpertBean> getExpertList(@QueryMap Map<String, Object> options);


    /**
     * 专家详情
     */
    @GET("api/QuestionInfo/GetUserInfo")
    Call<ExpertDetail> getExpertInfo(@QueryMap Map<String, Object> options);


    /**
     * 登录
     *
     * @return user
     */
    @GET("api/User/Login")
    Call<LoginUserBean> userLogin(@QueryMap Map<String, Object> options);

    /**
     * 验证手机号是否注册
     * @return
     */
    @GET("api/User/CheckMobile")
    Call<IsRegister> checkIsRegister(@QueryMap Map<String, Object> options);

    /**
     * 绑定手机号是否已注册
     * @return
     */
    @GET("api/User/BindMobile")
    Call<BindMobileBean> loginBindMobile(@QueryMap Map<String, Object> options);


    /**
     * 获取验证码
     * @return
     */
    @GET("api/User/SendUserVerifyCode")
    Call<VerificationCode> getVerificationCode(@QueryMap Map<String, Object> options);

    /**
     *提交注册
     * @return
     */
    @POST("api/User/Registe")
    Call<RegisterBean> userRegister(@Body User param);


     /**
     * 更新版本号
     * @return
     */
    @GET("api/home/getversion")
    Call<UpdateVersionBean> updateVersion();

    /**
     * 获取活动列表
     * @return
     */
    @GET("api/Activity/GetActivityList")
    Call<ActivityBean> getActivityLists(@QueryMap Map<String, Object> options);
    /**
     * 获取活动列表Key
     * @return
     */
    @GET("api/Activity/GetActivityKind")
    Call<ActivityTypeBean> getActivityTypes();

    /**
     * 搜索活动
     * @return
     */
    @GET("api/Activity/GetSearchList")
    Call<ActivityBean> searchActivityLists(@QueryMap Map<String, Object> options);

    /**
     * 更新用户信息
     * @return
     */
    @POST("api/QuestionInfo/PostUpdateUserInfo")
    Call<UserBean> updateUserInfo(@Body Map<String, Object> options);

    /**
     * 获取个人信息
     * @return
     */
    @GET(" api/user/Getuserinfo")
    Call<MyInfoBean> getMyInfo(@QueryMap Map<String, Object> options);

    /**
     * 收藏
     * @return
     */
    @POST("/api/User/PraiseOrCollect")
    Call<CollectBean> collect(@Body Map<String, Object> options);

    /**
     * 取消收藏
     * @return
     */
    @POST("/api/User/RemoveCollection")
    Call<CollectBean> cancleCollect(@Body Map<String, Object> options);

    /**
     * 获取收藏我的活动
     * @return
     */
    @GET("api/User/GetMyPraiseOrCollect")
    Call<ActivityBean> getMyCollectActivityLists(@QueryMap Map<String, Object> options);
    /**
     * 获取收藏我的新闻
     * @return
     */
    @GET("api/User/GetMyPraiseOrCollect")
    Call<MyCollectNewsBean> getMyCollectNewsLists(@QueryMap Map<String, Object> options);
    /**
     * 获取收藏我的问答
     * @return
     */
    @GET("api/User/GetMyPraiseOrCollect")
    Call<MyCollectQuestionBean> getMyCollectQuestionLists(@QueryMap Map<String, Object> options);
    /**
     * 获取我的问答列表
     * @return
     */
    @GET("api/QuestionInfo/GetMyQuestionInfoList")
    Call<QuestionBean> getMyPublishQuestionLists(@QueryMap Map<String, Object> options);
    /**
     * 发布问题
     * @return
     */
    @POST("api/QuestionInfo/PostQuestionInfo")
    Call<PublishQuestionResult> publichQuestions(@Body PublishQuestion params);
    /**
     *获取我的收藏列表
     * @return
     */
    @GET("api/QuestionInfo/GetMyStoreQuestionInfoList")
    Call<QuestionBean> getMyQuestionList(@QueryMap Map<String, Object> options);

    /**
     *获取问答列表
     * @return
     */
    @GET("api/QuestionInfo/GetQuestionInfoList")
    Call<SearchQuestionBean> getQuestionList(@QueryMap Map<String, Object> options);
    /**
     *修改头像 先上传图片，再设置头像
     * @return
     */
    @POST("api/QuestionInfo/PostUploadFileName")
    Call<UploadImageBean> uploadImage(@Body User param);
    /**
     * 获取用户信息
     * @return
     */
    @GET("api/User/GetUserInfo")
    Call<SettingsBean> getUserInfo(@QueryMap Map<String, Object> options);

    /**
     * 修改密码
     * @return
     */
    @POST("api/QuestionInfo/PostUpdateUserInfo")
    Call<UserBean> updateUserPassword(@Body Map<String, Object> options);

    /**
     * 忘记密码时验证手机号
     * @return
     */
    @GET("api/user/forgetCheckMobile")
    Call<UpdatePwdBean> forgetPwdCheckIsRegister(@QueryMap Map<String, Object> options);

    /**
     * 忘记密码
     * @return
     */
    @POST("api/User/ForgetPwd")
    Call<ForgetPasswordBean> forgetPassword(@Body User param);

    /**
     *举报
     * @return
     */
    @POST
    Call<ReportBean> report(@Url String path);

    /**
     * 提交围观建议
     * @return
     */
    @POST("api/CommentInfo/PostFeedBack")
    Call<AdviceFeedback> submitAdvice(@Body Map<String, Object> options);

    /**
     * 获取微信的Token值
     * @return
     */
    @GET
    Call<WxTokenInfo> getAccessToken(@Url String urlPath,@QueryMap Map<String, Object> options);
    /**
     * 获取微信登录用户信息
     * @return
     */
    @GET
    Call<WXLoginResultUserInfo> getWxLoginUserInfo(@Url String urlPath,@QueryMap Map<String, Object> options);
    /**
     * 第三方登录
     * @return
     */
    @POST("api/User/ThirdLogin")
    Call<ThirdLoginBean> thirdLogin(@Body Map<String, Object> options);
}
