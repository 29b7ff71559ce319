/*
 * Holds the view a screen attaches and the RxJava subscriptions its requests create, so detaching
 * releases both together. The subclass supplies the container, and it is fetched again whenever
 * the previous one has been disposed.
 */
package com.soldalix.petcircle.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述: P层基类，持有View，管理网络请求的订阅
 */
public abstract class BasePresenter<V> {

    private V mView;

    /**
     * 当前所有请求的订阅，detachView 时统一取消
     */
    protected CompositeDisposable mCompositeDisposable;

    public void attachView(V view) {
        mView = view;
    }

    /**
     * 取消所有未完成的请求，并释放View
     */
    public void detachView() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        // After this, getView() returns null until attachView is called again.
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * 子类提供订阅容器
     */
    public abstract CompositeDisposable setCompositeDisposable();

    /**
     * 记录一个请求的订阅；容器已取消时换一个新的
     */
    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it right away, so after
        // detachView a fresh container is fetched before adding.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = setCompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }
}
