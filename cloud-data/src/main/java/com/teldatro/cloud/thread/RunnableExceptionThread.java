/*
 * Wraps a Runnable so that any Exception thrown from its run goes to the given
 * CallBackWhenException instead of escaping to the pool thread. Errors are not caught and still
 * propagate.
 */
package com.teldatro.cloud.thread;

/**
 * @Description Runnable包含run方法抛出异常的实现类，使用在线程池中
 */
public class RunnableExceptionThread implements Runnable {

    private Runnable runnable;

    //当进行执行run方法的时候，如果发生异常，那么执行的回调方法
    private CallBackWhenException callBack;

    public RunnableExceptionThread(Runnable runnable, CallBackWhenException callBack) {
        this.runnable = runnable;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try{
            runnable.run();
        }catch (Exception e){
            callBack.handle(e);
        }
    }

}
