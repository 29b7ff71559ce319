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
    private static volatile PetCircleModelImpl sInstance = null;

    private PetCircleModelImpl() {
    }

    private static Lock mLock = new ReentrantLock();

    /**
     * 双重校验锁模式（DCL-double check lock）
     */
    public static PetCircleModelImpl getInstance() {
        // Same double-checked pattern as AMapModelImpl. Drop the inner check and two threads could
        // each build an instance, or drop volatile and a thread could see a half-built one.
        if (sInstance == null) {
            mLock.lock();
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
    public Observable<BaseCallbackData> logout(String sign) {
        // Forwards its single argument unchanged to the api server's logout.
        return RetrofitClientCustom.getInstance().getApiServer().logout(sign);
    }

    /**
     * 登录
     */
    @Override
    public Observable<LoginCallbackData> login(String mobile, String pwd, String deviceTokenID, String sign, String timeStamp) {
        // Arguments go through in position, with sign before timeStamp, so this order must match
        // the api server method exactly.
        return RetrofitClientCustom.getInstance().getApiServer().login(mobile, pwd, deviceTokenID, sign, timeStamp);
    }

    /**
     * 动态发布
     */
    @Override
    public Observable<BaseCallbackData> orderCreate(String token, String timeStamp, int productID, String name
            , String mobile, String province, String city, String area, int date, int time, int type
            , String remark, String start_date, String end_date, String addr, String remark2
            , String paper, int removeBones, String sign) {
        // Nineteen arguments are passed by position. Several neighbours share a type, such as
        // date, time and type, or start_date and end_date, so swapping two still compiles but
        // sends wrong values.
        return RetrofitClientCustom.getInstance().getApiServer().orderCreate(token, timeStamp, productID, name, mobile
                , province, city, area, date, time, type, remark, start_date, end_date, addr, remark2, paper, removeBones, sign);
    }

    /**
     * 自定义订单列表
     */
    @Override
    public Observable<HomeInvitationRVBean> orderList(String token, String timeStamp, int page, int size, int status,String startDate,String endDate, String sign) {
        // startDate and endDate are passed as given; status and the page/size paging values are
        // not checked here.
        return RetrofitClientCustom.getInstance().getApiServer().orderList(token,timeStamp,page,size,status,startDate,endDate, sign);
    }

    /**
     * 订单详情
     */
    @Override
    public Observable<UserInvitationInfoBean> orderShow(String token, String timeStamp, int id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().orderShow(token, timeStamp, id, sign);
    }

    /**
     * 发布评论
     */
    @Override
    public Observable<BaseCallbackData> comment(String token, String timeStamp, int productID, String text, int parentID, String sign) {
        // The value named productID here is the orderID of the contract method, passed through in
        // the same position.
        return RetrofitClientCustom.getInstance().getApiServer().comment(token, timeStamp, productID, text, parentID, sign);
    }

    /**
     * 评论列表
     */
    @Override
    public Observable<CommentReplyBean> commentList(String token, String timeStamp, int orderID, int page, int limit, int actionType, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().commentList(token, timeStamp, orderID, page, limit, actionType, sign);
    }

    /**
     * 个人信息
     */
    @Override
    public Observable<SelfInfoBean> my(String token, String sign) {
        // No timeStamp is sent for this request, unlike the order and comment calls.
        return RetrofitClientCustom.getInstance().getApiServer().my(token, sign);
    }

    /**
     * 宠物档案
     */
    @Override
    public Observable<PetArchivesBean> pet(String token, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().pet(token, sign);
    }

    /**
     * 创建宠物
     */
    @Override
    public Observable<BaseCallbackData> petCreate(String token, String timeStamp, String petName, String type, String breed, String sex, String photo
            , int age, int weight, String bornDate, String remarks, int IsSterilization, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().petCreate(token, timeStamp, petName, type, breed, sex, photo
                , age, weight, bornDate, remarks, IsSterilization, sign);
    }

    /**
     * 关注/取关
     */
    @Override
    public Observable<BaseCallbackData> follow(String token, String timeStamp, int followUserID, String sign) {
        // Per the contract this one call is used both to follow and to unfollow.
        return RetrofitClientCustom.getInstance().getApiServer().follow(token,timeStamp,followUserID,sign);
    }

    /**
     * 获取七牛token
     */
    @Override
    public Observable<QiNiuCallbackData> qiNiuToken(String token, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().qiNiuToken(token, sign);
    }

    /**
     * 删除订单
     */
    @Override
    public Observable<BaseCallbackData> orderDelete(String token, String timeStamp, int id, String sign) {
        return RetrofitClientCustom.getInstance().getApiServer().orderDelete(token, timeStamp, id, sign);
    }

    @Override
    public Observable<BaseCallbackData> feedback(String token, String timeStamp, String content, String contact) {
        // feedback is the one request here sent without a sign.
        return RetrofitClientCustom.getInstance().getApiServer().feedback(token, timeStamp, content, contact);
    }
}
