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
     * Presenter methods take the token and the business values. Their Model counterparts take
     * authorization and signature instead of the token, plus timestamp, which the presenter has to produce.
     */
    abstract class AbstractPresenter<V> extends BasePresenter<V> {
        public abstract void login(String openid,String avatar,String nickname);

        public abstract void my(String token);

        public abstract void pet(String token);

        public abstract void petCreate(String token,String name,String breed,String birth
                ,String home,String gender,int is_vaccine,int is_sterilization,String intro,String photos,int id);

        public abstract void orderShow(String token,int id);

        public abstract void orderCreate(String token,int type,String name,String breed,String age
                ,String gender,String foster_way,int is_vaccine,int is_sterilization,int is_fee,String photos,String phone
                ,String wechat,String address,String cause,String require,int id);

        public abstract void feedback(String token,String content);

        /**
         * pageIndex and pageSize page the replies to comment pid of the order given by order_id.
         */
        public abstract void commentList(String token,int order_id,int pid,int pageIndex,int pageSize);

        /**
         * pid ties a new comment to the comment it replies to.
         */
        public abstract void comment(String token,int order_id,String content,int pid);

        public abstract void regeo(String location);

        public abstract void follow(String token,int order_id);

        public abstract void qiNiuToken(String token);

        public abstract void logout(String token);

        public abstract void orderList(String token,int type,int pageIndex,int pageSize,String location,String keyword);

        public abstract void orderDelete(String token,int id);
    }

    interface Model{

        /**
         * login takes no authorization: signature comes first. In the other Model methods signature
         * follows authorization and timestamp is last.
         */
        Observable<LoginCallbackData> login(String signature,String openid,String avatar,String nickname,String timestamp);

        /**
         * my, pet and qiNiuToken take no timestamp, only authorization and signature.
         */
        Observable<SelfInfoBean> my(String authorization, String signature);

        Observable<PetArchivesBean> pet(String authorization, String signature);

        Observable<BaseCallbackData> petCreate(String authorization,String signature,String name,String breed
                ,String birth,String home,String gender,int is_vaccine,int is_sterilization,String intro,String photos
                , int id, String timestamp);

        Observable<UserInvitationInfoBean> orderShow(String authorization, String signature, int id, String timestamp);

        Observable<BaseCallbackData> orderCreate(String authorization,String signature,int type,String name,String breed,String age
                , String gender, String foster_way, int is_vaccine, int is_sterilization, int is_fee, String photos, String phone
                , String wechat, String address, String cause, String require, int id, String timestamp);

        Observable<BaseCallbackData> feedback(String authorization, String signature, String content, String timestamp);

        Observable<CommentReplyBean> commentList(String authorization,String signature,int order_id,int pid,int page,int size, String timestamp);

        Observable<BaseCallbackData> comment(String authorization,String signature,int order_id,String content,int pid, String timestamp);

        Observable<BaseCallbackData> follow(String authorization, String signature, int order_id, String timestamp);

        Observable<QiNiuCallbackData> qiNiuToken(String authorization, String signature);

        /**
         * logout takes only the authorization string: nothing is signed.
         */
        Observable<BaseCallbackData> logout(String authorization);

        Observable<HomeInvitationRVBean> orderList(String authorization,String signature,int type,int page,int size,String location,String keyword, String timestamp);

        Observable<BaseCallbackData> orderDelete(String authorization, String signature, int id, String timestamp);
    }
}
