/*
 * Presenter for the pet circle screens, turning each view request into a model call and routing
 * the reply back to the view. Each request method builds a Bearer authorization header from the
 * token and, when the call has parameters, signs them together with a fresh millisecond timestamp.
 * It then subscribes the model's observable on the RxJava io scheduler, observes it on the Android
 * main thread, and hands it to the one shared requestCallBackHandler. That handler records the
 * subscription, sends successful envelopes to statusChange with 200, business errors and parseable
 * error bodies with 300, and other failures to showNetworkError. Location lookups are delegated to
 * a nested AMapPresenterImpl that is given the same view in attachView, and the handlers call
 * getView() on every result.
 */
package com.soldalix.petcircle.mvp.presenter;

import android.text.TextUtils;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.PetCircleContract;
import com.soldalix.petcircle.mvp.model.PetCircleModelImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.retrofit.ErrorCallBackException;
import com.soldalix.petcircle.utils.retrofit.MyRetrofitUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宠物圈 P层接口实现类
 */

public class PetCirclePresentImpl extends PetCircleContract.AbstractPresenter<IViewCallback> {

    /**
     * One observer instance is reused by every request below. Replies from different endpoints all
     * arrive here and are told apart only by the api value the view receives with each
     * statusChange.
     */
    private Observer requestCallBackHandler = new Observer<BaseCallbackData>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Each subscription's Disposable is collected so that disposing the composite cancels
            // every request still in flight; addDisposable rebuilds the container first if it was
            // already disposed.
            addDisposable(d);
        }

        // Every model observable emits a BaseCallbackData envelope, and the whole envelope is
        // passed on so its code and api can be read by the handler and the view.
        @Override
        public void onNext(BaseCallbackData callbackData) {
            // 公共数据处理
            commonDataCallbackHandler(callbackData);
        }

        // Any failure of a request observable arrives here instead of onNext, and
        // errorCallbackHandler chooses between a 300 status and a network error.
        @Override
        public void onError(Throwable e) {
            // 异常处理
            errorCallbackHandler(e);
        }

        // Nothing happens on completion; all handling is done in onNext and onError.
        @Override
        public void onComplete() {
        }

    };
    /**
     * Source of the request observables; each public request method calls the model method of the
     * same name with the header, signature and raw arguments.
     */
    private PetCircleContract.Model mModel;
    /**
     * Receives the same view in attachView, and regeo is forwarded to it unchanged.
     */
    private AMapPresenterImpl mAMapPresenterImpl;

    public PetCirclePresentImpl() {
        mModel = PetCircleModelImpl.getInstance();
        mAMapPresenterImpl = new AMapPresenterImpl();
    }

    @Override
    public void attachView(IViewCallback viewCallback) {
        super.attachView(viewCallback);
        // The nested presenter needs its own attachView call because regeo results are produced by
        // it, not by this class.
        mAMapPresenterImpl.attachView(viewCallback);
    }

    @Override
    public CompositeDisposable setCompositeDisposable() {
        // Supplies a fresh, empty container; addDisposable also builds one on demand, so the first
        // subscription works even if this has not been called.
        return new CompositeDisposable();
    }


    @Override
    public void regeo(String location) {
        // Pure delegation: this presenter neither signs nor subscribes for this call.
        mAMapPresenterImpl.regeo(location);
    }

    @Override
    public void logout(String token) {
        // Logout sends only the Bearer header and is the one request here with no signature and no
        // timestamp.
        String authorization = getAuthorizationStr(token);
        mModel.logout(authorization)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void login(String openid, String avatar, String nickname) {
        // Login has no Authorization header; it is signed over openid, avatar, nickname and the
        // timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Keys and values are paired by position in getParamMap, so keys[3] "timestamp" pairs with
        // the fourth value added below.
        String[] keys = new String[]{"openid", "avatar", "nickname", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, openid);
        CommonUtils.listAddAvoidNull(values, avatar);
        CommonUtils.listAddAvoidNull(values, nickname);
        CommonUtils.listAddAvoidNull(values, timestamp);
        // The timestamp string that is signed is the same one passed to the model below;
        // regenerating it between the two steps would make them differ.
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.login(signature, openid, avatar, nickname, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void orderCreate(String token, int type, String name, String breed, String age, String gender,
                            String foster_way, int is_vaccine, int is_sterilization,
                            int is_fee, String photos, String phone, String wechat,
                            String address, String cause, String require, int id) {
        // Seventeen keys, from type to timestamp, are signed here, matched by seventeen values
        // added in the same order.
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // This order must match the listAddAvoidNull calls one for one; adding a field means
        // inserting both its key and its value at the same position.
        String[] keys = new String[]{"type", "name", "breed", "age", "gender", "foster_way",
                "is_vaccine", "is_sterilization", "is_fee", "photos", "phone", "wechat", "address", "cause",
                "require", "id", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, type);
        CommonUtils.listAddAvoidNull(values, name);
        CommonUtils.listAddAvoidNull(values, breed);
        CommonUtils.listAddAvoidNull(values, age);
        CommonUtils.listAddAvoidNull(values, gender);
        CommonUtils.listAddAvoidNull(values, foster_way);
        CommonUtils.listAddAvoidNull(values, is_vaccine);
        CommonUtils.listAddAvoidNull(values, is_sterilization);
        CommonUtils.listAddAvoidNull(values, is_fee);
        CommonUtils.listAddAvoidNull(values, photos);
        CommonUtils.listAddAvoidNull(values, phone);
        CommonUtils.listAddAvoidNull(values, wechat);
        CommonUtils.listAddAvoidNull(values, address);
        CommonUtils.listAddAvoidNull(values, cause);
        CommonUtils.listAddAvoidNull(values, require);
        CommonUtils.listAddAvoidNull(values, id);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.orderCreate(authorization, signature, type, name, breed, age, gender, foster_way,
                is_vaccine, is_sterilization, is_fee, photos, phone, wechat, address, cause,
                require, id, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void orderList(String token, int type, int pageIndex, int pageSize, String location, String keyword) {
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The keyword is signed under the key "keyword". The key name has to match the parameter
        // name the model sends.
        String[] keys = new String[]{"type", "page", "size", "location", "keyword", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, type);
        // Like keyword, pageIndex and pageSize are signed under the names page and size, not under
        // their Java parameter names.
        CommonUtils.listAddAvoidNull(values, pageIndex);
        CommonUtils.listAddAvoidNull(values, pageSize);
        CommonUtils.listAddAvoidNull(values, location);
        CommonUtils.listAddAvoidNull(values, keyword);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.orderList(authorization, signature, type, pageIndex, pageSize, location, keyword, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void orderShow(String token, int orderId) {
        // orderId is signed under the key id together with the timestamp.
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String[] keys = new String[]{"id", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, orderId);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.orderShow(authorization, signature, orderId, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void comment(String token, int order_id, String content, int pid) {
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Four signed entries: order_id, content, pid and timestamp, in the order their values are
        // added below.
        String[] keys = new String[]{"order_id", "content", "pid", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, order_id);
        CommonUtils.listAddAvoidNull(values, content);
        CommonUtils.listAddAvoidNull(values, pid);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.comment(authorization, signature, order_id, content, pid, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void commentList(String token, int order_id, int pid, int pageIndex, int pageSize) {
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // pageIndex and pageSize are again signed as page and size, after order_id and pid.
        String[] keys = new String[]{"order_id", "pid", "page", "size", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, order_id);
        CommonUtils.listAddAvoidNull(values, pid);
        CommonUtils.listAddAvoidNull(values, pageIndex);
        CommonUtils.listAddAvoidNull(values, pageSize);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.commentList(authorization, signature, order_id, pid, pageIndex, pageSize, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void my(String token) {
        String authorization = getAuthorizationStr(token);
        // With no parameters, the signature comes from getSignatureStr(null), which encrypts a
        // fixed constant instead of a signed map; no timestamp is involved, so the input to
        // encryption is the same on every call.
        String signature = getSignatureStr(null);
        mModel.my(authorization, signature)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void pet(String token) {
        String authorization = getAuthorizationStr(token);
        // Same parameterless signing as my(): Bearer header plus the constant-based signature.
        String signature = getSignatureStr(null);
        mModel.pet(authorization, signature)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void petCreate(String token, String name, String breed, String birth,
                          String home, String gender, int is_vaccine, int is_sterilization,
                          String intro, String photos, int id) {
        // Eleven keys, from name to timestamp, are paired with the eleven values added below in
        // the same order.
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String[] keys = new String[]{"name", "breed", "birth", "home", "gender",
                "is_vaccine", "is_sterilization", "intro", "photos", "id", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, name);
        CommonUtils.listAddAvoidNull(values, breed);
        CommonUtils.listAddAvoidNull(values, birth);
        CommonUtils.listAddAvoidNull(values, home);
        CommonUtils.listAddAvoidNull(values, gender);
        CommonUtils.listAddAvoidNull(values, is_vaccine);
        CommonUtils.listAddAvoidNull(values, is_sterilization);
        CommonUtils.listAddAvoidNull(values, intro);
        CommonUtils.listAddAvoidNull(values, photos);
        CommonUtils.listAddAvoidNull(values, id);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.petCreate(authorization, signature, name, breed, birth, home, gender,
                is_vaccine, is_sterilization, intro, photos, id, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void follow(String token, int order_id) {
        // Signed over order_id and the timestamp; unlike orderShow and orderDelete, the key is
        // order_id rather than id.
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String[] keys = new String[]{"order_id", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, order_id);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.follow(authorization, signature, order_id, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void qiNiuToken(String token) {
        String authorization = getAuthorizationStr(token);
        // Same parameterless signing as my() and pet().
        String signature = getSignatureStr(null);
        mModel.qiNiuToken(authorization, signature)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void orderDelete(String token, int orderId) {
        // Signed exactly like orderShow: orderId under the key id plus the timestamp; only the
        // model call differs.
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String[] keys = new String[]{"id", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, orderId);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.orderDelete(authorization, signature, orderId, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void feedback(String token, String content) {
        // The feedback text is signed under content together with the timestamp.
        String authorization = getAuthorizationStr(token);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String[] keys = new String[]{"content", "timestamp"};
        List<Object> values = new ArrayList<>();
        CommonUtils.listAddAvoidNull(values, content);
        CommonUtils.listAddAvoidNull(values, timestamp);
        String signature = getSignatureStr(getParamMap(keys, values));
        mModel.feedback(authorization, signature, content, timestamp)
                .doOnSubscribe(disposable -> {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestCallBackHandler);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once. After the
        // subscriptions have been cleared, a new container is therefore needed for later requests
        // to keep running.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }


    /**
     * 异常处理
     */
    private void errorCallbackHandler(Throwable e) {
        // Only an ErrorCallBackException whose message is "RequestErrorCallback" carries a JSON
        // response body. It is parsed and reported to an active view as status 300 like a business
        // error; an empty or non-JSON body and every other failure are shown as a network error.
        if (e instanceof ErrorCallBackException) {
            // TextUtils.equals compares the message exactly and returns false for a null message
            // without throwing.
            if (TextUtils.equals(e.getMessage(), "RequestErrorCallback")) {
                String errorJsonStr = ((ErrorCallBackException) e).getJsonContent();
                BaseCallbackData callbackData;
                try {
                    // Gson returns null for a null or empty string, which the null check below
                    // catches; malformed JSON throws JsonSyntaxException and is mapped to null
                    // here.
                    callbackData = new Gson().fromJson(errorJsonStr, BaseCallbackData.class);
                } catch (JsonSyntaxException jsonException) {
                    callbackData = null;
                }
                // When the view is inactive, a parsed error body is dropped silently rather than
                // reported as a network error.
                if (callbackData == null) networkErrorHandler(e);
                else if (getView().isActive()) getView().statusChange(300, callbackData.getApi(), callbackData);
            } else {
                // 网络异常
                networkErrorHandler(e);
            }
        } else {
            // 网络异常
            networkErrorHandler(e);
        }
    }

    /**
     * 网络共用数据处理
     */
    private void commonDataCallbackHandler(BaseCallbackData callback) {
        // Results that arrive after the view is no longer active are discarded, so an inactive
        // screen is not updated.
        if (!getView().isActive()) {
            return;
        }
        // 处理数据
        if (callback.getCode() == 200) {
            // Only code 200 is passed through as is. Any other code, for example 500 in the body,
            // reaches the view as 300 with the original callback, so the real code can still be
            // read from it there.
            getView().statusChange(callback.getCode(), callback.getApi(), callback);

        } else {
            // 业务错误
            getView().statusChange(300, callback.getApi(), callback);

        }
    }

    /**
     * 网络异常
     */
    private void networkErrorHandler(Throwable e) {
        // 显示网络异常
        if (getView().isActive()) {
            // The message comes from string resources and is both logged with the throwable and
            // shown by the view; nothing is logged when the view is inactive.
            String errReason = UiUtils.getString(R.string.Network_requestException);
            LogUtil.e(errReason, e);
            getView().showNetworkError(errReason);
        }
    }

    /**
     * Pairs keys[i] with values.get(i). values must hold at least keys.length entries or get
     * throws IndexOutOfBoundsException, and a duplicate key would keep only its later value.
     */
    private Map<String, Object> getParamMap(String[] keys, List<Object> values) {
        Map<String, Object> paramMap = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            paramMap.put(keys[i], values.get(i));
        }
        return paramMap;
    }

    /**
     * Null means the call has no parameters, and a fixed constant string is encrypted in place of
     * a signed map. Otherwise the map goes through MyRetrofitUtil.sign and that result is
     * encrypted.
     */
    private String getSignatureStr(Map<String, Object> paramMap) {
        if (paramMap == null) {
            return MyRetrofitUtil.encryption("YOUR_SIGN_KEY");
        }
        return MyRetrofitUtil.encryption(MyRetrofitUtil.sign(paramMap));
    }

    private String getAuthorizationStr(String token) {
        // The token is concatenated as is, so a null token yields the text "Bearer null".
        return "Bearer " + token;
    }
}
