package com.soldalix.petcircle.mvp;

import com.soldalix.petcircle.base.BasePresenter;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.CommentReplyBean;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.bean.PetArchivesBean;
import com.soldalix.petcircle.bean.QiNiuCallbackData;
import com.soldalix.petcircle.bean.SelfInfoBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;

import io.reactivex.Observable;

/**
 * @describe presenter层以及model层接口定义，功能需求定义区
 */
public interface PetCircleContract {

    /**
     * Presenter methods take only the business values. Their Model counterparts also take
     * timeStamp and/or sign, which the presenter has to produce.
     */
    abstract class AbstractPresenter<V> extends BasePresenter<V> {
        public abstract void login(String mobile,String pwd,String deviceTokenID);

        public abstract void my(String token);

        public abstract void pet(String token);

        public abstract void petCreate(String token,String petName,String type
                ,String breed,String sex,String photo,int age,int weight,String bornDate,String remarks,int IsSterilization);

        public abstract void orderShow(String token,int id);

        public abstract void orderCreate(String token,int productID,String name,String mobile,String province
                ,String city,String area,int date,int time,int type,String remark,String start_date
                ,String end_date,String addr,String remark2,String paper,int removeBones);

        public abstract void feedback(String content,String contact);

        /**
         * page and limit page the comment list of the order given by orderID.
         */
        public abstract void commentList(String token,int orderID,int page,int limit,int actionType);

        /**
         * parentID ties a new comment to the comment it replies to.
         */
        public abstract void comment(String token,int orderID,String text,int parentID);

        public abstract void regeo(String location);

        public abstract void follow(String token,int followUserID);

        public abstract void qiNiuToken(String token);

        public abstract void logout(String token);

        public abstract void orderList(String token,int page,int size,int status,String startDate,String endDate);

        public abstract void orderDelete(String token,int id);
    }

    interface Model{

        /**
         * Here sign comes before timeStamp. In the other Model methods timeStamp follows token and
         * sign is last.
         */
        Observable<LoginCallbackData> login(String mobile,String pwd,String deviceTokenID, String sign,String timeStamp);

        /**
         * my, pet and qiNiuToken take no timeStamp, only token and sign.
         */
        Observable<SelfInfoBean> my(String token, String sign);

        Observable<PetArchivesBean> pet(String token, String sign);

        Observable<BaseCallbackData> petCreate(String token,String timeStamp,String petName,String type
                ,String breed,String sex,String photo,int age,int weight,String bornDate,String remarks
                , int IsSterilization, String sign);

        Observable<UserInvitationInfoBean> orderShow(String token, String timeStamp, int id, String sign);

        Observable<BaseCallbackData> orderCreate(String token,String timeStamp,int productID,String name,String mobile,String province
                , String city, String area, int date, int time, int type, String remark, String start_date
                , String end_date, String addr, String remark2, String paper, int removeBones, String sign);

        /**
         * feedback takes no sign. Its presenter form also takes no token, so the token has to come
         * from elsewhere.
         */
        Observable<BaseCallbackData> feedback(String token, String timeStamp, String content, String contact);

        Observable<CommentReplyBean> commentList(String token,String timeStamp,int orderID,int page,int limit,int actionType, String sign);

        Observable<BaseCallbackData> comment(String token,String timeStamp,int orderID,String text,int parentID, String sign);

        Observable<BaseCallbackData> follow(String token, String timeStamp, int followUserID, String sign);

        Observable<QiNiuCallbackData> qiNiuToken(String token, String sign);

        /**
         * logout takes one string, while the presenter's logout takes a token.
         */
        Observable<BaseCallbackData> logout(String mobile);

        Observable<HomeInvitationRVBean> orderList(String token,String timeStamp,int page,int size,int status,String startDate,String endDate, String sign);

        Observable<BaseCallbackData> orderDelete(String token, String timeStamp, int id, String sign);
    }
}
