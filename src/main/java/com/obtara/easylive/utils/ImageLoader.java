/*
 * Lazily created singleton that binds images to Fresco SimpleDraweeViews, either from an app
 * resource id or from a URL string. Each call builds a fresh controller whose listener starts any
 * animated result, such as a GIF, once its final image is set, so callers need not start
 * animations themselves. The holder class creates the instance on the first getInstance call, and
 * class loading guarantees that happens once.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageLoader {
	private static class SingletonHolder {
		private static ImageLoader instance = new ImageLoader();
	}

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return SingletonHolder.instance;
	}

	public void loadResImage(Context context, int gif, SimpleDraweeView simpleDraweeView) {
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse("res://" + context.getPackageName() + "/" + gif)).setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
						// anim is null for still images, so only animated results are started.
						if (anim != null) {
							// app-specific logic to enable animation starting
							anim.start();
						}
					}
				}).build();
		simpleDraweeView.setController(controller);
	}

	/**
	 * url is parsed as given, so it must carry its own scheme, such as http or file.
	 */
	public void loadUrlImage(Context context, String url, final SimpleDraweeView simpleDraweeView) {
		DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
				if (anim != null) {
					// app-specific logic to enable animation starting
					anim.start();
				}
			}
		}).build();
		simpleDraweeView.setController(controller);
	}
}
