/*
 * Implements every PetCircleContract.Model request as a one-line pass-through to the api server of
 * RetrofitClientCustom, fetched from its getInstance on each call. No method checks, changes or
 * reorders its arguments. Each returns the server's Observable without subscribing, so threading,
 * disposal and response handling belong to the caller. The class holds no state beyond its lazily
 * built single instance.
 */
package com.soldalix.petcircle.mvp.model;

import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.CommentReplyBean;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.bean.PetArchivesBean;
import com.soldalix.petcircle.bean.QiNiuCallbackData;
import com.soldalix.petcircle.bean.SelfInfoBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;
import com.soldalix.petcircle.mvp.PetCircleContract;
import com.soldalix.petcircle.utils.retrofit.RetrofitClientCustom;

import io.reactivex.Observable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @describe 网络请求类
 */
public class PetCircleModelImpl implements PetCircleContract.Model {
    /**
     * volatile makes a non-null value read outside the lock point to a fully constructed instance.
     */
    private static volatile PetCircleModelImpl sInstance = null;

    private PetCircleModelImpl() {
    }

    /**
     * Static, so all callers of getInstance contend on this one lock.
     */
    private static Lock mLock = new ReentrantLock();

    /**
     * 双重校验锁模式（DCL-double check lock）
     */
    public static PetCircleModelImpl getInstance() {
        if (sInstance == null) {
            mLock.lock();
            // The second null check matters for threads that blocked on lock() while another
            // thread was creating the instance; without it each of them would build its own
            // object.
            if (sInstance == null) {
                sInstance = new PetCircleModelImpl();
            }
            mLock.unlock();
        }
        return sInstance;
    }

    /**
     * 登出
     */
    @Override
    public Observable<BaseCallbackData> logout(String authorization) {
        // The authorization string is the only input here; this request goes out without any
        // signature or timestamp.
        return RetrofitClientCustom.getInstance().getApiServer().logout(authorization);
    }

    /**
     * 登录
     */
    @Override
    public Observable<LoginCallbackData> login(String signature, String openid, String avatar, String nickname, String timestamp) {
        // Arguments go through in position, with signature first and timestamp last, so this order must match
        // the api server method exactly.
        return RetrofitClientCustom.getInstance().getApiServer().login(signature, openid, avatar, nickname, timestamp);
    }

    /**
     * 动态发布
     */
    @Override
    public Observable<BaseCallbackData> orderCreate(String authorization, String signature, int type, String name
            , String breed, String age, String gender, String foster_way, int is_vaccine, int is_sterilization, int is_fee
            , String photos, String phone, String wechat, String address, String cause
            , String require, int id, String timestamp) {
        // Nineteen arguments are passed by position. Several neighbours share a type, such as
        // is_vaccine, is_sterilization and is_fee, or phone and wechat, so swapping two still compiles but
        // sends wrong values.
        return RetrofitClientCustom.getInstance().getApiServer().orderCreate(authorization, signature, type, name, breed
                , age, gender, foster_way, is_vaccine, is_sterilization, is_fee, photos, phone, wechat, address, cause, require, id, timestamp);
    }

    /**
     * 自定义订单列表
     */
    @Override
    public Observable<HomeInvitationRVBean> orderList(String authorization, String signature, int type, int page, int size,String location,String keyword, String timestamp) {
        // location and keyword are passed as given; type and the page/size paging values are
        // not checked here.
        return RetrofitClientCustom.getInstance().getApiServer().orderList(authorization,signature,type,page,size,location,keyword, timestamp);
    }

    /**
     * 订单详情
     */
    @Override
    public Observable<UserInvitationInfoBean> orderShow(String authorization, String signature, int id, String timestamp) {
        // id selects the order to show; authorization, signature and timestamp keep the same
        // positions as in the other signed order calls.
        return RetrofitClientCustom.getInstance().getApiServer().orderShow(authorization, signature, id, timestamp);
    }

    /**
     * 发布评论
     */
    @Override
    public Observable<BaseCallbackData> comment(String authorization, String signature, int order_id, String content, int pid, String timestamp) {
        // pid is forwarded exactly as given; this layer attaches no meaning to any particular pid
        // value.
        return RetrofitClientCustom.getInstance().getApiServer().comment(authorization, signature, order_id, content, pid, timestamp);
    }

    /**
     * 评论列表
     */
    @Override
    public Observable<CommentReplyBean> commentList(String authorization, String signature, int order_id, int pid, int page, int size, String timestamp) {
        // page and size go through as given, with no check for zero or negative values; order_id
        // and pid select whose replies are listed.
        return RetrofitClientCustom.getInstance().getApiServer().commentList(authorization, signature, order_id, pid, page, size, timestamp);
    }

    /**
     * 个人信息
     */
    @Override
    public Observable<SelfInfoBean> my(String authorization, String signature) {
        // No timestamp is sent for this request, unlike the order and comment calls.
        return RetrofitClientCustom.getInstance().getApiServer().my(authorization, signature);
    }

    /**
     * 宠物档案
     */
    @Override
    public Observable<PetArchivesBean> pet(String authorization, String signature) {
        // Like my, this read sends only authorization and signature, with no timestamp.
        return RetrofitClientCustom.getInstance().getApiServer().pet(authorization, signature);
    }

    /**
     * 创建宠物
     */
    @Override
    public Observable<BaseCallbackData> petCreate(String authorization, String signature, String name, String breed, String birth, String home, String gender
            , int is_vaccine, int is_sterilization, String intro, String photos, int id, String timestamp) {
        // Thirteen arguments are passed by position. is_vaccine and is_sterilization are adjacent
        // ints, and the String fields from name to gender sit side by side, so a swap still
        // compiles but sends wrong values.
        return RetrofitClientCustom.getInstance().getApiServer().petCreate(authorization, signature, name, breed, birth, home, gender
                , is_vaccine, is_sterilization, intro, photos, id, timestamp);
    }

    /**
     * 关注/取关
     */
    @Override
    public Observable<BaseCallbackData> follow(String authorization, String signature, int order_id, String timestamp) {
        // Only order_id identifies the target; no follow-or-unfollow flag is passed, so the
        // request itself carries no direction.
        return RetrofitClientCustom.getInstance().getApiServer().follow(authorization,signature,order_id,timestamp);
    }

    /**
     * 获取七牛token
     */
    @Override
    public Observable<QiNiuCallbackData> qiNiuToken(String authorization, String signature) {
        // Requests the qiNiuToken result with authorization and signature only, without a
        // timestamp.
        return RetrofitClientCustom.getInstance().getApiServer().qiNiuToken(authorization, signature);
    }

    /**
     * 删除订单
     */
    @Override
    public Observable<BaseCallbackData> orderDelete(String authorization, String signature, int id, String timestamp) {
        // Only the id and the signing values are sent, and the result type is the plain
        // BaseCallbackData.
        return RetrofitClientCustom.getInstance().getApiServer().orderDelete(authorization, signature, id, timestamp);
    }

    /**
     * content is forwarded as given, with no check for null or empty text.
     */
    @Override
    public Observable<BaseCallbackData> feedback(String authorization, String signature, String content, String timestamp) {
        return RetrofitClientCustom.getInstance().getApiServer().feedback(authorization, signature, content, timestamp);
    }
}
