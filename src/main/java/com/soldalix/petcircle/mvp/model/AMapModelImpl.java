/*
 * Provides one shared reverse-geocoding model. getInstance builds it lazily under a double-checked
 * lock, and regeo passes url, key and location unchanged to the shared client's api server,
 * returning its Observable without subscribing.
 */
package com.soldalix.petcircle.mvp.model;

import com.soldalix.petcircle.bean.AMapWebCallbackData;
import com.soldalix.petcircle.mvp.AMapContract;
import com.soldalix.petcircle.utils.retrofit.RetrofitClient;

import io.reactivex.Observable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AMapModelImpl implements AMapContract.Model {
    private static volatile AMapModelImpl instance = null;

    private AMapModelImpl(){
    }

    private static Lock sLock = new ReentrantLock();

    //双重校验锁模式（DCL-double check lock）
    public static AMapModelImpl getInstance(){
        if (instance == null){
            sLock.lock();
            // Checked again under the lock so that a thread which waited there does not build a
            // second instance. volatile on instance keeps the unlocked first read from seeing a
            // half-built object.
            if (instance == null){
                instance = new AMapModelImpl();
            }
            sLock.unlock();
        }
        return instance;
    }

    /**
     * @param location 经度和纬度用","分割，经度在前，纬度在后
     */
    @Override
    public Observable<AMapWebCallbackData> regeo( String url,String key, String location) {
        return RetrofitClient.getInstance().getApiServer().regeo(url, key, location);
    }
}
