/*
 * Caches the splash picture described in the server config and records its settings in preferences
 * for the splash screen to read. A url of "-1" stores only "-1" as the picture path. Any other url
 * maps to a file named by its MD5 in the splash directory, downloaded in the background if
 * missing. The picture-path preference is written only once that file exists, either at once or
 * when the download completes; the redirect url, show time, end time and ad id are written right
 * away.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.model.SplashSreenPic;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 开屏页逻辑缓存等
 */
public class SplashPictureHelper {
	public static void cacheSplashPicture(ServerConfig config) {
		SplashSreenPic splashsreenpic = config.getSplashsreenpic();
		if (ValidateUtils.isNull(splashsreenpic)) {
			return;
		}
		final String url = splashsreenpic.getPicurl();
		// A null url leaves every preference unchanged.
		if (url != null) {
			if ("-1".equals(url)) {
				PreferenceHelper.getInstance().put("splash_screen_pic_path", "-1");
			} else {
				// The extension runs from the last dot of the last path segment, e.g. ".../a.jpg"
				// gives "<md5>.jpg". A last segment with no dot gives no extension.
				final String name = url.substring(url.lastIndexOf("/") + 1);
				// Naming by the MD5 of the full url keeps the name stable, so the same url maps to
				// the same file on each launch and a cached file skips the download.
				final String desPath = PathUtils.getSplashDir().getAbsolutePath() + "/" + PathUtils.md5Hex(url) + (name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "");
				if (!new File(desPath).exists()) {
					// The emitter turns the download callbacks into a stream: progress values,
					// then 100 and completion on success, or an error carrying the url.
					Observable.create(new ObservableOnSubscribe<Integer>() {
						@Override
						public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
							DownloadRequest request = new DownloadRequest(SimpleDownloadTask.class, url, desPath, new DownloadListener() {
								@Override
								public void onDownloadProgress(int progress) {
									//进度
									emitter.onNext(progress);
								}

								@Override
								public void onErrorResponse(int errorCode) {
									emitter.onError(new RuntimeException(url));
								}

								@Override
								public void onSuccessResponse(Object data) {
									emitter.onNext(100);
									emitter.onComplete();
								}

								@Override
								public void onDownloadCancel() {
								}
							});
							DownloadManager.getInstance().enqueue(request);
						}
					}).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
						@Override
						public void onSubscribe(Disposable d) {

						}

						@Override
						public void onNext(Integer integer) {

						}

						@Override
						public void onError(Throwable e) {
							KTVLog.e("SplashPictureHelper", "onError");
						}

						@Override
						public void onComplete() {
							PreferenceHelper.getInstance().put("splash_screen_pic_path", desPath);
							KTVLog.i("SplashPictureHelper", "onComplete");
						}
					});
				} else {
					PreferenceHelper.getInstance().put("splash_screen_pic_path", desPath);
				}
				// These are written even while the download is still running, and also when it
				// later fails.
				PreferenceHelper.getInstance().put("splash_sreen_redirecturl", splashsreenpic.getRdirecturl());
				PreferenceHelper.getInstance().put("splash_sreen_showtime", splashsreenpic.getShowtime());
				PreferenceHelper.getInstance().put("splash_sreen_endtime", splashsreenpic.getEndtime());
				PreferenceHelper.getInstance().put("splash_screen_pic_id", splashsreenpic.getAdid());
			}
		}
	}
}
