/*
 * Hosts the knapsack panel: a TabLayout bound to a ViewPager, plus a back button and an empty-list
 * placeholder. The pager adapter is built on the first list call to setKnapsackData using the
 * listeners stored by setAdapterListener, so those must be set before then to reach it. The list
 * overload replaces every tab, then jumps to the gift recorded in the GiftSendState singleton. The
 * single-tab overload updates one tab and refreshes the placeholder only for the current tab. Tab
 * selection and back clicks go to an OnKnapsackActionListener.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.sendgift.ELKnapsackGiftPagerAdapter;
import com.obtara.easylive.live.sendgift.GiftSendState;
import com.obtara.easylive.live.sendgift.LiveGiftDialog;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class ELKnapsackGiftView extends ConstraintLayout implements TabLayout.OnTabSelectedListener {
    private OnKnapsackActionListener stateListener;
    private ImageView returnIv,emptyIv;
    private TabLayout tabLayout;
    /**
     * Both are public and read or replaced from outside, so the adapter can also change without
     * going through setKnapsackData.
     */
    public ViewPager viewPager;
    public ELKnapsackGiftPagerAdapter pagerAdapter;
    private TextView emptyTv;
	private VideoRoomGift3Adapter.OnGiftClickListener adapterListener;
	private LiveGiftDialog.GiftDismissCallback pagerListener;

	/**
	 * Changes only in onTabSelected, and only while the view is visible and a listener is set.
	 */
	private int currentTab = 0;

    public ELKnapsackGiftView(Context context) {
        this(context, null);
    }

    /**
     * Calls super directly rather than chaining to a three-argument form, so no default style
     * attribute is passed.
     */
    public ELKnapsackGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.el_knapsack_type_gift_view, this);
        returnIv = findViewById(R.id.el_knapsack_gift_return_iv);
        tabLayout = findViewById(R.id.el_knapsack_gift_tab_layout);
        viewPager = findViewById(R.id.el_knapsack_gift_view_pager);
        emptyIv = findViewById(R.id.el_knapsack_gift_empty_iv);
        emptyTv = findViewById(R.id.el_knapsack_gift_empty_tv);

        returnIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ELKnapsackGiftView.this.stateListener != null) {
                    stateListener.onBackClicked();
                }
            }
        });


        tabLayout.addOnTabSelectedListener(this);
        // The pager has no adapter yet at this point; tabs depend on the adapter that
        // setKnapsackData installs later.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setAdapterListener(VideoRoomGift3Adapter.OnGiftClickListener adapterListener, LiveGiftDialog.GiftDismissCallback pagerListener) {
		this.adapterListener = adapterListener;
    	this.pagerListener = pagerListener;
	}

    public void setKnapsackData(List<Gift3TryPlayResult.GiftTabAndList> tabAndList){
        // The adapter is made only once. Listeners passed to setAdapterListener after this first
        // call are never handed to it.
        if(this.pagerAdapter == null) {
            pagerAdapter = new ELKnapsackGiftPagerAdapter(getContext());
			pagerAdapter.setGiftListener(adapterListener);
			pagerAdapter.setTabListener(pagerListener);
            viewPager.setAdapter(pagerAdapter);
        }
        // Keeping every tab page alive avoids rebuilding gift pages on swipe; a zero-size list
        // falls back to ViewPager's minimum limit of 1.
        viewPager.setOffscreenPageLimit(tabAndList.size());

        pagerAdapter.setTabs(tabAndList);
        selectCurrentGift();
    }

    public void setKnapsackData(int tabPosition, Gift3TryPlayResult.GiftTabAndList tab){
        if(this.pagerAdapter != null) {
            // If no adapter exists yet the tab update is skipped, but the placeholder below is
            // still refreshed for the current tab.
            pagerAdapter.updateTab(tabPosition, tab);
        }
        //如果当前展示的tab中礼物列表为空则显示空view
        if(currentTab == tabPosition) {
            updateEmptyView(tab);
        }
    }

    private void selectCurrentGift(){
        // Does nothing unless the rank flag is set and a click has been recorded; the click info
        // is re-read from the singleton on each access below.
        if(!GiftSendState.getInstance().isRankFlag() || getCurSelectKnapsackGift() == null){
            return;
        }

        if(viewPager != null){
            viewPager.setCurrentItem(getCurSelectKnapsackGift().tabIndex);
        }

        if(pagerAdapter != null && pagerAdapter.getPager(getCurSelectKnapsackGift().tabIndex) != null){
            // Selects the outer tab first, then the gift position inside that tab's own pager, if
            // the adapter has created that pager.
            pagerAdapter.getPager(getCurSelectKnapsackGift().tabIndex).setCurrentItem(getCurSelectKnapsackGift().position);//执行礼物选中
        }
    }

    /**
     * 更新空白view
     */
    private void updateEmptyView(Gift3TryPlayResult.GiftTabAndList tab){
        // Categories 5, 101, 102, 103 and 104 each get their own message. Any other category still
        // shows the empty icon, with blank text.
        if(ValidateUtils.isEmptyList(tab.list)){
            emptyIv.setVisibility(VISIBLE);
            emptyTv.setVisibility(VISIBLE);
            switch (tab.category){
                case 5:
                    emptyTv.setText(R.string.el_live_dialog_gift_knapsack_empty_gift);
                    break;
                case 103:
                    emptyTv.setText(R.string.el_live_dialog_gift_knapsack_empty_avatar_border);
                    break;
                case 102:
                    emptyTv.setText(R.string.el_live_dialog_gift_knapsack_empty_vehicle);
                    break;
                case 104:
                    emptyTv.setText(R.string.el_live_dialog_gift_knapsack_empty_chip);
                    break;
                case 101:
                    emptyTv.setText(R.string.el_live_dialog_gift_knapsack_empty_bubble);
                    break;
                default:
                    emptyTv.setText("");
                    break;
            }
        } else {
            emptyIv.setVisibility(GONE);
            emptyTv.setVisibility(GONE);
        }
    }

    private GiftSendState.GiftClickInfo getCurSelectKnapsackGift(){
	    return GiftSendState.getInstance().getClickInfo();
    }

    public int getCurrentTabPosition(){
        return currentTab;
    }

    /**
     * 返回与切换tab的监听
     */
    public interface OnKnapsackActionListener {
        void onBackClicked();
        void onTabChanged(int position);
    }

    /**
     * 设置返回与切换tab的监听
     */
    public void setOnStateChangeListener(OnKnapsackActionListener stateListener){
        this.stateListener = stateListener;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selections made while hidden or before a listener is set leave currentTab unchanged, so
        // getCurrentTabPosition can lag behind the visible tab.
        if(this.stateListener != null && getVisibility() == VISIBLE) {
            currentTab = tab.getPosition();
            stateListener.onTabChanged(tab.getPosition());
            //点切换后，恢复空白view为不可见状态
            emptyIv.setVisibility(GONE);
            // A later single-tab setKnapsackData for this tab can show the placeholder again if
            // that tab's list is empty.
            emptyTv.setVisibility(GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
