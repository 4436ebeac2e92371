/*
 * Rebuilds the Weex page whenever the device configuration changes, and drives the instance's
 * pause and resume from fragment visibility. onConfigurationChanged copies the new configuration
 * into the application resources and pushes it through an emitter. onCreate subscribes to that
 * stream with a 500 ms debounce, so a burst of changes leads to one handleConfigChanged on the
 * main thread. handleConfigChanged reloads and destroys the current instance, then waits another
 * 500 ms before onRenderReady. onRenderReady asks the subclass to create a new instance, runs its
 * create, start and resume callbacks, and loads the local or remote page depending on
 * ChatSettingsHelper.useLocalPage.
 */
package com.obtara.easylive.special.weex.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.weexcache.util.ChatSettingsHelper;
import com.obtara.easylive.special.base.ELBaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;

public abstract class WXELBaseSyncLayerFragment extends ELBaseFragment implements IWXRenderListener {

	/**
	 * Assigned on an io thread when onCreate subscribes, because of subscribeOn, and read on the
	 * main thread, so it is volatile; it stays null until then, and configuration changes made
	 * before that are dropped.
	 */
	private volatile ObservableEmitter<Configuration> configEmitter;

	private Observable<Configuration> configObservable = Observable.create(new ObservableOnSubscribe<Configuration>() {
		@Override
		public void subscribe(ObservableEmitter<Configuration> emitter) {
			configEmitter = emitter;
		}
	});

	/**
	 * The emitted value is ignored; createInstance must run first because every later getInstance
	 * call assumes a non-null instance.
	 */
	private void onRenderReady(Integer integer) throws Exception {
		createInstance();
		getInstance().onActivityCreate();
		getInstance().onActivityStart();
		getInstance().onActivityResume();
		if (ChatSettingsHelper.useLocalPage) {
			loadLocalPage();
		} else {
			loadRemotePage();
		}
	}

	private void handleConfigChanged(Configuration configuration) throws Exception {
		if(getInstance() != null) {
			getInstance().reloadPage(true);
			// The old instance is destroyed here, so onRenderReady cannot reuse it and must build
			// a fresh one through createInstance.
			getInstance().destroy();
			Observable.just(1).delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
					.compose(ApiTransformers.bindToLifecycle(this))
					.observeOn(AndroidSchedulers.mainThread())
					.doOnError(Throwable::printStackTrace)
					.subscribe(integer -> onRenderReady(integer));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getActivity() != null) {
			// Copies the new configuration and display metrics into the application-level
			// resources so that code reading them sees the updated values.
			getActivity().getApplication().getResources().getConfiguration()
					.setTo(newConfig);
			getActivity().getApplication().getResources().getDisplayMetrics()
					.setTo(getActivity().getResources().getDisplayMetrics());
		}
		ObservableEmitter<Configuration> emitter = configEmitter;
		if (emitter != null) {
			emitter.onNext(newConfig);
		}
	}

	@SuppressLint("CheckResult")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Debounce example: two changes 200 ms apart produce a single handleConfigChanged 500 ms
		// after the second one.
		configObservable.debounce(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
				.compose(ApiTransformers.bindToLifecycle(this))
				.observeOn(AndroidSchedulers.mainThread())
				.doOnError(Throwable::printStackTrace)
				.subscribe(configuration -> handleConfigChanged(configuration));
	}

	public abstract WXSDKInstance getInstance();

	public abstract void createInstance();

	public abstract void loadRemotePage();

	public abstract void loadLocalPage();


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// createInstance must leave getInstance non-null, or the resume or pause call below
		// throws.
		if (getInstance() == null) {
			createInstance();
		}
		if (isVisibleToUser) {
			getInstance().onActivityResume();
		} else {
			getInstance().onActivityPause();
		}
	}

}
