/*
 * Base observer for RxBus subscribers: onNext hands each event to onRxBusEvent and catches
 * anything it throws, printing the trace. As a result, a failing handler neither reaches onError
 * nor propagates back to the poster.
 */
package com.obtara.easylive.rxbus;

import androidx.annotation.CallSuper;

import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseRxObserver<T> implements Observer<T> {

  private boolean reported;

  @Override public void onSubscribe(@NonNull Disposable d) {
  }

  @CallSuper @Override public void onError(Throwable e) {
    if(e != null){
      // In debug mode a long toast is shown, posted to the main thread when called off it because
      // Android toasts need that thread; the stack trace is printed in every mode.
      if(!reported && DebugConfig.isDebugMode()){
        if(!ThreadIoUtils.isMainThread()){
          ThreadIoUtils.runOnMainThread(()->{
            ToastUtils.showLong("订阅异常, 可通过日志查看");
          });
        }else{
          ToastUtils.showLong("订阅异常, 可通过日志查看");
        }
        KTVLog.d("---------------------------订阅异常---------------------------");
      }
      e.printStackTrace();
    }
  }

  @Override public void onComplete() {
  }

  @Override public final void onNext(@NonNull T event) {
    try {
      onRxBusEvent(event);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public abstract void onRxBusEvent(@NonNull T event);
}
