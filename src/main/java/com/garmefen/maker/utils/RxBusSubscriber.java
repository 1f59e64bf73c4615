package com.garmefen.maker.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * RxBus的订阅者：onEvent中的异常被捕获，避免一次异常终止整个订阅
 */
public abstract class RxBusSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent(T t);
}
