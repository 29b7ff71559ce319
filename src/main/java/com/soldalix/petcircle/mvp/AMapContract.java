/*
 * Defines reverse geocoding in two layers: the presenter takes only a location, while the model
 * also needs the request URL and key and returns an Observable of the result.
 */
package com.soldalix.petcircle.mvp;

import com.soldalix.petcircle.base.BasePresenter;
import com.soldalix.petcircle.bean.AMapWebCallbackData;

import io.reactivex.Observable;

public interface AMapContract {
    abstract class AbstractPresenter<V> extends BasePresenter<V> {

        public abstract void regeo(String location);
    }

    interface Model{
        /**
         * @param location 经度和纬度用","分割，经度在前，纬度在后
         */
        Observable<AMapWebCallbackData> regeo(String url,String key, String location);
    }
}
