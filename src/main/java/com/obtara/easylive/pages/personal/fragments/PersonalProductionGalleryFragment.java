/*
 * Shows one user's photos in a three-column grid with pull-to-refresh and paged loading, and lets
 * the profile's own user pick new photos to upload. Refresh and load-more both go through
 * loadGallery. Its callback rewrites the shared photos list, the paging offset and the quota
 * values maxCount and total. The adapter reads photos directly, and the upload button reads the
 * quota. The first load starts from onPageSelected2 when the view already exists, or otherwise
 * from createContentView through shouldRefreshOnCreateView. List, offset, quota and flag are saved
 * to instance state and restored from it.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.upload.PhotoPickerCallback;
import com.obtara.easylive.upload.PhotoPickerHandler;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.pages.personal.activity.GalleryViewActivity;
import com.obtara.easylive.pages.personal.activity.PersonalProductionActivity;
import com.obtara.easylive.pages.personal.views.PersonalActionListener;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.special.live.view.RefreshStyle;
import com.obtara.easylive.special.model.user.GalleryListResult;
import com.obtara.easylive.special.model.user.PhotoInfo;
import com.obtara.easylive.ui.widget.SquareImageView;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;

public class PersonalProductionGalleryFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshView.LoadMoreListener, PersonalActionListener, PersonalProductionActivity.PageSelectListener {
    /**
     * Passed to each PatchProxy check in the outer class's methods; the anonymous classes declare
     * their own field of the same name. When a check reports isSupported, its result replaces the
     * rest of the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Id of the user whose gallery is shown, taken from the "userid" argument; it also decides the
     * empty-text wording and whether the upload button shows.
     */
    private int userId;
    private RefreshAdapter adapter;
    private View emptyView;
    private PullToRefreshView refreshView;
    /**
     * Single list shared by the load callback, the adapter and the viewer intent; the adapter
     * reads this field on each call, so replacing the list object is seen by the grid.
     */
    private ArrayList<PhotoInfo> photos = new ArrayList<>();
    /**
     * Number of photos already held, used as the server offset for the next load-more request.
     */
    private int photoOffset = 0;
    private PhotoPickerCallback presenter;
    private View uploadButton;
    private boolean shouldRefreshOnCreateView;
    /**
     * Both quota fields start at Integer.MAX_VALUE, so before the first load their difference is 0
     * and the upload button shows the no-more toast instead of opening the picker.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int total = Integer.MAX_VALUE;

    /**
     * The user id travels in the "userid" argument, which createContentView reads back with the
     * same key.
     */
    public static PersonalProductionGalleryFragment newInstance(int userId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(userId)}, null, changeQuickRedirect, true, 17459, new Class[]{Integer.TYPE}, PersonalProductionGalleryFragment.class);
        if (proxy.isSupported) {
            return (PersonalProductionGalleryFragment) proxy.result;
        }
        Bundle bundle = new Bundle();
        PersonalProductionGalleryFragment personalProductionGalleryFragment = new PersonalProductionGalleryFragment();
        bundle.putInt("userid", userId);
        personalProductionGalleryFragment.setArguments(bundle);
        return personalProductionGalleryFragment;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadGallery(true);
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadGallery(false);
    }

    private void loadGallery(final boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17463, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Requests 21 photos per page for the shown user, passing the current user's id as well; a
        // refresh always starts at offset 0, and a load-more starts at photoOffset.
        ApiManager.getInstance().getUserService().getGallery(this.userId, UserSession.getCurrentUser().userId, isRefresh ? 0 : this.photoOffset, 21).compose(ApiTransformers.applyLifecycle(this)).subscribe(new ApiSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object galleryListResult) {
                if (PatchProxy.proxy(new Object[]{galleryListResult}, this, changeQuickRedirect, false, 17475, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onGalleryLoaded((GalleryListResult) galleryListResult);
            }

            @Override
            public void onErrorReceived(Throwable e) {
                // On failure only the running indicator is stopped; photos, offset and quota keep
                // their old values.
                if (isRefresh) {
                    PersonalProductionGalleryFragment.this.refreshView.setOnRefreshComplete();
                } else {
                    PersonalProductionGalleryFragment.this.adapter.setLoadingMore(false);
                }
            }

            public void onGalleryLoaded(GalleryListResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17474, new Class[]{GalleryListResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A missing list is treated as an empty page, so the addAll calls below never see
                // null.
                if (result.list == null) {
                    result.list = new ArrayList<>();
                }
                boolean hasMore = true;
                // A refresh replaces the whole list, while a load-more appends to it; each branch
                // ends the indicator it started.
                if (isRefresh) {
                    PersonalProductionGalleryFragment.this.photos.clear();
                    PersonalProductionGalleryFragment.this.photos.addAll(result.list);
                    PersonalProductionGalleryFragment.this.refreshView.setOnRefreshComplete();
                } else {
                    PersonalProductionGalleryFragment.this.photos.addAll(result.list);
                    PersonalProductionGalleryFragment.this.adapter.setLoadingMore(false);
                }
                // The offset follows the list size, e.g. after a refresh returning 21 photos the
                // next load-more asks from offset 21.
                PersonalProductionGalleryFragment.this.photoOffset = PersonalProductionGalleryFragment.this.photos.size();
                // The empty hint shows only when no photo is held.
                PersonalProductionGalleryFragment.this.emptyView.setVisibility(EmptyUtils.isNull(PersonalProductionGalleryFragment.this.photos) ? View.VISIBLE : View.GONE);
                PersonalProductionGalleryFragment.this.adapter.notifyDataSetChanged();
                // Paging stops once the held count reaches the server total, e.g. total 30 with 21
                // then 9 photos loaded gives 30 >= 30 and hasMore false.
                if (PersonalProductionGalleryFragment.this.photos.size() >= result.total) {
                    hasMore = false;
                }
                PersonalProductionGalleryFragment.this.adapter.setHasMore(hasMore);
                // Saved for the upload button, which allows max minus total new photos.
                PersonalProductionGalleryFragment.this.maxCount = result.max;
                PersonalProductionGalleryFragment.this.total = result.total;
            }
        }.withLoading(getActivity(), true));
    }

    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17460, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        this.userId = getArguments().getInt("userid");
        // Inflated without a parent; the lint warning about this is suppressed above.
        View rootView = inflater.inflate(com.obtara.easylive.R.layout.el_frg_personal_production_gallery, null);
        this.refreshView = (PullToRefreshView) rootView.findViewById(com.obtara.easylive.R.id.pull_refresh_view);
        this.emptyView = rootView.findViewById(com.obtara.easylive.R.id.empty_view);

        ((TextView) emptyView.findViewById(com.obtara.easylive.R.id.empty_text))
                .setText(UserSession.isSelf(userId)
                        ? com.obtara.easylive.R.string.el_no_photo_mine : com.obtara.easylive.R.string.el_no_photo_other);

        this.presenter = new PhotoPickerHandler(this);
        this.uploadButton = rootView.findViewById(com.obtara.easylive.R.id.upload_button);
        // Only the shown user's own profile gets the upload button.
        this.uploadButton.setVisibility(UserSession.isSelf(userId) ? View.VISIBLE : View.GONE);
        this.uploadButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17469, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The analytics event is sent before the level check, so taps from users below
                    // the level limit are recorded too.
                    AnalyticsHelper.onEvent(PersonalProductionGalleryFragment.this.getActivity(), "\u4e2a\u4eba\u4e3b\u9875_\u4f5c\u54c1_\u66f4\u591a_\u4e0a\u4f20\u7167\u7247");
                    // Users below level 5 get a toast and cannot reach the picker.
                    if (UserSession.getCurrentUser().getUserLevel() >= 5) {
                        // At most 9 photos per upload, limited by the remaining quota
                        int maxUploadCount = PersonalProductionGalleryFragment.this.maxCount - PersonalProductionGalleryFragment.this.total;
                        // Example: maxCount 50 and total 10 leave 40, capped here to 9; maxCount
                        // 30 and total 25 allow 5; a difference of 0 or less shows the no-more
                        // toast.
                        if (maxUploadCount > 9) {
                            maxUploadCount = 9;
                        }
                        if (maxUploadCount > 0) {
                            // The picker hands its result back through onActivityResult, where
                            // presenter.onActivityResult gets the first chance to handle it.
                            PersonalProductionGalleryFragment.this.presenter.startPick((BaseActivity) PersonalProductionGalleryFragment.this.getActivity(), PersonalProductionGalleryFragment.this, maxUploadCount);
                        } else {
                            ToastUtils.showShort(PersonalProductionGalleryFragment.this.getString(com.obtara.easylive.R.string.el_photo_no_more_up));
                        }
                    } else {
                        ToastUtils.showShortResId(com.obtara.easylive.R.string.el_level_low_up_photo);
                    }
                }
                // The click is reported to the tracking helper even when a patch handled it.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.userId = getArguments().getInt("userid");
        this.adapter = new RefreshAdapter(getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDataCount() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17472, new Class[0], Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // Item count follows the shared photos list, so notifyDataSetChanged after each
                // load is enough to refresh the grid.
                return PersonalProductionGalleryFragment.this.photos.size();
            }

            @Override
            public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
                if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17471, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    // Clearing first stops a recycled cell from showing the image of the photo it
                    // held before while the new one loads.
                    ELImageManager.clearImage(holder.itemView);
                    ELImageManager.loadImage(holder.itemView.getContext(), (ImageView) holder.itemView, photos.get(position).url);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17473, new Class[]{View.class}, Void.TYPE).isSupported) {
                                AnalyticsHelper.onEvent(PersonalProductionGalleryFragment.this.getActivity(), "\u4e2a\u4eba\u4e3b\u9875_\u4f5c\u54c1_\u76f8\u518c_\u66f4\u591a_\u70b9\u51fb\u67e5\u770b\u7167\u7247");
                                // The viewer gets the whole list and the tapped position; request
                                // code 105 is matched in onActivityResult to reload after a
                                // successful return.
                                Intent intent = GalleryViewActivity.createIntent(getActivity(), userId, photos, position);
                                PersonalProductionGalleryFragment.this.startActivityForResult(intent, 105);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17470, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
                if (proxyResult.isSupported) {
                    return (RecyclerView.ViewHolder) proxyResult.result;
                }
                // Each cell is a bare square image view with no extra holder fields; centre-crop
                // fills the square.
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new SquareImageView(parent.getContext())) {};
                ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                return holder;
            }
        };
        // Load-more stays off until the first response sets hasMore from the server total.
        this.adapter.setHasMore(false);
        this.refreshView.setAdapter(this.adapter);
        this.refreshView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Spacing of 2 dp, converted to pixels, between the three columns set just above.
        this.refreshView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(2.0f), false, false));
        // This fragment's onRefresh and onLoadMore receive the gestures, and both route into
        // loadGallery.
        this.refreshView.setOnRefreshListener(this);
        this.refreshView.setLoadMoreListener(this);
        this.refreshView.setScrollCallback(RefreshStyle.INSTANCE);
        // Set by onPageSelected2 when the page was selected before the view existed, so the first
        // load runs once the views are ready.
        if (shouldRefreshOnCreateView) {
            this.onRefresh();
        }
        return rootView;
    }

    @Override
    public void notifyUpdate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17465, new Class[0], Void.TYPE).isSupported) {
            // An external update request reloads from offset 0, replacing the held list.
            onRefresh();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker handler is asked first; only when it does not consume the result is the
        // viewer request code checked below.
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17461, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported && !this.presenter.onActivityResult(requestCode, resultCode, data)) {
            // A successful return from the gallery viewer reloads the list from the start.
            if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
                onRefresh();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPageSelected2(int position) {
        // Acts only for page position 1. Loads when the view exists and holds no photos; otherwise
        // it sets the flag that createContentView checks.
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17466, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && position == 1) {
            // The refreshView check tells whether the view has been created yet. When photos are
            // already held, the flag is set instead of reloading.
            if (this.photos != null && this.refreshView != null && this.photos.size() == 0) {
                this.onRefresh();
            } else {
                this.shouldRefreshOnCreateView = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (!PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 17467, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onSaveInstanceState(outState);
            // Keys here must match those read in onViewStateRestored; the photo list is stored
            // whole as a Serializable.
            outState.putInt("userid", userId);
            outState.putSerializable("mList", photos);
            outState.putInt("startOffset", this.photoOffset);
            outState.putInt("mMaxCount", maxCount);
            outState.putInt("mTotal", total);
            outState.putBoolean("shouldRefreshOnCreateView", shouldRefreshOnCreateView);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17468, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onViewStateRestored(savedInstanceState);
            if (savedInstanceState != null) {
                // Each value falls back to its current field value when its key is absent.
                // Restoring runs after the view is created, so a restored flag takes effect on the
                // next createContentView call.
                userId = savedInstanceState.getInt("userid", userId);
                // The adapter reads the photos field on each call, so the restored list becomes
                // the one the grid shows.
                photos = (ArrayList<PhotoInfo>) savedInstanceState.getSerializable("mList");
                photoOffset = savedInstanceState.getInt("startOffset", photoOffset);
                maxCount = savedInstanceState.getInt("mMaxCount", maxCount);
                total = savedInstanceState.getInt("mTotal", total);
                shouldRefreshOnCreateView = savedInstanceState.getBoolean("shouldRefreshOnCreateView", shouldRefreshOnCreateView);
            }
        }
    }
}
