/*
 * Generic presenter base that builds its model in the constructor and keeps the attached view plus
 * every RxJava subscription that subclasses add.
 */
package com.garmefen.maker.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP 中 P 层的基类：持有 View 与 Model，并统一管理订阅关系
 */
public abstract class BasePresenter<V, M> {

    private V view;
    protected M mModel;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter() {
        // initModel runs inside the base constructor, before subclass fields are initialised, so
        // it must not depend on them.
        mModel = initModel();
    }

    protected abstract M initModel();

    /**
     * 绑定View
     */
    @SuppressWarnings("unchecked")
    public void attach(Object view) {
        // Unchecked cast: a wrong view type is not caught here, only later, when the result of
        // getView is used as V.
        this.view = (V) view;
    }

    /**
     * 解绑View
     */
    public void dettach() {
        view = null;
    }

    public V getView() {
        return view;
    }

    protected void addSubscription(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * 移除所有订阅关系
     */
    public void dispose() {
        // clear disposes every added subscription but leaves the container usable, so new
        // subscriptions can still be added afterwards.
        mCompositeDisposable.clear();
    }
}
