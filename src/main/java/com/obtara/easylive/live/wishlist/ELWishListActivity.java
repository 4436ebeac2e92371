/*
 * Bottom-sheet activity for picking a gift and a target count for a wish list, then returning both
 * to the caller as a result. onCreate sizes the window, reads the session and the already-listed
 * gift ids from the intent, binds the views and fetches the anchor's wish gifts into a paged grid.
 * Gift taps keep one selected gift in selectedGift. The count buttons and ELWishListInputFragment
 * write selectedCount, and the confirm button checks both before finishing with result code 321.
 * The order in onCreate matters: loadGifts reads sessionInfo set by readIntentExtras and fills
 * views bound by initViews.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.sendgift.ELSubGiftPagerAdapter;
import com.obtara.easylive.live.util.LiveTextIconUtils;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.ui.widget.CircleIndicator;
import com.obtara.easylive.utils.NavigationBarUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ELWishListActivity extends ObtaRaBaseActivity implements View.OnClickListener {

    /**
     * Robust patch hook: when a patch is installed here, each PatchProxy.proxy check below reports
     * isSupported, and the guarded method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sheet height in pixels, converted from 403 dp once when the class loads; configureWindow
     * adds the navigation bar height to it.
     */
    public static final int dialogHeight = DensityUtils.dpToPx(403.0F);
    private ViewPager giftViewPager;
    private SessionInfo sessionInfo;
    /**
     * Count sent back on confirm. initViews calls selectCountOption(1) straight away, so the value
     * in effect from the start is 10, not 1.
     */
    private int selectedCount = 1;
    private TextView tenCountText;
    private TextView hundredCountText;
    private TextView thousandCountText;
    private TextView inputCountText;
    private CircleIndicator pageIndicator;
    /**
     * Gift ids already on the wish list, taken from the launching intent. It stays null when no
     * extras were passed, and then the duplicate check on confirm is skipped.
     */
    private ArrayList<Integer> existingGiftIds;
    /**
     * The single highlighted gift, or null until the first tap; confirm refuses to finish while it
     * is null.
     */
    private LiveGift selectedGift;
    /**
     * One flat list of the gifts from all tabs of the fetched result, shared by the pager adapter
     * and the gift click handler.
     */
    private final List<LiveGift> gifts = new ArrayList<>();

    /**
     * Binds the count options, the confirm button and the close image to this activity's onClick,
     * then highlights the first option. It must run before loadGifts, whose callback uses
     * giftViewPager and pageIndicator.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.giftViewPager = (ViewPager) this.findViewById(R.id.el_edit_wish_list_viewpager);
        // The close image and the confirm button are used only through onClick, so they are kept
        // as locals rather than fields.
        ImageView backupImage = (ImageView) this.findViewById(R.id.el_edit_wish_list_backup_img);
        TextView confirmChooseButton = (TextView) this.findViewById(R.id.el_choose_wish_list_confirm);

        this.tenCountText = (TextView) this.findViewById(R.id.el_edit_wish_list_count_10);
        this.hundredCountText = (TextView) this.findViewById(R.id.el_edit_wish_list_count_100);
        this.thousandCountText = (TextView) this.findViewById(R.id.el_edit_wish_list_count_1000);
        this.inputCountText = (TextView) this.findViewById(R.id.el_edit_wish_list_input_count);
        this.pageIndicator = ((CircleIndicator) this.findViewById(R.id.el_edit_wish_list_circleIndicator));

        this.tenCountText.setOnClickListener(this);
        this.hundredCountText.setOnClickListener(this);
        this.thousandCountText.setOnClickListener(this);
        confirmChooseButton.setOnClickListener(this);
        backupImage.setOnClickListener(this);
        this.inputCountText.setOnClickListener(this);
        // Option 1 highlights the first count button and sets selectedCount to 10.
        this.selectCountOption(1);
    }

    /**
     * Requests the wish gift list for the anchor in sessionInfo, so readIntentExtras must already
     * have set that field. The response arrives in onSuccess and is rendered by showGifts.
     */
    private void loadGifts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16032, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ApiManager.getInstance().getChatApi().getWishGiftList(this.sessionInfo.getAnchorid()).compose(LifecycleTransformers.bindActivity(this)).subscribe(new ResponseObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16038, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                this.showGifts((Gift3TryPlayResult) o);
            }

            public void showGifts(Gift3TryPlayResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16037, new Class[]{Gift3TryPlayResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null result leaves the pager without an adapter and the gift list empty.
                if (result == null) {
                    return;
                } else {
                    // Appends each tab's list to gifts in tab order, so tabs with 3 and 5 gifts
                    // give one list of 8.
                    Iterator giftTabIterator = result.getGifts().iterator();

                    while (giftTabIterator.hasNext()) {
                        Gift3TryPlayResult.GiftTabAndList giftTabAndList = (Gift3TryPlayResult.GiftTabAndList) giftTabIterator.next();
                        ELWishListActivity.this.gifts.addAll(giftTabAndList.list);
                    }

                    // Keeps gifts.size() / 8 pages alive on each side of the current one; for
                    // example, 20 gifts give 2. Fewer than 8 gifts give 0, which ViewPager raises
                    // to its minimum of 1.
                    ELWishListActivity.this.giftViewPager.setOffscreenPageLimit(ELWishListActivity.this.gifts.size() / 8);
                    // The pager adapter gets the shared gifts list, so setClicked changes made in
                    // the listener below appear when it redraws.
                    ELWishListActivity.this.giftViewPager.setAdapter(
                            (new ELSubGiftPagerAdapter(ELWishListActivity.this, false)).setGifts(ELWishListActivity.this.gifts).setItemClickListener(new VideoRoomGift3Adapter.OnGiftClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onGiftClick(RefreshAdapter refreshAdapter, View view, LiveGift gift, int position, int row, int column) {
                                    if (PatchProxy.proxy(new Object[]{refreshAdapter, view, gift, position, row, column}, this, changeQuickRedirect, false, 16039, new Class[]{RefreshAdapter.class, View.class, LiveGift.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Clears the flag on the previously selected gift, found in
                                    // gifts with indexOf, which compares with equals.
                                    if (ELWishListActivity.this.selectedGift != null) {
                                        int collectionIndex = ELWishListActivity.this.gifts.indexOf(ELWishListActivity.this.selectedGift);
                                        ELWishListActivity.this.gifts.get(collectionIndex).setClicked(false);
                                    }

                                    // Stores and marks the tapped gift, so only one gift in the
                                    // list carries the clicked flag.
                                    ELWishListActivity.this.selectedGift = gift;
                                    gift.setClicked(true);
                                    // Notifies the adapter of the tapped page and also the pager
                                    // adapter, because the previously selected gift may sit on a
                                    // different page.
                                    refreshAdapter.notifyDataSetChanged();
                                    ELWishListActivity.this.giftViewPager.getAdapter().notifyDataSetChanged();
                                }
                            }));
                    // Runs after setAdapter, so the indicator is attached to a pager that already
                    // has its pages.
                    ELWishListActivity.this.pageIndicator.setViewPager(ELWishListActivity.this.giftViewPager).updateDots();
                }
            }
        }.setShowErrorToast(true));
    }


    /**
     * Reads the session and the existing gift ids from the extras under wish_list_session_info and
     * wish_list_existing_key. Without extras, both fields stay null.
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16030, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            this.sessionInfo = (SessionInfo) bundle.getSerializable("wish_list_session_info");
            this.existingGiftIds = bundle.getIntegerArrayList("wish_list_existing_key");
        }
    }

    /**
     * Resets all four count views to the normal background, then highlights the chosen one and
     * sets selectedCount: 1 gives 10, 2 gives 500 and 3 gives 5000. Option 0 only highlights the
     * input view, because its caller has already stored the typed count. Any other value leaves
     * nothing highlighted and the count unchanged.
     */
    private void selectCountOption(int option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 16034, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.tenCountText.setBackground(ResourceHelper.getDrawable2(R.drawable.el_wish_list_number_bg));
        this.hundredCountText.setBackground(ResourceHelper.getDrawable2(R.drawable.el_wish_list_number_bg));
        this.thousandCountText.setBackground(ResourceHelper.getDrawable2(R.drawable.el_wish_list_number_bg));
        this.inputCountText.setBackground(ResourceHelper.getDrawable2(R.drawable.el_wish_list_number_bg));
        switch (option) {
            case 0:
                this.inputCountText.setBackgroundResource(R.drawable.el_wish_list_number_select);
                break;
            case 1:
                this.tenCountText.setBackgroundResource(R.drawable.el_wish_list_number_select);
                this.selectedCount = 10;
                break;
            case 2:
                this.hundredCountText.setBackgroundResource(R.drawable.el_wish_list_number_select);
                this.selectedCount = 500;
                break;
            case 3:
                this.thousandCountText.setBackgroundResource(R.drawable.el_wish_list_number_select);
                this.selectedCount = 5000;
        }

    }

    /**
     * Turns the activity window into an undimmed bottom sheet that closes when touched outside it.
     */
    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16031, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With MATCH_PARENT width and bottom gravity, the sheet spans the full width at
        // the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Adds the navigation bar height when the bar is shown, so 403 dp of content stays above
        // it; at density 3, a 1209 px sheet with a 144 px bar becomes 1353 px.
        lp.height = dialogHeight + NavigationBarUtils.getNavigationBarHeightIfShown(this);
        lp.windowAnimations = R.style.ActionSheetAnimation;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setDimAmount(0.0F);
        this.setFinishOnTouchOutside(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16033, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The custom count view opens ELWishListInputFragment, and the typed value comes back
            // through onCountConfirmed.
            if (v.getId() == R.id.el_edit_wish_list_input_count) {
                ELWishListInputFragment fragment = ELWishListInputFragment.newInstance();
                fragment.setConfirmListener(new ELWishListInputFragment.InputConfirmListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCountConfirmed(int input) {
                        if (PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 16040, new Class[]{int.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Accepts only 1 to 10000, the same bounds the fragment clamps to; other
                        // values leave the count and the label unchanged.
                        if (input >= 1 && input <= 10000) {
                            ELWishListActivity.this.selectedCount = input;
                            // Builds the label as the edit icon at size 16 followed by the number;
                            // entering 250 shows the icon and then 250.
                            SpannableStringBuilder builder = new SpannableStringBuilder("");
                            builder.append(LiveTextIconUtils.buildResourceSpan(ELWishListActivity.this, 16.0F, R.drawable.el_edit_icon, "el_edit_icon"));
                            builder.append(String.valueOf(input));
                            ELWishListActivity.this.inputCountText.setText(builder);
                            // Called after selectedCount is set, because option 0 only moves the
                            // highlight and keeps the stored count.
                            ELWishListActivity.this.selectCountOption(0);
                        }
                    }
                });
                fragment.show(this.getSupportFragmentManager(), ELWishListInputFragment.class.getSimpleName());
            } else if (v.getId() == R.id.el_edit_wish_list_count_10) {
                this.selectCountOption(1);
            } else if (v.getId() == R.id.el_edit_wish_list_count_100) {
                this.selectCountOption(2);
            } else if (v.getId() == R.id.el_edit_wish_list_count_1000) {
                this.selectCountOption(3);
            } else if (v.getId() == R.id.el_choose_wish_list_confirm) {
                // Each early return tracks the click itself, because returning skips the
                // trackViewOnClick call at the end of the method.
                if (this.selectedGift == null) {
                    ToastUtils.showShortMessage(ResourceHelper.getString(R.string.el_wish_list_anchor_gift_empty_tips));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Rejects a gift that is already on the wish list by comparing its id with each id
                // the caller passed in.
                if (this.existingGiftIds != null) {
                    Iterator existingIdIterator = this.existingGiftIds.iterator();

                    while (existingIdIterator.hasNext()) {
                        Integer giftId = (Integer) existingIdIterator.next();
                        if (giftId == this.selectedGift.getId()) {
                            ToastUtils.showShortMessage(ResourceHelper.getString(R.string.el_wish_list_anchor_gift_exist));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                }

                // Returns the selected gift and count under wish_list_choose_gift and
                // wish_list_choose_count, with result code 321, and then closes the sheet.
                Intent intent = new Intent();
                intent.putExtra("wish_list_choose_gift", this.selectedGift);
                intent.putExtra("wish_list_choose_count", this.selectedCount);
                this.setResult(321, intent);
                this.finish();
            } else if (v.getId() == R.id.el_edit_wish_list_backup_img) {
                // Closing from the back image finishes without setting any result.
                this.finish();
            }

            // Every path through onClick reaches trackViewOnClick exactly once, either here, in
            // the patched branch, or just before an early return.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch reports isSupported, it replaces the whole creation, including
        // super.onCreate.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16028, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.el_activity_anchor_edit_wish_list_gift, false);
            this.configureWindow();
            this.readIntentExtras();
            this.initViews();
            this.loadGifts();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16035, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
    }
}
