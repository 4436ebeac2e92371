/*
 * Full-screen pager over a user's gallery photos, opened with a user id, a photo list and a start
 * index that createIntent packs into the intent. onCreate reads these extras into the shared
 * photos list before the adapter is built. The same list then grows through paged loads when the
 * last page is selected, shrinks through deletes, and is saved and restored with the instance
 * state. The title bar's right button opens a menu: the owner can delete the current photo, and
 * other users can save it to the DCIM folder or report the user. After a successful delete, finish
 * returns RESULT_OK.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.easylive.api.ApiManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tortavio.photopicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;
import com.obtara.easylive.pages.personal.adapter.GalleryViewAdapter;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.model.user.GalleryListResult;
import com.obtara.easylive.special.model.user.PhotoInfo;
import com.obtara.easylive.special.screenrecord.ScreenRecordReportHelper;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.ui.widget.MyTitleBar;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

@Route(path = "/easylive/personal/production/gallery")
public class GalleryViewActivity extends ObtaRaBaseActivity implements ViewPager.OnPageChangeListener {
    private int userId;
    /**
     * Page to show first. onPageSelected keeps it in step with the selected page so that it is
     * saved with the instance state.
     */
    private int index;
    private MyTitleBar titleBar;
    private ViewPager pager;
    private GalleryViewAdapter adapter;
    /**
     * One list object shared by the adapter, paging, deletes and instance state. Every path
     * changes this same object in place.
     */
    private final ArrayList<PhotoInfo> photos = new ArrayList<>();

    /**
     * Set after a successful delete. finish reads it to choose the result code.
     */
    boolean changed = false;

    @SuppressWarnings("ConstantConditions")
    private void showPhotoMenu() {
        final boolean isOwnPhoto = UserSession.isCurrentUserId(userId);
        // Owners get a single delete item. Other users get save at index 0 and report at index 1,
        // and the listener below matches these by which.
        DialogHelper.showListDialogWithTitle(this, null,
                isOwnPhoto ? new String[]{getResources().getString(R.string.delete)} : new String[]{getString(com.obtara.easylive.R.string.el_personal_action_save), getString(com.obtara.easylive.R.string.el_personal_gallery_report)},
                null, new ActionDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(ActionDialog ActionDialog, int which) {
                        // The owner's menu has only the delete item, so which is not checked on
                        // this branch.
                        if (isOwnPhoto) {
                            AnalyticsHelper.onEvent(GalleryViewActivity.this, "个人主页_作品_相片_删除");
                            // The position is captured now and reused in the response callback to
                            // remove that same entry.
                            final int position = pager.getCurrentItem();
                            // Stops the lookup when the pager position is past the list end, for
                            // example position 5 when there are only 5 photos.
                            if (position > photos.size() - 1) {//防止异常，不然下标越界
                                return;
                            }
                            Observable observable = ApiManager.getInstance().getUserService().deleteGalleryPhoto(photos.get(position).id)
                                    .compose(ApiTransformers.bindLifecycle(getTag()));
                            ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse response) {
                                    // Only code 0 counts as a completed delete; any other code
                                    // leaves the list as it was.
                                    if (response.code == 0) {
                                        changed = true;

                                        ToastUtils.showShort(response.msg);
                                        photos.remove(position);
                                        adapter.setPhotos(photos);
                                        // Once the last photo is deleted the screen closes, and
                                        // because changed is already set, finish reports
                                        // RESULT_OK.
                                        if (photos.size() == 0) {
                                            finish();
                                        }
                                    }
                                }
                            };
                            observer.setShowErrorToast(true);
                            observer.withContext(GalleryViewActivity.this);
                            observable.subscribe(observer);

                        } else {
                            if (which == 0) {
                                // Saving needs storage permission, so the download is started from
                                // the permission callback.
                                PermissionUtils.requestStoragePermission(GalleryViewActivity.this, new ResultCallback<Integer>() {
                                    @Override
                                    public void onResult(Integer integer) {
                                        downloadCurrentPhoto();
                                    }
                                });
                            } else if (which == 1) {

                                ScreenRecordReportHelper.showReportDialog(GalleryViewActivity.this, userId, 1);

                            }
                        }
                    }
                });
    }

    /**
     * Fills the state from the launch intent. During onCreate the adapter does not exist yet, so
     * the setPhotos branch only matters when it does.
     */
    private void readIntent() {
        userId = getIntent().getIntExtra("userId", 0);
        index = getIntent().getIntExtra("index", 0);
        Serializable list = getIntent().getSerializableExtra("photoInfos");
        // A missing list extra becomes an empty list so that addAll has a collection to copy from.
        if (null == list) {
            list = new ArrayList();
        }
        photos.addAll((ArrayList) list);
        if (adapter != null) {
            adapter.setPhotos(photos);
        }

        // A user id of 0 (the default when the extra is absent) or an empty list closes the
        // screen.
        if (userId == 0 || ValidateUtils.isEmptyList(photos)) {
            finish();
        }
    }

    /**
     * The extra keys written here must match those read in readIntent and those used in the
     * instance-state methods.
     */
    public static Intent createIntent(Context context, int userId, ArrayList<PhotoInfo> photoInfos, int index) {
        Intent intent = new Intent(context, GalleryViewActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("index", index);
        intent.putExtra("photoInfos", photoInfos);
        return intent;
    }

    private void initTitleBar() {
        titleBar = (MyTitleBar) findViewById(com.tortavio.R.id.act_titlebar);
        titleBar.setBackgroundColor(getResources().getColor(com.tortavio.weex.R.color.el_transparent));
        titleBar.setRightImage(2131231849);
        titleBar.setLeftImage(com.tortavio.weex.R.drawable.el_backbtn_white);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showPhotoMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViewPager() {
        pager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new GalleryViewAdapter(getSupportFragmentManager(), photos);
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);
        pager.addOnPageChangeListener(this);
        // The listener is added after setCurrentItem, so onPageSelected is called by hand. This
        // records the start index and starts loading if that index is already the last page, for
        // example index 0 of a one-photo list.
        onPageSelected(index);
    }

    /**
     * Asks for up to 21 more photos, using the current list size as the offset (with 21 loaded,
     * the offset is 21). It passes both the gallery owner's id and the signed-in user's id.
     */
    private void loadMorePhotos() {
        final int currentSize = photos.size();
        Observable observable = ApiManager.getInstance().getUserService().getGallery(userId, UserSession.getUserInfo().userId, currentSize, 21)
                .compose(ApiTransformers.bindLifecycle(getTag()));
        ResultObserver<GalleryListResult> observer = new ResultObserver<GalleryListResult>() {
            @Override
            public void onSuccess(GalleryListResult result) {
                // An empty page adds nothing. Selecting the last page again will request again.
                if (ValidateUtils.isEmptyList(result.list)) {
                    return;
                }
                synchronized (photos) {
                    // The results are appended only if the list size has not changed since the
                    // request. This way a delete or another load in between cannot cause a page
                    // meant for a different offset to be added.
                    if (photos.size() == currentSize) {
                        photos.addAll(result.list);
                        adapter.setPhotos(photos);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        observer.withContext(this, true);
        observable.subscribe(observer);
    }

    /**
     * Saves the photo on the current page into the DCIM directory, named with the current
     * millisecond time plus .png, through the shared DownloadManager.
     */
    private void downloadCurrentPhoto() {
        File dir = PathUtils.getDcimDir();
        String fileName = System.currentTimeMillis() + ".png";
        final String filePath = new File(dir, fileName).getAbsolutePath();
        String url = photos.get(pager.getCurrentItem()).url;
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
                // Each progress callback shows a toast with the progress value formatted into the
                // downloading string.
                ToastUtils.showShort(String.format(getString(com.tortavio.R.string.el_downloading), progress));
            }

            @Override
            public void onSuccessResponse(Object response) {
                ToastUtils.showShort(getString(com.tortavio.R.string.el_download_success));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            }

            @Override
            public void onErrorResponse(int errorCode) {
                ToastUtils.showShort(getString(com.tortavio.R.string.el_download_fail));
            }

            @Override
            public void onDownloadCancel() {

            }
        };
        DownloadRequest request = new DownloadRequest(SimpleDownloadTask.class, url, filePath, downloadListener);
        DownloadManager.getInstance().enqueue(request);
    }


    @Override
    public void finish() {
        // Without a successful delete, no result is set here and the caller receives the default
        // result.
        if (changed) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }


    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before the layout and pager exist, so the adapter starts out with the
        // photos. Setup continues after this call even if readIntent called finish.
        readIntent();
        setContentView(2131492920, false);
        initViewPager();
        initTitleBar();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page for the instance state. Reaching the adapter's last page starts the next
        // load.
        index = position;
        if (position == adapter.getCount() - 1) {//加载更多
            loadMorePhotos();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            super.onRestoreInstanceState(null);
            return;
        }
        // A value of -1 means the bundle lacks this activity's keys, and then the data from the
        // intent is kept. Otherwise the saved list replaces the one onCreate read from the intent.
        int id = savedInstanceState.getInt("userId", -1);
        if (id != -1) {
            userId = id;
            index = savedInstanceState.getInt("index", index);
            photos.clear();
            photos.addAll((ArrayList) savedInstanceState.getSerializable("photoInfos"));
            if (adapter != null) {
                adapter.setPhotos(photos);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("userId", userId);
        outState.putInt("index", index);
        // Saves the whole list, including pages loaded later, so a recreated screen restores them
        // instead of only the photos in the original intent.
        outState.putSerializable("photoInfos", photos);
        super.onSaveInstanceState(outState);
    }
}
