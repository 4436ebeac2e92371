/*
 * Shows a user's avatar at full width and, depending on whether it belongs to the signed-in user,
 * lets them replace it or save it to the device gallery. onCreate reads the user info, sets up the
 * views and starts a shared-element enter transition. For the user's own profile, camera and album
 * choices go through AvatarPicker, and the selected file is uploaded as multipart "imgdata"; on
 * success the object and session are updated, photoChanged is set and the screen finishes. The
 * overridden finish disposes any pending save task, broadcasts the changed user info when
 * photoChanged is set, and plays the exit animation. onActivityResult forwards results to the
 * picker so its camera or album results arrive.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavio.R;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.net.okhttp.ActionException;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述：个人头像展示Activity
 */
@Route(path = "/easylive/personal/headphoto")
public class PersonalHeadPhotoActivity extends ObtaRaBaseActivity implements View.OnClickListener {

	/**
	 * Read from the "user_info" extra in onCreate; its head photo field is replaced after a
	 * successful upload.
	 */
	private BaseUserInfo userInfo; // 当前编辑的userinfo
	private ImageView avatarView;

	/**
	 * Created in initViews with 1.0f and given the upload listener; button clicks and
	 * onActivityResult both go through it.
	 */
	private AvatarPicker photoPicker;
	/**
	 * Set only after a successful upload; finish reads it to decide whether to broadcast the
	 * updated user info.
	 */
	private boolean photoChanged;

	/**
	 * Returns the bitmap currently shown, or null when the view holds no BitmapDrawable, for
	 * example before the image load has delivered one.
	 */
	private Bitmap getCurrentBitmap() {
		Drawable drawable = avatarView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	/**
	 * 描述：初始化控件
	 */
	private void initViews() {
		// Without user info there is nothing to show, so the screen closes before any view is
		// touched.
		if (ValidateUtils.isNull(userInfo)) {
			finish();
			return;
		}
		avatarView = findViewById(R.id.headphoto_img);
		TextView photoView = (TextView) findViewById(R.id.headphoto_photo);
		TextView albumView = (TextView) findViewById(R.id.headphoto_album);
		TextView saveView = (TextView) findViewById(R.id.headphoto_save);
		ImageView closeView = (ImageView) findViewById(R.id.headphoto_close);
		TextView hintView = (TextView) findViewById(R.id.headphoto_hint);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
		// Setting the height to the screen width makes the image area square, matching the
		// "_640_640.jpg" suffix requested below.
		params.height = ScreenUtils.getScreenWidth();
		avatarView.setLayoutParams(params);

		avatarView.setOnClickListener(this);
		photoView.setOnClickListener(this);
		albumView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		hintView.setOnClickListener(this);
        closeView.setContentDescription("关闭");

		// The signed-in user's own avatar hides save and keeps the photo, album and hint choices;
		// anyone else's avatar shows only save.
		if (UserSession.isCurrentUser(userInfo.getUserId())) {
			saveView.setVisibility(View.GONE);
		} else {
			hintView.setVisibility(View.GONE);
			photoView.setVisibility(View.GONE);
			albumView.setVisibility(View.GONE);
		}

		// Loads with the application context into a SimpleTarget that puts the bitmap into
		// avatarView when ready; getCurrentBitmap depends on this having completed.
		ELImageManager.loadBitmap(AppUtils2.getAppContext(),
				ELImageManager.buildImageUrl(userInfo.getHeadPhoto(), "_640_640.jpg"), new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
						avatarView.setImageBitmap(resource);
					}
				});

