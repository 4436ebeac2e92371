/*
 * Bottom-sheet dialog fragment that lists an anchor's gift wall skins in a three-column grid and
 * lets one be worn. newInstance stores the SessionInfo in the arguments, and onCreate reads it
 * back. onCreateView sizes the window, sets up the bar and grid, and then requests the skin page
 * for the session's anchor id. When the page arrives it is stored in pageInfo, and bindSkinPage
 * sets the bar title, the background image and the adapter's list from it. Tapping a skin sends a
 * wear request; on success the skin is posted to GiftWallSkinStore's LiveData and the page is
 * loaded and bound again.
 */
package com.obtara.easylive.live.giftwall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.model.ElGiftWallSkinInfo;
import com.obtara.easylive.model.ElGiftWallSkinPageInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

import java.util.Objects;

/**
 * ClassName: ElGiftWallChangeSkinDialog <br>
 * Function: 亮灯礼红墙皮肤切换弹窗
 */

public class ElGiftWallChangeSkinDialog extends ELBaseDialogFragment {
    /**
     * Shared static value passed to every PatchProxy.proxy call in this dialog.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ElGiftWallBar bar;
    private RecyclerView skinList;
    private ConstraintLayout rootLayout;

    private ElGiftWallLightSkinAdapter skinAdapter;

    /**
     * Read from the arguments in onCreate; loadSkinPage and changeSkin take the anchor id from it,
     * and bindSkinPage takes the title nick name.
     */
    private SessionInfo sessionInfo;
    /**
     * Latest page from the server; it is assigned just before bindSkinPage reads it.
     */
    private ElGiftWallSkinPageInfo pageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9600, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one newInstance writes; arguments exist only when the
            // fragment is built through newInstance.
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
        }
        // Style value 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9601, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The dialog already exists when onCreateView runs, so its window can be set up before the
        // content is inflated.
        setupWindow();
        View view = inflater.inflate(R.layout.el_gift_wall_change_skin_dialog, container, false);
        initViews(view);
        // Called last because bindSkinPage, which runs when the page arrives, uses bar, rootLayout
        // and skinAdapter set up by initViews.
        loadSkinPage();
        return view;
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9602, new Class[0], void.class).isSupported) {
            return;
        }
        Dialog d = getDialog();
        Window window = d.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);//取消内部边距
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // The sheet sits at the bottom, spans the full width and is 440 dp tall.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(440.0F);

        window.setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // A dim amount of 0 leaves the screen behind undarkened, and touching outside the sheet
        // cancels the dialog.
        window.setDimAmount(0F);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void initViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 9605, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        bar = rootView.findViewById(R.id.el_gift_wall_help_bar);
        // Hides change-skin and the root strip and shows back and the center title; the help
        // button keeps whatever visibility the layout gives it.
        bar.setChangeSkinVisible(false);
        bar.setBackVisible(true);
        bar.setCenterVisible(true);
        bar.setRootVisible(false);
        bar.setupBarListener(new ElGiftWallBar.ElGiftWallBarListener() {
            @Override
            public void onBackClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9614, new Class[0], void.class).isSupported) {
                    return;
                }
                // Back simply closes this dialog.
                dismiss();
            }

            @Override
            public void onChangeSkinClicked() {

            }

            @Override
            public void onHelpClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9615, new Class[0], void.class).isSupported) {
                    return;
                }
                ElGiftWallBar.openHelpPage(getActivity(), getString(R.string.el_gift_wall_help_url));
            }
        });

        skinList = rootView.findViewById(R.id.el_gift_wall_skin_list);
        FragmentActivity activity = getActivity();
        // Three columns; the spacing decoration is given the same span count, so both stay in step
        // if the column count changes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        skinList.setLayoutManager(gridLayoutManager);
        Context context = getContext();
        // Fails fast with a NullPointerException if the fragment has no context, rather than
        // inside the decoration setup.
        Objects.requireNonNull(context);
        skinList.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), DensityUtils.dimenToPx(context, R.dimen.el_live_feeds_new_padding), true, true, false));
        skinAdapter = new ElGiftWallLightSkinAdapter();
        skinAdapter.setItemClickListener(new ElGiftWallLightSkinAdapter.SkinItemClickListener() {
            @Override
            public void onItemClick(ElGiftWallSkinInfo skinInfo) {
                if (PatchProxy.proxy(new Object[]{skinInfo}, this, changeQuickRedirect, false, 9616, new Class[]{ElGiftWallSkinInfo.class}, void.class).isSupported) {
                    return;
                }
                // A tap goes straight to the wear request; the adapter is not updated until the
                // page reloads.
                changeSkin(skinInfo);
            }
        });
        skinList.setAdapter(skinAdapter);

        rootLayout = rootView.findViewById(R.id.el_gift_wall_help_root);
    }

    public static ElGiftWallChangeSkinDialog newInstance(SessionInfo sessionInfo) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 9599, new Class[]{SessionInfo.class}, ElGiftWallChangeSkinDialog.class);
        if (patchProxyResult.isSupported) {
            return (ElGiftWallChangeSkinDialog) patchProxyResult.result;
        }

        // The SessionInfo goes into the arguments so that onCreate can read it back under the same
        // key.
        Bundle args = new Bundle();
        args.putSerializable("sessioninfo", sessionInfo);
        ElGiftWallChangeSkinDialog fragment = new ElGiftWallChangeSkinDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadSkinPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9603, new Class[0], void.class).isSupported) {
            return;
        }
        // The request is keyed by the anchor id and is composed with
        // LifecycleTransformers.bindDialog(this).
        ApiManager.getInstance().getChatApi().getSkinList(sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<ElGiftWallSkinPageInfo>() {
                    @Override
                    public void onSuccess(ElGiftWallSkinPageInfo result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9611, new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        onPageInfoLoaded(result);
                    }

                    public void onPageInfoLoaded(ElGiftWallSkinPageInfo pageInfo) {
                        if (PatchProxy.proxy(new Object[]{pageInfo}, this, changeQuickRedirect, false, 9610, new Class[]{ElGiftWallSkinPageInfo.class}, void.class).isSupported) {
                            return;
                        }
                        // The qualified this is needed because the parameter named pageInfo hides
                        // the dialog's field inside this method.
                        ElGiftWallChangeSkinDialog.this.pageInfo = pageInfo;
                        bindSkinPage();
                    }
                });
    }

    private void changeSkin(ElGiftWallSkinInfo skinInfo) {
        if (PatchProxy.proxy(new Object[]{skinInfo}, this, changeQuickRedirect, false, 9606, new Class[]{ElGiftWallSkinInfo.class}, void.class).isSupported) {
            return;
        }
        // Sends the anchor id and the chosen skin's id; nothing changes locally until the response
        // comes back.
        ApiManager.getInstance().getChatApi().wearSkin(sessionInfo.getAnchorid(), skinInfo.getSkinId())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9617, new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        // Observers of the store's LiveData receive the newly worn skin, and the
                        // reload then re-binds the title, the background and the list from fresh
                        // data.
                        GiftWallSkinStore.getInstance().getSkinInfoLiveData().setValue(skinInfo);
                        loadSkinPage();
                    }
                });
    }

    private void bindSkinPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9604, new Class[0], void.class).isSupported) {
            return;
        }
        // When the session has no anchor info, an empty string is formatted into the title in
        // place of the nick name.
        bar.setCenterTitle(getString(R.string.el_gift_wall_skin_and_title, sessionInfo.getAnchorinfo() != null ? sessionInfo.getAnchorinfo().getNickName() : ""));
        // 加载背景图
        ImageTarget<Drawable> imageTarget = new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9612, new Class[]{Drawable.class}, void.class).isSupported) {
                    return;
                }
                // The loaded image replaces the root layout's background when it is ready.
                rootLayout.setBackground(resource);
            }
        };
        // The image is loaded from the page's skin url, with el_gift_wall_bg passed as the
        // placeholder drawable.
        ELImageManager.loadTargetWithPlaceholder(getContext(), pageInfo.getSkinUrl(), imageTarget, ".jpg", R.drawable.el_gift_wall_bg);

        // Each bind swaps in the page's full list, including every reload after a successful wear.
        skinAdapter.setSkinList(pageInfo.getList());
    }
}
