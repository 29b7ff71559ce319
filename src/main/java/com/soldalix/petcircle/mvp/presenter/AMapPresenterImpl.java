/*
 * Runs reverse geocoding for a view. regeo sends a fixed URL and key with the location through the
 * shared model, does the work on the io scheduler and delivers on the Android main thread. A reply
 * with status "1" reaches the view as statusChange 200, and any other status as 300; both are
 * tagged "regeo" and carry the whole reply. Failures go to errorCallbackHandler, which turns a
 * parsable error body into a 300 status and everything else into a network error message. Every
 * path checks isActive before touching the view.
 */
package com.soldalix.petcircle.mvp.presenter;

import android.text.TextUtils;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.bean.AMapWebCallbackData;
import com.soldalix.petcircle.mvp.AMapContract;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.model.AMapModelImpl;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.retrofit.ErrorCallBackException;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AMapPresenterImpl extends AMapContract.AbstractPresenter<IViewCallback > {
    private AMapContract.Model mModel;

    public AMapPresenterImpl(){
        mModel = AMapModelImpl.getInstance();
    }

    @Override
    public CompositeDisposable setCompositeDisposable() {
        // Each call returns a fresh, empty container; nothing here keeps a reference to it.
        return new CompositeDisposable();
    }

    /**
     * @param location 经度和纬度用","分割，经度在前，纬度在后
     */
    @Override
    public void regeo(String location) {
        String key = "YOUR_AMAP_KEY";
        String url = "https://restapi.amap.com/v3/geocode/regeo";
         mModel.regeo(url,key,location)
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(Schedulers.io())   //指定上游线程
                .observeOn(AndroidSchedulers.mainThread())//指定下游线程
                .subscribe(new Observer<AMapWebCallbackData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passed to addDisposable as soon as the subscription starts, before any
                        // result arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AMapWebCallbackData callbackData) {
                        if (!getView().isActive())return;
                        // The constant comes first so a null status counts as failure; for
                        // example, status "0" and a null status both lead to code 300.
                        if ("1".equals(callbackData.getStatus())){
                            // response is the whole AMapWebCallbackData either way; on failure the view
                            // shows its info.
                            getView().statusChange(200,"regeo", callbackData);
                        }else {
                            getView().statusChange(300,"regeo", callbackData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        errorCallbackHandler(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void errorCallbackHandler(Throwable e) {
        if (e instanceof ErrorCallBackException) {
            // Only an ErrorCallBackException whose message is exactly "RequestErrorCallback" is
            // treated as carrying a JSON error body; any other message falls back to a network
            // error.
            if (TextUtils.equals(e.getMessage(),"RequestErrorCallback")){
                String jsonContent=((ErrorCallBackException)e).getJsonContent();
                AMapWebCallbackData callbackData = new Gson().fromJson(jsonContent, AMapWebCallbackData.class);
                // Here the 300 status carries the parsed object, not the info string, and reaches
                // only an active view. Gson gives null for null or empty jsonContent, which is
                // shown as a network error.
                if (callbackData == null) networkErrorHandler(e);
                else if (getView().isActive()) getView().statusChange(300,"regeo", callbackData);
            }else {
                networkErrorHandler(e);
            }
        }else {
            networkErrorHandler(e);
        }
    }

    private void networkErrorHandler(Throwable e) {
        // When the view is inactive nothing happens at all: the message is neither logged nor
        // shown.
        if (getView().isActive()){
            String msg = UiUtils.getString(R.string.Network_requestException);
            LogUtil.e(msg,e);
            getView().showNetworkError(msg);
        }
    }
}
