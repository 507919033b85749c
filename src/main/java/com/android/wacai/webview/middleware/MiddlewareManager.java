/*
 * Runs one process-wide, ordered list of handlers in one of two ways. buildChain and execute step
 * through the list asynchronously: runMiddleware hands each handler to a caller's function along
 * with a Completion and a Next, and reports to the subscriber when the list runs out or a handler
 * invokes its Completion. runUntilStop instead loops synchronously and stops after the first
 * handler that invokes its Completion. List order decides which handler sees an event first.
 */
package com.android.wacai.webview.middleware;

import android.os.Looper;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.support.ResultSubscriber;
import com.lanrovan.lib.common.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MiddlewareManager {

    private static final MiddlewareManager instance = new MiddlewareManager();

    /**
     * Both runners use this as their run order, and runMiddleware reads it by index at every step.
     */
    private List<LifeCycleHandler> middlewares = new ArrayList<>();

    private MiddlewareManager() {
    }

    public static MiddlewareManager getInstance() {
        return instance;
    }

    public void addMiddlewares(List<LifeCycleHandler> newMiddlewares) {
        middlewares.addAll(newMiddlewares);
    }

    public void addFirst(LifeCycleHandler handler) {
        middlewares.add(0, handler);
    }

    /**
     * 构建chain
     *
     * @param context 需要执行的上下文
     * @param fn      调用的方法
     * @param <R>     返回类型
     * @return Observable封装的链
     */
    public <R> Observable<R> buildChain(WebViewContext context, final rx.functions.Func4<LifeCycleHandler, WebViewContext, Completion, Next, R> fn) {
        // Nothing runs until something subscribes, and each subscription starts over at index 0.
        // observeOn delivers the subscriber's onNext and onCompleted on the main thread.
        return Observable.create(ChainAction.create(this, context, fn))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /* package */ final void startChain(WebViewContext context,
                                        rx.functions.Func4<LifeCycleHandler, WebViewContext, Completion, Next, ?> fn,
                                        rx.Subscriber<? super Void> subscriber) {

        runMiddleware(0, subscriber, context, fn);
    }

    /**
     * Fire-and-forget form of buildChain: an error that reaches onError goes through
     * ResultSubscriber first and is then logged.
     */
    public <R> void execute(WebViewContext context, final rx.functions.Func4<LifeCycleHandler, WebViewContext, Completion, Next, R> fn) {

        buildChain(context, fn)
            .subscribe(new ResultSubscriber<R>(){
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Logger.errorWithThrowable("MiddlewareManager", "middleware error", e);
                }
            });
    }

    /* package */ final void complete(rx.Subscriber<? super Void> subscriber) {
        emitDone(subscriber);
    }

    /**
     * A new one is made for each handler in runUntilStop. Its callback flips stopped, and the loop
     * reads that flag right after the handler returns.
     */
    class StopSignal {
        public boolean stopped = false;
        public Completion callback = StopCallback.create(this);

        private StopSignal() {
        }

        /* package */final void stop() {
            stopped = true;
        }
    }

    /**
     * 一直执行到中间件执行了{{@link Completion#invoke()}}主动停止, 否则一直执行
     */
    public <R> R runUntilStop(rx.functions.Func2<LifeCycleHandler, Completion, R> processor) {
        R result = null;
        for (LifeCycleHandler handler : middlewares) {
            StopSignal stop = new StopSignal();
            result = processor.call(handler, stop.callback);
            // Only a Completion invoked before processor.call returns counts. For example, with
            // handlers A, B and C where B invokes it, B's result is returned and C never runs.
            // With an empty list the method returns null.
            if (stop.stopped) {
                if (Logger.enabled) {
                    Logger.debug("MiddlewareManager", "middleware " + handler + " call stop.stop()");
                }
                break;
            }
        }

        return result;
    }

    /**
     * 内部使用递归的方式进行调用, 每次调用结束, 需要使用{@link Next#next()}进行下一步执行
     *
     * @param index      开始的位置
     * @param subscriber 回调统一的出口
     * @param context    上下文
     * @param function   执行的方法
     * @param <R>        结果类型
     */
    private <R> void runMiddleware(int index,
                                   rx.Subscriber<? super Void> subscriber,
                                   WebViewContext context,
                                   rx.functions.Func4<LifeCycleHandler, WebViewContext, Completion, Next, R> function) {
        // An empty list, an index past the end or a null entry each finish the chain at once.
        if (isEnd(index)) {
            emitDone(subscriber);
        } else {
            // Nothing else advances the index, so a handler that calls neither next() nor its
            // Completion leaves the subscriber never notified.
            final Next next = new Next() {
                private boolean nextCalled;

                @Override
                public synchronized void next() {
                    if (nextCalled) {
                        // A second call would start the rest of the chain a second time.
                        throw new IllegalStateException("you call next() more than once");
                    }
                    nextCalled = true;
                    // 第一个、每第30个或不在主线程时, 经主线程调度后再执行下一个, 否则直接递归执行
                    if (index == 0 || index % 30 == 0 || Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        // Passing through the main-thread scheduler starts the next step on a
                        // fresh stack, so synchronous next() calls nest only about 30
                        // runMiddleware frames deep. When next() is called off the main thread, it
                        // also moves the next handler onto the main thread.
                        Observable.<Void>empty()
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<Void>(){
                                @Override
                                public void onCompleted() {
                                    runMiddleware(index + 1, subscriber, context, function);
                                }
                            });
                    } else {
                        runMiddleware(index + 1, subscriber, context, function);
                    }
                }
            };

            // A new Completion is made at each step, but they all point at the same subscriber, so
            // any handler can end the whole chain.
            Completion completion = ManagerCompletion.create(this, subscriber);
            function.call(middlewares.get(index), context, completion, next);
        }
    }

    /**
     * 完成整个执行
     */
    private void emitDone(rx.Subscriber<? super Void> subscriber) {
        // This null is the only value the chain emits, so the R of buildChain never carries data.
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    private boolean isEnd(int index) {
        return index < 0 || index >= middlewares.size() || middlewares.get(index) == null;
    }
}
