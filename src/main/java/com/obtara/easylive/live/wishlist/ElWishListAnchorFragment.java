/*
 * Runs the anchor's wish-list dialog, a full-screen sheet that swaps between a read-only show view
 * and an editable set view. onCreate reads the SessionInfo stored by newInstance, and onCreateView
 * sets up the window. onViewReady wires both views, loads the wish list from the server and hooks
 * the back key. Adding a gift goes through an activity round trip that ends in onActivityResult.
 * Confirming turns the edited model into JSON and posts it. Leaving while the set view shows asks
 * for confirmation first, whether by the back key or by the transparent outer area.
 */
package com.obtara.easylive.live.wishlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播心愿单
 */
public class ElWishListAnchorFragment extends ELBaseDialogFragment
		implements
			View.OnClickListener {
	public static ChangeQuickRedirect	changeQuickRedirect;
	/**
	 * Cast from getActivity() in onCreate; the cast throws if the host is not a LiveBaseActivity.
	 */
	protected LiveBaseActivity			activity;
	/**
	 * Read from the arguments in onCreate; it stays null if no arguments were set.
	 */
	private SessionInfo					sessionInfo;
	/**
	 * Last model loaded from the server; buildSubmitJson compares new edits against its task list.
	 */
	private ElWishListModel				wishListModel;
	private ElWishListAnchorShowView	showView;
	private ElWishListAnchorSetView		setView;

	/**
	 * Set from the set view's auto-open switch through onAutoOpenChanged.
	 */
	private boolean						dismissEnabled	= true;

	/**
	 * 绑定返回键
	 */
	private void bindBackKey() {
		// Across these methods, when PatchProxy reports the call as supported, its result is used
		// instead and the rest of the body is skipped.
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16064, new Class[]{},
				Void.TYPE).isSupported) {
			return;
		}
		// Called at the end of onViewReady, so the root view normally exists; the guard covers a
		// view that is already gone.
		if (getView() == null) {
			return;
		}
		// The root must be focusable and focused in touch mode to receive key events at all.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v,
						new Integer(keyCode), event}, this, changeQuickRedirect, false, 16089,
						new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
				if (patchProxyResult.isSupported) {
					return (Boolean) patchProxyResult.result;
				}
				// Only the release of Back is handled, so one press raises a single alert.
				// Returning false in every other case leaves the dialog's normal Back handling in
				// place.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					if (isSetViewVisible()) {
						showDismissAlert();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 创建实例
	 */
	public static ElWishListAnchorFragment newInstance(SessionInfo sessionInfo) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sessionInfo}, null,
				changeQuickRedirect, true, 16058, new Class[]{SessionInfo.class},
				ElWishListAnchorFragment.class);
		if (patchProxyResult.isSupported) {
			return (ElWishListAnchorFragment) patchProxyResult.result;
		}
		// onCreate reads the SessionInfo back under this same key.
		Bundle args = new Bundle();
		args.putSerializable("args_session_info", sessionInfo);
		ElWishListAnchorFragment fragment = new ElWishListAnchorFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 加载心愿单
	 */
	private void loadAnchorWish() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16063, new Class[]{},
				Void.TYPE).isSupported) {
			return;
		}
		// The request is bound to this dialog's lifecycle, and server errors show as a toast.
		ApiManager.getInstance().getChatApi()
				.getWishDetail(sessionInfo.getAnchorid())
				.compose(LifecycleTransformers.bindDialog(this))
				.subscribe(new ResponseObserver() {

					public void onWishListLoaded(ElWishListModel elWishListModel) {
						if (PatchProxy.proxy(new Object[]{elWishListModel}, this,
								changeQuickRedirect, false, 16087, new Class[]{ElWishListModel.class},
								Void.TYPE).isSupported) {
							return;
						}
						if (elWishListModel == null) {
							return;
						}
						wishListModel = elWishListModel;
						// Picks the view to show. A first visit, an empty task list or auto-open
						// off all lead to the set view. Only a non-first list with tasks and
						// auto-open on opens the show view.
						if (wishListModel.isFirst()) {
							showSetView();
						} else if (EmptyUtils.isListEmpty(wishListModel.getTaskList())) {
							showSetView();
						} else if (wishListModel.isAutoOpenStatus()) {
							showShowView();
						} else {
							showSetView();
						}
					}

					@Override
					public void onSuccess(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
								16088, new Class[]{Object.class}, Void.TYPE).isSupported) {
							return;
						}
						onWishListLoaded((ElWishListModel) o);
					}

				}.setShowErrorToast(true));
	}

	/**
	 * 构造提交的json
	 */
	private String buildSubmitJson(ElWishListModel newModel, List<Integer> delIds) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{newModel, delIds}, this,
				changeQuickRedirect, false, 16070, new Class[]{ElWishListModel.class, List.class},
				String.class);
		if (patchProxyResult.isSupported) {
			return (String) patchProxyResult.result;
		}
		// Both lists are rebuilt as submit entries with a trailing 0, which setReset(1) may later
		// change.
		List<ELWishListSetModel> oldSetGifts = new ArrayList<>();
		List<ELWishListSetModel> newSetGifts = new ArrayList<>();
		for (ElWishListGiftModel model : wishListModel.getTaskList()) {
			oldSetGifts.add(new ELWishListSetModel(model.getGiftId(), model.getNum(), 0));
		}
		for (ElWishListGiftModel model : newModel.getTaskList()) {
			newSetGifts.add(new ELWishListSetModel(model.getGiftId(), model.getNum(), 0));
		}
		Gson gson = new Gson();
		// Marks each new gift whose id is in the old list with a different count. For example, old
		// gift 5 ×3 and new gift 5 ×4 gives reset 1, while new gift 5 ×3 keeps 0. A gift absent
		// from the old list also keeps 0.
		if (oldSetGifts.size() != 0 && newSetGifts.size() != 0) {
			for (ELWishListSetModel giftModel : newSetGifts) {
				for (ELWishListSetModel oldGiftModel : oldSetGifts) {
					if (giftModel.getGiftId() == oldGiftModel.getGiftId()
							&& giftModel.getNum() != oldGiftModel.getNum()) {
						giftModel.setReset(1);
					}
				}

			}
		}
		// Also marks any new gift whose id is in delIds; for example, delIds [9] with new gift 9
		// sets its reset to 1. Ids in delIds with no matching new gift add nothing to the JSON.
		for (ELWishListSetModel giftModel : newSetGifts) {
			for (Integer delId : delIds) {
				if (giftModel.getGiftId() == delId) {
					giftModel.setReset(1);
				}
			}

		}
		// The JSON holds only the new gifts; old gifts missing from the new list are not written
		// out.
		return gson.toJson(newSetGifts);
	}

	/**
	 * 设置窗口
	 */
	private void setupWindow() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16061, new Class[]{},
				Void.TYPE).isSupported) {
			return;
		}
		// Runs from onCreateView, before the layout is inflated; a DialogFragment's dialog already
		// exists at that point.
		Window window = getDialog().getWindow();
		if (window == null)
			return;

		// Zero padding and MATCH_PARENT in both directions make the window cover the screen, so
		// the layout's transparent view receives taps outside the sheet.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.BOTTOM;// bottom
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
		// Outside touches don't cancel the dialog; onClick decides between dismissing and asking
		// first.
		getDialog().setCanceledOnTouchOutside(false);
		window.setWindowAnimations(R.style.ActionSheetAnimation);
		// No dimming, so the screen behind the sheet stays fully visible.
		window.setDimAmount(0);
	}

	/**
	 * 设置页面是否展示
	 */
	private boolean isSetViewVisible() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this,
				changeQuickRedirect, false, 16065, new Class[]{}, Boolean.TYPE);
		if (patchProxyResult.isSupported) {
			return (Boolean) patchProxyResult.result;
		}
		// Relies on setView, which onViewReady assigns; its callers are the key and click handlers
		// set up there.
		return setView.getVisibility() == View.VISIBLE;
	}

	private void setDismissEnabled(boolean enabled) {
		dismissEnabled = enabled;
	}

	/**
	 * 提交多个礼物
	 */
	private void submitWishList(final ElWishListModel model, List<Integer> delIds) {
		if (PatchProxy.proxy(new Object[]{model, delIds}, this, changeQuickRedirect, false, 16069,
				new Class[]{ElWishListModel.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		// The auto-open flag is sent as 1 or 0 from the set view's current switch, next to the
		// JSON built from the edits and deletions.
		ApiManager.getInstance().getChatApi()
				.setWish(sessionInfo.getAnchorid(), buildSubmitJson(model, delIds),
						setView.isAutoOpen() ? 1 : 0)
				.compose(LifecycleTransformers.bindDialog(this))
				.subscribe(new ResponseObserver<Object>() {

					@Override
					public void onSuccess(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
								16092, new Class[]{Object.class}, Void.TYPE).isSupported) {
							return;
						}
						// On success the whole dialog closes, then the confirmation toast shows.
						dismiss();
						ToastUtils.showShortResId(R.string.el_wish_list_anchor_set_success);
					}

				}.setShowErrorToast(true));
	}

	/**
	 * 退出确认弹框
	 */
	private void showDismissAlert() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16066, new Class[]{},
				Void.TYPE).isSupported) {
			return;
		}
		// The first listener closes both the alert and the dialog; the second closes only the
		// alert and leaves the set view open. Both report the click to the analytics helper.
		LiveDialogs.showOkCancelDialog(setView.getContext(),
				getString(R.string.el_wish_list_anchor_set_dismiss_alert), "",
				new DialogInterface.OnClickListener() {

					@SensorsDataInstrumented
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this,
								changeQuickRedirect, false, 16090,
								new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)
								.isSupported) {
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							return;
						}
						dialog.dismiss();
						dismiss();                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

					}

				}, new DialogInterface.OnClickListener() {

					@SensorsDataInstrumented
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this,
								changeQuickRedirect, false, 16091,
								new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)
								.isSupported) {
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							return;
						}
						dialog.dismiss();                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

					}

				});
	}

	/**
	 * 展示设置页面
	 */
	private void showSetView() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16068, new Class[]{},
				Void.TYPE).isSupported) {
			return;
		}
		// Rebinds from wishListModel each time, so the set view reflects the last loaded model;
		// hiding the show view keeps only one view visible.
		setView.bindData(sessionInfo, wishListModel);
		setView.setVisibility(View.VISIBLE);
		showView.setVisibility(View.GONE);
		StatisticsReporter.reportShow("wish_determine_view", "");
	}

	/**
	 * 展示展示页面
	 */
	private void showShowView() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16067, new Class[]{},
				Void.TYPE).isSupported) {
			return;
		}
		// Same swap as showSetView in the other direction, with a detail-view show report.
		showView.bindData(sessionInfo, wishListModel);
		showView.setVisibility(View.VISIBLE);
		setView.setVisibility(View.GONE);
		StatisticsReporter.reportShow("wish_detail_view", "",
				MapUtils.singletonMap("is_anchor", "是"));
	}

	@Override
	public void onViewReady(View view, Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect,
				false, 16062, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onViewReady(view, savedInstanceState);
		// The transparent area around the sheet routes its taps to onClick.
		view.findViewById(R.id.el_wish_list_anchor_transparent_view).setOnClickListener(this);

		showView = view.findViewById(R.id.el_wish_list_anchor_show_view);
		showView.setStateMonitorListener(new ElWishListAnchorShowView.StateMonitorListener() {

			@Override
			public void onModify() {
				if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16082,
						new Class[]{}, Void.TYPE).isSupported) {
					return;
				}
				// The show view's modify action switches to editing.
				showSetView();
			}

		});
		setView = view.findViewById(R.id.el_wish_list_anchor_set_view);
		setView.setStateMonitorListener(new ElWishListAnchorSetView.SetStateListener() {

			@Override
			public void onReturn() {
				if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16083,
						new Class[]{}, Void.TYPE).isSupported) {
					return;
				}
				// A rapid repeat, as judged by isRapidClickWithinInterval(1500), is ignored.
				if (DeviceInfoUtils.isRapidClickWithinInterval(1500)) {
					return;
				}
				showShowView();
			}

			@Override
			public void onAutoOpenChanged(boolean open) {
				if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
						false, 16085, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				setDismissEnabled(open);
			}

			@Override
			public void onConfirm(ElWishListModel elWishListModel, List<Integer> delIds) {
				if (PatchProxy.proxy(new Object[]{elWishListModel, delIds}, this,
						changeQuickRedirect, false, 16084,
						new Class[]{ElWishListModel.class, List.class}, Void.TYPE).isSupported) {
					return;
				}
				StatisticsReporter.reportClick("wish_determine_click", "", MapUtils
						.singletonMap("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)));
				// Logs the confirm click with the anchor id, then posts the edits.
				submitWishList(elWishListModel, delIds);
			}

			@Override
			public void onAddWish(SessionInfo sessionInfo, ArrayList<Integer> ids) {
				if (PatchProxy.proxy(new Object[]{sessionInfo, ids}, this, changeQuickRedirect,
						false, 16086, new Class[]{SessionInfo.class, ArrayList.class}, Void.TYPE)
						.isSupported) {
					return;
				}
				// Opens the gift picker with the ids already in the list; onActivityResult matches
				// request code 123.
				Intent intent = new Intent(getActivity(), ELWishListActivity.class);
				intent.putExtra("wish_list_session_info", sessionInfo);
				intent.putIntegerArrayListExtra("wish_list_existing_key", ids);
				startActivityForResult(intent, 123);
			}

		});
		// Loading starts only after both views and their listeners exist, since its callback shows
		// one of them.
		loadAnchorWish();

		// Bound last, after setView is found, since the key handler reads its visibility.
		bindBackKey();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data},
				this, changeQuickRedirect, false, 16073,
				new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		// Handles only the picker's request 123 returned with result code 321; other results are
		// ignored.
		if (requestCode == 123 && resultCode == 321) {
			LiveGift gift = (LiveGift) data.getSerializableExtra("wish_list_choose_gift");
			int count = data.getIntExtra("wish_list_choose_count", 0);
			// A missing gift or a count of 0 adds nothing; otherwise the picked gift and its count
			// become one new entry in the set view.
			if (EmptyUtils.isNotNull(gift) && count != 0) {
				ElWishListGiftModel elWishListGiftModel = new ElWishListGiftModel(0, gift.getId(),
						gift.getImgurl(), gift.getName(), gift.getCoins(), count, 0,
						gift.getIscombo());
				setView.addGift(elWishListGiftModel);
			}
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16071,
				new Class[]{View.class}, Void.TYPE).isSupported) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		// With the set view open, a tap outside asks for confirmation before closing; from the
		// show view it closes at once.
		if (v.getId() == R.id.el_wish_list_anchor_transparent_view) {
			if (isSetViewVisible()) {
				showDismissAlert();
			} else {
				dismiss();
			}
		}		SensorsDataAutoTrackHelper.trackViewOnClick(v);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
				16059, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// The style is set here because a DialogFragment applies it when it creates its dialog,
		// which happens after onCreate.
		setStyle(STYLE_NO_TITLE, R.style.pop_animation_noFloating);
		activity = (LiveBaseActivity) getActivity();
		if (getArguments() != null) {
			sessionInfo = (SessionInfo) getArguments().getSerializable("args_session_info");
		}
		// Any ElShowProfileSheetEvent closes this dialog; the subscription is bound to the
		// dialog's lifecycle.
		RxBus.getInstance()
				.observeEvents(ElShowProfileSheetEvent.class)
				.compose(LifecycleTransformers.bindDialog(this))
				.subscribe(new SafeObserver() {

					public void onRxBusEvent(@NonNull ElShowProfileSheetEvent event) {
						if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
								16080, new Class[]{ElShowProfileSheetEvent.class}, Void.TYPE)
								.isSupported) {
							return;
						}
						dismiss();
					}

					@Override
					public void onRxBusEvent(@NonNull Object t) {
						if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
								16081, new Class[]{Object.class}, Void.TYPE).isSupported) {
							return;
						}
						// Generic entry point; it casts each event and forwards it to the typed
						// handler above.
						onRxBusEvent((ElShowProfileSheetEvent) t);
					}

				});

		// Reports the dialog view with the session id and studio type; this reads sessionInfo, so
		// it depends on the arguments having been set.
		StatisticsReporter.reportShow("wish_view", "", MapUtils.newHashMap(

				MapUtils.Pair2.of("studio_id", String.valueOf(sessionInfo
						.getSessionid())),
				MapUtils.Pair2.of("studio_type",
						LiveStatTracker.getStudioType(sessionInfo)),
				MapUtils.Pair2.of("screen_name", "心愿单详情"),
				MapUtils.Pair2.of("is_anchor", "是")

		));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container,
				savedInstanceState}, this, changeQuickRedirect, false, 16060, new Class[]{
				LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		if (patchProxyResult.isSupported) {
			return (View) patchProxyResult.result;
		}
		// Window setup comes before inflation; the inflated layout holds both the show and set
		// views.
		setupWindow();
		return inflater.inflate(R.layout.el_fragment_wish_list_anchor, container, false);
	}

	public void onWishListUpdate(ELWishListUpdateMsg elWishListUpdateMsg) {
		if (PatchProxy.proxy(new Object[]{elWishListUpdateMsg}, this, changeQuickRedirect, false,
				16072, new Class[]{ELWishListUpdateMsg.class}, Void.TYPE).isSupported) {
			return;
		}
		// Refreshes the show view only while it is visible, and skips messages of subtype 1. The
		// set view is never rebound here, so edits in progress stay as they are.
		if (showView.getVisibility() == View.VISIBLE) {
			if (elWishListUpdateMsg.getSubtype() != 1) {
				showView.bindData(sessionInfo, elWishListUpdateMsg.getData());
			}
		}
	}

}
