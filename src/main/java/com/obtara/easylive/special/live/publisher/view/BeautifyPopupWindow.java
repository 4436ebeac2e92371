/*
 * Shows a bottom sheet with body, filter and style pages whose lists and seek bars read and write
 * effect levels through the shared manager, then tells a listener so the caller can reapply
 * effects. On construction and on every show it snapshots the saved levels and selected ids, and
 * resetBeautify writes that snapshot back. Bars map a level from 0 to 1 onto progress 0 to 100 and
 * write to the item currently selected on their page. Choosing any filter but the first clears the
 * style, and choosing any style but the first resets the filter. Dismissal reports the source and
 * drops the listener.
 */
package com.obtara.easylive.special.live.publisher.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.special.model.ComposerNode;
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.special.model.ResourcePaths;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BeautifyPopupWindow extends PopupWindow implements ResourcePaths{

	private Context context;
	private View contentView;

	private String[] tabTitles = new String[] {"美颜", "滤镜", "风格妆"};
	private LinkedList<View> pagerViews;
	private BeautifyListener listener;
	/**
	 * Passed into every click report and handed back to the dismiss callback.
	 */
	private String source; // 美颜来源，放到统计点

	//美颜
	private SeekBar makeupBodyBar;
	private List<EffectButtonItem> bodyItems;
	private ByteDanceEffectAdapter bodyAdapter;

	/**
	 * Id whose level the body bar writes; set by item clicks and by reset.
	 */
	private int currentBodyId;
	/**
	 * Levels for each item in bodyItems at the same index, captured by loadEffectValues and
	 * written back by resetBeautify.
	 */
	List<Float> bodyLevels = new ArrayList<>();

	List<Float> filterLevels = new ArrayList<>();

	//滤镜
	private SeekBar filterBar;
	private FilterAdapter filterAdapter;
	private List<EffectButtonItem> filterItems;

	/**
	 * Id whose level the filter bar writes; filter clicks and reset change it.
	 */
	private int currentFilterId;

	//风格妆
	private ByteDanceEffectAdapter styleAdapter;
	private List<EffectButtonItem> styleItems;
	private SeekBar styleFilterBar;
	private SeekBar styleMakeupBar;
	/**
	 * Id whose two levels the style bars write.
	 */
	private int currentStyleId;

	/**
	 * Levels for each style item at the same index: slot 100 in the first list and slot 200 in the
	 * second.
	 */
	List<Float> styleFilterLevels = new ArrayList<>();
	List<Float> styleMakeupLevels = new ArrayList<>();

	//重置为初始记录状态
	private float initialStyleLevel;
	/**
	 * These and the initial ids below are taken by loadEffectValues; they set the bars' first
	 * positions and are what reset restores.
	 */
	private float initialStyleMakeupLevel;
	private float initialFilterLevel;
	private float initialBodyLevel;
	private int initialBodyId;
	private int initialFilterId;
	private int initialStyleId;


	/**
	 * The order matters: loadEffectValues fills the lists and snapshot that initViews reads for
	 * adapters and bar positions. The dismiss handler nulls listener, so setListener must be
	 * called again before a later show for callbacks to resume.
	 */
	public BeautifyPopupWindow(Context context, String source) {
		super(context);
		this.context = context;
		this.source = source;
		contentView = LayoutInflater.from(context).inflate(R.layout.el_beautify_action_sheet_layout, null);
		setContentView(contentView);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null){
					listener.onBeautifyDismissed(BeautifyPopupWindow.this.source);
				}
				listener = null;
			}
		});
		loadEffectValues();
		configureWindow();
		initViews();
	}

	private void notifyStyleChanged() {
		if (listener != null){
			listener.onBeautifyChanged();
		}
	}


	/**
	 * The item lists are the manager's cached objects, the same ones the adapters hold. Because
	 * the getters return a saved value when one exists, these lists hold the current levels, not
	 * factory ones.
	 */
	private void loadEffectValues(){
		//美颜默认值
		bodyItems = BeautifyEffectManager.getInstance().getBodyItems();
		bodyLevels.clear();
		for (EffectButtonItem item : bodyItems) {
			bodyLevels.add(BeautifyEffectManager.getBodyDefaultLevel(item.getComposerNode().getId()));
		}

		//滤镜默认值
		filterItems = BeautifyEffectManager.getInstance().getFilterItems();
		filterLevels.clear();
		for (EffectButtonItem item : filterItems) {
			filterLevels.add(BeautifyEffectManager.getFilterDefaultLevel(item.getComposerNode().getId()));
		}

		styleItems = BeautifyEffectManager.getInstance().getStyleItems();
		styleFilterLevels.clear();
		styleMakeupLevels.clear();
		for (EffectButtonItem item : styleItems) {
			styleFilterLevels.add(BeautifyEffectManager.getStyleLevel100(item.getComposerNode().getId()));
			styleMakeupLevels.add(BeautifyEffectManager.getStyleLevel200(item.getComposerNode().getId()));
		}

		//美颜记录值
		currentBodyId = initialBodyId = PrefsUtils.getInt("byte_dance_beautify65536",0);
		initialBodyLevel = PrefsUtils.getFloat("byte_dance_beautify" + initialBodyId,BeautifyEffectManager.getBodyDefaultLevel(initialBodyId));
		//滤镜记录值
		currentFilterId = initialFilterId = PrefsUtils.getInt("byte_dance_beautify327680" ,0);
		initialFilterLevel = PrefsUtils.getFloat("byte_dance_beautify" + initialFilterId,BeautifyEffectManager.getFilterDefaultLevel(initialFilterId));
		//风格妆记录值
		currentStyleId = initialStyleId = PrefsUtils.getInt("byte_dance_beautify458752" ,0);
		initialStyleLevel = PrefsUtils.getFloat("byte_dance_beautify" + initialStyleId + "100",BeautifyEffectManager.getStyleLevel100(initialStyleId));
		initialStyleMakeupLevel = PrefsUtils.getFloat("byte_dance_beautify" + initialStyleId + "200",BeautifyEffectManager.getStyleLevel200(initialStyleId));
	}

	private void configureWindow() {
		// A background drawable is set so that, together with focusable and outside-touchable, a
		// touch outside the sheet dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ScreenUtils.getScreenWidth());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// seting the animation
		setAnimationStyle(R.style.ActionSheetAnimation);
	}

	private void initFilterTab(View view) {
		//底部的滤镜radio
		filterBar = view.findViewById(R.id.el_filter_bar);
		RecyclerView filterRv = view.findViewById(R.id.recycler_view);
		//建立建线性布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		filterRv.setLayoutManager(layoutManager);

		//初始化适配器并设置
		filterAdapter = new FilterAdapter();
		filterAdapter.setListener(new FilterAdapter.OnFilterSelectListener() {
			@Override
			public void onItemClick(final EffectButtonItem item, final int index) {
				// Re-setting the items with the tapped index makes the adapter mark that position
				// as selected.
				filterAdapter.setItems(filterItems,index);
				ELActionNodeReport.reportClick("美颜_半屏页","滤镜", MapUtils.newHashMap(MapUtils.Pair2.of("source",source),MapUtils.Pair2.of("type", AppResources.getString(item.getName()))));
				AnalyticsHelper.onEvent(AppUtils2.getAppContext(), "主播开播页_切换滤镜", AppResources.getString(item.getName()));
				ComposerNode node = item.getComposerNode();
				// currentFilterId is updated first so later bar writes go to this filter; the
				// selection is then persisted. Moving the bar may fire its listener, which stores
				// the truncated progress back, e.g. 0.5 becomes 50 and then 0.5 again.
				currentFilterId = node.getId();
				BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().filterMap,
						327680, node.getId());

				filterBar.setProgress((int) (node.getFloatValues()[0] * 100));
				//选择非原图滤镜时，清除风格妆
				if (index != 0){
					styleAdapter.selectItem(0);
					BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().styleMap,
							458752, -1);
				}
				//通知效果变化
				if (listener != null){
					listener.onBeautifyChanged();
				}
			}
		});
		filterRv.setAdapter(filterAdapter);

		//设置默认的item
		filterAdapter.setItems(filterItems, VideoFilter.getFilterIndex(initialFilterId));
		//底部滤镜条
		filterBar.setProgress((int) ((initialFilterLevel) * 100));
		filterBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// Writes only while a listener is set, and skips the write when currentFilterId
				// has no map entry. Progress 73 stores 0.73 for the current filter.
				if (listener != null){
					EffectButtonItem filterItem = BeautifyEffectManager.getInstance().filterMap.get(currentFilterId);
					if (filterItem != null){
						BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().filterMap,
								filterItem.getComposerNode().getId(),progress * 1.0f / 100);
					}
					listener.onBeautifyChanged();
				}
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {

			}

			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(final SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});
	}

	private void initBodyTab(View view) {
		//底部的美容radio
		makeupBodyBar = view.findViewById(R.id.el_makeup_body_bar);
		RecyclerView makeupBodyRv = view.findViewById(R.id.el_makeup_body_rv);

		//建立建线性布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		makeupBodyRv.setLayoutManager(layoutManager);

		//初始化适配器并设置
		bodyAdapter = new ByteDanceEffectAdapter();
		bodyAdapter.setItems(bodyItems);
		makeupBodyRv.setAdapter(bodyAdapter);
		// Selects the first item whose id matches the saved body id; if none matches, nothing is
		// selected.
		for (int i = 0; i < bodyItems.size(); i++) {
			if (bodyItems.get(i).getComposerNode().getId() == initialBodyId){
				//设置默认的item
				bodyAdapter.selectItem(i);
				break;
			}
		}
		//美颜调节条
		makeupBodyBar.setProgress((int) ((initialBodyLevel) * 100));

		makeupBodyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// Same pattern as the filter bar: the level goes to currentBodyId only while a
				// listener is set.
				if (listener != null){
					EffectButtonItem bodyItem = BeautifyEffectManager.getInstance().bodyMap.get(currentBodyId);
					if (bodyItem != null){
						BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().bodyMap,
								bodyItem.getComposerNode().getId(), progress * 1.0f / 100);
					}
					listener.onBeautifyChanged();
				}
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(final SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});

		//点击切换美颜项
		bodyAdapter.setOnEffectClickListener(new ByteDanceEffectAdapter.OnEffectClickListener() {
			@Override
			public void onEffectClick(EffectButtonItem item, int index) {
				ELActionNodeReport.reportClick("美颜_半屏页","美颜", MapUtils.newHashMap(MapUtils.Pair2.of("source",source),MapUtils.Pair2.of("type",AppResources.getString(item.getName()))));
				ComposerNode node = item.getComposerNode();
				// The current id changes before the bar moves, so any write the bar's listener
				// makes goes to the newly chosen item.
				currentBodyId = node.getId();
				BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().bodyMap,65536, node.getId());
				makeupBodyBar.setProgress((int) (node.getFloatValues()[0] * 100));
				if (listener != null){
					listener.onBeautifyChanged();
				}
			}
		});
	}

	private void initStyleTab(View view) {
		//底部的风格拉数据
		RecyclerView styleRv = view.findViewById(R.id.beautify_style_recycler_view);
		//建立建线性布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		styleRv.setLayoutManager(layoutManager);
		//初始化适配器并设置
		styleAdapter = new ByteDanceEffectAdapter();
		styleAdapter.setItems(styleItems);
		// This handler uses styleFilterBar and styleMakeupBar, which are looked up further down in
		// this method.
		styleAdapter.setOnEffectClickListener(new ByteDanceEffectAdapter.OnEffectClickListener() {
			@Override
			public void onEffectClick(EffectButtonItem item, final int index) {
				ELActionNodeReport.reportClick("美颜_半屏页","风格妆", MapUtils.newHashMap(MapUtils.Pair2.of("source",source),MapUtils.Pair2.of("type",AppResources.getString(item.getName()))));
				ComposerNode node = item.getComposerNode();
				currentStyleId = node.getId();
				BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().styleMap,458752, node.getId());
				// Slot 0 drives the filter bar and slot 1 drives the makeup bar, e.g. levels 0.6
				// and 0.7 show as 60 and 70.
				styleFilterBar.setProgress((int) (node.getFloatValues()[0] * 100));
				styleMakeupBar.setProgress((int) (node.getFloatValues()[1] * 100));
				//选择风格妆时，滤镜恢复默认
				if (index != 0){
					filterAdapter.setItems(filterItems,0);
					BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().filterMap,
							327680, VideoFilter.getDefaultFilter().getValue());
				}
				//通知效果变化
				if (listener != null){
					listener.onBeautifyChanged();
				}
			}
		});
		styleRv.setAdapter(styleAdapter);
		//设置默认的item
		int index = 0;
		// There is no break, so the last matching item wins, and item 0 is selected when nothing
		// matches.
		for (int i = 0; i < styleItems.size(); i++) {
			if (styleItems.get(i).getComposerNode().getId() == initialStyleId){
				index = i;
			}
		}
		styleAdapter.selectItem(index);
		styleFilterBar = view.findViewById(R.id.beautify_style_filter_bar);
		styleFilterBar.setProgress((int)(initialStyleLevel * 100));
		styleFilterBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				if (listener != null){
					// Writes slot 100 of the current style through the indexed setter; progress 45
					// stores 0.45.
					EffectButtonItem styleItem = BeautifyEffectManager.getInstance().styleMap.get(currentStyleId);
					if (styleItem != null){
						ComposerNode node = styleItem.getComposerNode();
						BeautifyEffectManager.getInstance().setEffectValueWithIndex(BeautifyEffectManager.getInstance().styleMap,
								node.getId(), progress * 1.0f / 100, 100);
					}

					listener.onBeautifyChanged();
				}
			}
			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {

			}
			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(final SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});

		styleMakeupBar = view.findViewById(R.id.beautify_style_makeup_bar);
		styleMakeupBar.setProgress((int)(initialStyleMakeupLevel * 100));
		styleMakeupBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				if (listener != null){
					// Writes slot 200 of the current style; otherwise it behaves like the filter
					// bar of this page.
					EffectButtonItem styleItem = BeautifyEffectManager.getInstance().styleMap.get(currentStyleId);
					if (styleItem != null){
						ComposerNode node = styleItem.getComposerNode();
						BeautifyEffectManager.getInstance().setEffectValueWithIndex(BeautifyEffectManager.getInstance().styleMap,
								node.getId(), progress * 1.0f / 100, 200);
					}

					listener.onBeautifyChanged();
				}
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {

			}

			@Override
			@SensorsDataInstrumented
			public void onStopTrackingTouch(final SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}
		});
	}

	private void initViews() {
		contentView.setMinimumWidth(ScreenUtils.getScreenWidth());
		// Minimum height of 85 dp, converted to pixels.
		contentView.setMinimumHeight(DisplayUtil.dpToPx(85.0F));

		ViewPager viewPager = contentView.findViewById(R.id.beautify_viewPager);
		TabLayout tabLayout = contentView.findViewById(R.id.beautify_tabLayout);
		tabLayout.setSelectedTabIndicatorColor(AppResources.getColor(R.color.el_white));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Reports the title at the page position, so tabTitles must stay in the page order
				// built below: body, filter, style.
				ELActionNodeReport.reportClick("美颜_半屏页",tabTitles[tab.getPosition()], MapUtils.singletonMap("source", source));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
		});
		((TextView) contentView.findViewById(R.id.el_beauty_reset)).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(final View blackView) {
				ELActionNodeReport.reportClick("美颜_半屏页","重置");
				// Only the confirming button calls resetBeautify; both buttons close the dialog.
				DialogHelper.showConfirmDialog(blackView.getContext(), AppResources.getString(R.string.el_beauty_reset_dialog_content)
						, "", new DialogInterface.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								resetBeautify();
								dialog.dismiss();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						});
				SensorsDataAutoTrackHelper.trackViewOnClick(blackView);
			}
		});
		pagerViews = new LinkedList<>();
		LayoutInflater inflater = LayoutInflater.from(context);

		// Pages are added in the same order as tabTitles, and the pager adapter pairs them by
		// index.
		View bodyView = inflater.inflate(R.layout.el_fragment_body_senseme, null);
		initBodyTab(bodyView);
		pagerViews.add(bodyView);

		View filterView = inflater.inflate(R.layout.el_fragment_beautify_video_filter, null);
		initFilterTab(filterView);
		pagerViews.add(filterView);

		View styleView = inflater.inflate(R.layout.el_fragment_beautify_style, null);
		initStyleTab(styleView);
		pagerViews.add(styleView);


		BeautifyPagerAdapter pagerAdapter = new BeautifyPagerAdapter();
		pagerAdapter.setData(pagerViews, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Both helpers below fire the same callback as notifyStyleChanged.
	 */
	private void notifyBodyChanged(){
		if (listener != null){
			listener.onBeautifyChanged();
		}
	}

	private void notifyMakeupChanged(){
		if (listener != null){
			listener.onBeautifyChanged();
		}
	}

	/**
	 * The listener also gates every bar write, so bars do not persist anything while it is null.
	 */
	public void setListener(BeautifyListener listener) {
		this.listener = listener;
	}

	/**
	 * Taking a new snapshot after showing means reset returns to the state at this show. Only the
	 * snapshot fields and level lists refresh; the bars and selections keep their current
	 * positions.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		loadEffectValues();
	}

	// 重置为初始记录状态
	public void resetBeautify() {
		// Each body item's snapshot level is written back, which persists it and updates its node,
		// and the snapshot item is selected again.
		for (int i = 0; i < bodyItems.size(); i++) {
			BeautifyEffectManager.getInstance().setEffectValue(
					BeautifyEffectManager.getInstance().bodyMap,
					bodyItems.get(i).getComposerNode().getId(),
					bodyLevels.get(i));
			if (bodyItems.get(i).getComposerNode().getId() == initialBodyId){
				bodyAdapter.selectItem(i);
			}
		}
		//美颜记录值
		currentBodyId = initialBodyId;
		// currentBodyId is restored before the bar moves, because the bar's listener writes to
		// whichever id is current.
		BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().bodyMap,
				65536, currentBodyId);
		makeupBodyBar.setProgress((int) ((initialBodyLevel) * 100));
		notifyBodyChanged();

		// The filter levels are restored the same way.
		for (int i = 0; i < filterItems.size(); i++) {
			BeautifyEffectManager.getInstance().setEffectValue(
					BeautifyEffectManager.getInstance().filterMap,
					filterItems.get(i).getComposerNode().getId(),
					filterLevels.get(i));
		}
		// The filter list position comes from VideoFilter for the snapshot id, as in the initial
		// setup.
		filterAdapter.setItems(filterItems,
				VideoFilter.getFilterIndex(initialFilterId));
		currentFilterId = initialFilterId;
		BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().filterMap,
				327680, currentFilterId);
		filterBar.setProgress((int) ((initialFilterLevel) * 100));
		notifyMakeupChanged();

		// Each style item gets both of its snapshot levels back, into slots 100 and 200.
		for (int i = 0; i < styleItems.size(); i++) {
			BeautifyEffectManager.getInstance().setEffectValueWithIndex(
					BeautifyEffectManager.getInstance().styleMap,
					styleItems.get(i).getComposerNode().getId(),
					styleFilterLevels.get(i),100);
			BeautifyEffectManager.getInstance().setEffectValueWithIndex(
					BeautifyEffectManager.getInstance().styleMap,
					styleItems.get(i).getComposerNode().getId(),
					styleMakeupLevels.get(i),200);
			// Without a break, every match calls selectItem, so the last match stays selected.
			if (styleItems.get(i).getComposerNode().getId() == initialStyleId){
				styleAdapter.selectItem(i);
			}
		}

		currentStyleId = initialStyleId;
		// Each of the three sections ends with its own callback, so a listener sees three changes
		// per reset.
		BeautifyEffectManager.getInstance().setEffectValue(BeautifyEffectManager.getInstance().styleMap,
				458752, currentStyleId);

		styleFilterBar.setProgress((int) ((initialStyleLevel) * 100));
		styleMakeupBar.setProgress((int) ((initialStyleMakeupLevel) * 100));
		notifyStyleChanged();
	}
	/**
	 * onBeautifyChanged fires after a change is persisted, and onBeautifyDismissed gets the source
	 * string once per dismissal, just before the listener is cleared.
	 */
	public interface BeautifyListener {
		void onBeautifyChanged();
		void onBeautifyDismissed(String s);
	}
}
