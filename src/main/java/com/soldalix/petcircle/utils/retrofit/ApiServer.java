/*
 * Retrofit declaration of the app's server endpoints plus one map service call; each method's
 * annotations describe its request, and Retrofit builds the implementation at runtime. Each call
 * returns a cold RxJava Observable, so the request is sent only on subscribe. The JSON response
 * becomes the bean through the Gson converter that RetrofitClient.create installs. A field or
 * header given a null value is left out of the request, and int fields are sent as decimal text.
 */
package com.soldalix.petcircle.utils.retrofit;

import com.soldalix.petcircle.bean.AMapWebCallbackData;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.CommentReplyBean;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.bean.PetArchivesBean;
import com.soldalix.petcircle.bean.QiNiuCallbackData;
import com.soldalix.petcircle.bean.SelfInfoBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * @describe 接口定义：应用接口均为表单POST，签名放在 sign 字段，登录凭证放在 Authorization 头；
 * regeo 为高德逆地理编码（经 RetrofitClient 请求）
 */
public interface ApiServer {

    /**
     * The only app call without an Authorization header, because it is the call that yields the
     * token.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginCallbackData> login(@Field("sign") String signature, @Field("openid") String openid
            , @Field("avatar") String avatar, @Field("nickname") String nickname, @Field("timestamp") String timestamp);

    /**
     * Like pet and qiNiuToken, this sends only the signature and no timestamp field.
     */
    @FormUrlEncoded
    @POST("my")
    Observable<SelfInfoBean> my(@Header("Authorization") String authorization, @Field("sign") String signature);

    @FormUrlEncoded
    @POST("pet")
    Observable<PetArchivesBean> pet(@Header("Authorization") String authorization, @Field("sign") String signature);

    /**
     * is_vaccine and is_sterilization travel as int values, and photos is a single string field.
     */
    @FormUrlEncoded
    @POST("pet/create")
    Observable<BaseCallbackData> petCreate(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("name") String name, @Field("breed") String breed, @Field("birth") String birth
            , @Field("home") String home, @Field("gender") String gender, @Field("is_vaccine") int is_vaccine
            , @Field("is_sterilization") int is_sterilization, @Field("intro") String intro
            , @Field("photos") String photos, @Field("id") int id, @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("order/show")
    Observable<UserInvitationInfoBean> orderShow(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("id") int id, @Field("timestamp") String timestamp);

    /**
     * The widest form has seventeen fields plus the signature, all bound by parameter position, so
     * adding or reordering a parameter changes every caller.
     */
    @FormUrlEncoded
    @POST("order/create")
    Observable<BaseCallbackData> orderCreate(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("type") int type, @Field("name") String name, @Field("breed") String breed, @Field("age") String age
            , @Field("gender") String gender, @Field("foster_way") String foster_way, @Field("is_vaccine") int is_vaccine
            , @Field("is_sterilization") int is_sterilization, @Field("is_fee") int is_fee, @Field("photos") String photos
            , @Field("phone") String phone, @Field("wechat") String wechat, @Field("address") String address
            , @Field("cause") String cause, @Field("require") String require, @Field("id") int id
            , @Field("timestamp") String timestamp);

    /**
     * page and size control pagination, while location and keyword narrow the list and are dropped
     * from the form when null.
     */
    @FormUrlEncoded
    @POST("order/list")
    Observable<HomeInvitationRVBean> orderList(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("type") int type, @Field("page") int page, @Field("size") int size, @Field("location") String location
            , @Field("keyword") String keyword, @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("order/delete")
    Observable<BaseCallbackData> orderDelete(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("id") int id, @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("comment")
    Observable<BaseCallbackData> comment(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("order_id") int order_id, @Field("content") String content, @Field("pid") int pid
            , @Field("timestamp") String timestamp);

    /**
     * Uses the same page and size pair as orderList.
     */
    @FormUrlEncoded
    @POST("comment/list")
    Observable<CommentReplyBean> commentList(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("order_id") int order_id, @Field("pid") int pid, @Field("page") int page, @Field("size") int size
            , @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("follow")
    Observable<BaseCallbackData> follow(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("order_id") int order_id, @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("qiniu/token")
    Observable<QiNiuCallbackData> qiNiuToken(@Header("Authorization") String authorization, @Field("sign") String signature);

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseCallbackData> feedback(@Header("Authorization") String authorization, @Field("sign") String signature
            , @Field("content") String content, @Field("timestamp") String timestamp);

    /**
     * 登出：无表单字段，空请求体
     */
    @POST("logout")
    Observable<BaseCallbackData> logout(@Header("Authorization") String authorization);

    /**
     * 高德逆地理编码
     *
     * @param location 经度和纬度用","分割，经度在前，纬度在后
     */
    @GET
    Observable<AMapWebCallbackData> regeo(@Url String url, @Query("key") String key, @Query("location") String location);
}