		photoPicker = new AvatarPicker(this, 1.0f);
		// Runs once the picker has a file, which is uploaded as form field "imgdata" with the
		// octet-stream media type.
		photoPicker.setOnFileSelectedListener(new AvatarPicker.OnFileSelectedListener() {

			@Override
			public void onFileSelected(final File file) {
				showLoadingDialog();
				MultipartBody.Part body = MultipartBody.Part.createFormData("imgdata", file.getName(), RequestBody.create(
						MediaType.parse("application/octet-stream"), file));
				ApiManager.getInstance()
						.getApi()
						.uploadHeadPhoto(body)
						.compose(ApiTransformers.bindToActivity(PersonalHeadPhotoActivity.this))
						.subscribe(new ResultObserver<SimpleUserInfo>() {

							@Override
							public void handleError(Throwable e) {
								super.handleError(e);
								hideLoadingDialog();
								// Connection and unknown-host failures show a network-unavailable
								// message, ActionException shows its own message, and other errors
								// get only the base handling.
								if ((e instanceof ConnectException) || (e instanceof UnknownHostException)) {
									ToastUtils.showShortResId(R.string.el_personal_network_unavailable);
								} else if (e instanceof ActionException) {
									ToastUtils.showShort(e.getMessage());
								}
							}

							@Override
							public void onSuccess(SimpleUserInfo userInfo) {
								hideLoadingDialog();
								// photoChanged must be true before finish so that finish
								// broadcasts the new head photo; both the object and the session
								// get the server's value.
								photoChanged = true;
								PersonalHeadPhotoActivity.this.userInfo.setHeadPhoto(userInfo.getHeadPhoto());
								UserSession.getInstance().updateHeadPhoto(userInfo.getHeadPhoto());

								CollectInfoReportKt.report(PersonalHeadPhotoActivity.this, ReportJsonKt.createReport(
										"head_photo", userInfo.userId, System.currentTimeMillis()));
								finish();
							}
						});
			}
		});
	}

	/**
	 * 描述：保存至相册
	 */
	private void saveToAlbum() {
		// Nothing to save without a user or with a blank head photo.
		if (ValidateUtils.isNull(userInfo) || ValidateUtils.isBlank(userInfo.getHeadPhoto())) {
			return;
		}

		// The save work runs inside the permission callback, and its Disposable is kept in
		// uploadSubscription so finish can dispose it.
		PermissionUtils.requestStoragePermission(this, new ResultCallback<Integer>() {
			@Override
			public void onResult(Integer resultCode) {
				showLoadingDialog();
				// Observable.just("") only serves to run the consumer on an io scheduler thread,
				// where the bitmap is written to the DCIM directory.
				uploadSubscription = (Observable.just("")
						.subscribeOn(Schedulers.io())
						.subscribe(new Consumer<String>() {
							@Override
							public void accept(String value) throws Exception {
								// For a 13-digit millisecond value, substring(7) keeps the last
								// six digits as the file name.
								File file = new File(PathUtils.getDcimDir(), String.valueOf(new Date().getTime())
										.substring(7) + ".jpg");//.substring(7)是为了限制名字位数短一些
								Bitmap bitmap = getCurrentBitmap();
								if (bitmap != null) {
									saveBitmapToFile(bitmap, file);
								}
								hideLoadingDialog();
								// Success is judged only by whether the file exists afterwards;
								// with a null bitmap nothing is written and the failure message
								// shows.
								if (FileUtils.isFileNonNullExists(file)) {
									ImageUtils.saveImageToGallery(PersonalHeadPhotoActivity.this, file);
									ToastUtils.showLong(getString(R.string.el_personal_head_photo_save_success));
								} else {
									ToastUtils.showLong(getString(R.string.el_personal_head_photo_save_failed));
								}
							}
						}));
			}
		});
	}

	/**
	 * Holds the gallery-save task so finish can dispose it if the screen closes first.
	 */
	private Disposable uploadSubscription;

	@Override
	public void finish() {
		super.finish();
		// After super.finish come disposal, then the broadcast (only when an upload succeeded),
		// then the exit animation override.
		if (uploadSubscription != null) {
			uploadSubscription.dispose();
		}
		if (photoChanged) {
			BroadcastSender.sendUserInfoUpdateBroadcast(userInfo);
		}
		overridePendingTransition(R.anim.el_do_nothing_animate, com.tortavio.base.R.anim.el_push_up_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the picker never receives the camera or album result, and no
		// upload starts.
		photoPicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the image or the close button goes back, just like the back key.
			case R.id.headphoto_img:
			case R.id.headphoto_close:
				onBackPressed();
				break;
			case R.id.headphoto_photo:
				photoPicker.takePhoto();
				break;
			case R.id.headphoto_album:
				photoPicker.pickFromAlbum();
				break;
			case R.id.headphoto_save:
				saveToAlbum();
				break;
			case R.id.headphoto_hint:
					// Opens the URL from el_personal_headphoto_hint_url through SchemeRouter; as
					// the last case it needs no break.
					SchemeRouter.handleUrl(this, getString(R.string.el_personal_headphoto_hint_url));
		}
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131493204, false);
		// The key here is "user_info", and userInfo must be set before initViews reads it.
		userInfo = (BaseUserInfo) getIntent().getSerializableExtra("user_info");
		initViews();
		// Declares avatarView as the shared element for the enter transition, and
		// postStartTransition then starts it.
		com.hw.ycshareelement.YcShareElement.setEnterTransitions(this, new com.hw.ycshareelement.transition.IShareElements() {
			@Override
			public ShareElementInfo[] getShareElements() {
				return new ShareElementInfo[]{new ShareElementInfo<>(avatarView)};
			}
		});
		com.hw.ycshareelement.YcShareElement.postStartTransition(this);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100. A missing target path is only logged, while an
	 * IOException also hides the dialog and shows the failure toast.
	 */
	public void saveBitmapToFile(Bitmap bm, final File targetFile) {
		try (FileOutputStream outs = new FileOutputStream(targetFile)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, outs);
			outs.flush();
			outs.close();
		} catch (FileNotFoundException | NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			hideLoadingDialog();
			ToastUtils.showLong(getString(R.string.el_personal_head_photo_save_failed));
			e.printStackTrace();
		}
	}
}
