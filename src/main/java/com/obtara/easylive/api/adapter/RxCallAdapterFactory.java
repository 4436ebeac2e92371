/*
 * Retrofit consults get once per service method. For ApiCall or Observable returns, get yields an
 * adapter whose adapt wraps the Retrofit Call in a CallObservable. Each subscription clones that
 * Call and executes it synchronously on the subscribing thread, emitting one body and then
 * completing. A CallDisposable handed to the observer cancels the in-flight call.
 */
package com.obtara.easylive.api.adapter;

import com.obtara.easylive.special.rx.ApiCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return ApiCall or Observable: each subscription runs the HTTP call and
 * emits the parsed body; an HTTP error status arrives as HttpException.
 */
public class RxCallAdapterFactory extends CallAdapter.Factory {

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        // Returning null makes Retrofit try the next adapter factory for any other return type.
        if (rawType != ApiCall.class && rawType != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(rawType.getSimpleName() + " return type must be parameterized");
        }
        // For ApiCall<RetrofitResponse<X>> this is RetrofitResponse<X>, the type the converter
        // parses the body into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                return new CallObservable<>(call);
            }
        };
    }

    static final class CallObservable<T> extends ApiCall<T> {
        private final Call<T> originalCall;

        CallObservable(Call<T> originalCall) {
            this.originalCall = originalCall;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            // A Retrofit Call runs only once, so each subscription, including a resubscribe,
            // executes a fresh clone.
            Call<T> call = originalCall.clone();
            CallDisposable disposable = new CallDisposable(call);
            // onSubscribe comes first so the observer can dispose before any network work, and the
            // check below then skips the request.
            observer.onSubscribe(disposable);
            if (disposable.isDisposed()) {
                return;
            }
            // This flag is set just before a terminal signal. If the observer's onError or
            // onComplete then throws, the exception goes to RxJavaPlugins instead of becoming a
            // second terminal event.
            boolean terminated = false;
            try {
                // execute blocks, so the subscriber must pick a background scheduler, as
                // ListenerRequests does with io().
                Response<T> response = call.execute();
                if (disposable.isDisposed()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    terminated = true;
                    observer.onError(new HttpException(response));
                    return;
                }
                T body = response.body();
                // RxJava forbids null items, so an empty body, as with a 204 reply, becomes an
                // error.
                if (body == null) {
                    terminated = true;
                    observer.onError(new NullPointerException("Response body is null"));
                    return;
                }
                observer.onNext(body);
                if (!disposable.isDisposed()) {
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // A throw from onNext leaves terminated false and is sent to onError. Once the
                // observer has disposed, failures such as the one cancel causes are dropped.
                if (terminated) {
                    RxJavaPlugins.onError(t);
                } else if (!disposable.isDisposed()) {
                    observer.onError(t);
                }
            }
        }
    }

    static final class CallDisposable implements Disposable {
        private final Call<?> call;
        /**
         * This field is volatile because dispose may run on another thread while execute blocks
         * the subscribing one.
         */
        private volatile boolean disposed;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
