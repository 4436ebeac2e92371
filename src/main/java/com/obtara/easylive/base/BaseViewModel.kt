/*
 * Gives subclasses a transformer that runs upstream work on the IO scheduler, delivers results on
 * the main thread and keeps each subscription in one bag, which is disposed when the ViewModel is
 * cleared.
 */
package com.obtara.easylive.base

import androidx.lifecycle.ViewModel

import com.obtara.easylive.special.rx.DisposableBag

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseViewModel : ViewModel() {

    private val composeDisposable = DisposableBag()

    fun <T> mainThreadTag(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .doOnSubscribe { disposable -> composeDisposable.add(disposable) }
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    override fun onCleared() {
        super.onCleared()
        composeDisposable.dispose()
    }
}
