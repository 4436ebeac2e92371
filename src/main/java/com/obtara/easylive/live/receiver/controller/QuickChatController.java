/*
 * Shows a popup list of quick chat phrases above an anchor view and reports the phrase that is
 * tapped. show builds the popup once, starts a request for the phrase list and displays the popup
 * at once with whatever chatItems already holds. When the request succeeds with a non-empty list,
 * chatItems is replaced and the adapter is refreshed. Each row's click dismisses the popup and
 * passes the row's index and text to the ChatSelectListener set through setListener.
 */
package com.obtara.easylive.live.receiver.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.special.BaseWebSocketFragment;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷聊天控制类
 */
public class QuickChatController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater inflater;
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Shared by the adapter and the view holders; it starts empty, and a null or empty response
     * leaves the previous phrases in place.
     */
    private List<String> chatItems = new ArrayList<>();
    private QuickChatAdapter adapter;
    private BaseWebSocketFragment fragment;
    /**
     * May stay null, in which case a click only dismisses the popup.
     */
    private ChatSelectListener listener;

    public QuickChatController(BaseWebSocketFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Requests the phrase list, passing 2 as the last argument when force is set and 1 otherwise,
     * through a transformer bound to the fragment. The success path notifies the adapter, so
     * createPopup must have run first, which show ensures.
     */
    private void loadChatItems(boolean force) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12936, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ApiManager.getInstance().getHistoryApi().geticebreakinglist(3600000L, CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name(), force ? 2 : 1).compose(LifecycleTransformers.bindFragment(this.fragment)).subscribe(new ResponseObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12938, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    updateChatItems((List) o);
                }
            }

            public void updateChatItems(List<String> chatVoiceIds) {
                // Null or empty lists are ignored, so the popup keeps its earlier phrases instead
                // of going blank.
                if (!PatchProxy.proxy(new Object[]{chatVoiceIds}, this, changeQuickRedirect, false, 12937, new Class[]{List.class}, Void.TYPE).isSupported && EmptyUtils.isListNotEmpty(chatVoiceIds)) {
                    QuickChatController.this.chatItems.clear();
                    QuickChatController.this.chatItems.addAll(chatVoiceIds);
                    QuickChatController.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the popup only once. The refresh view's swipe is turned off, so chatItems changes
     * only through the request made in show.
     */
    @SuppressLint({"InflateParams"})
    private void createPopup() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12935, new Class[0], Void.TYPE).isSupported) {
            if (!(this.popupWindow != null)) {
                this.popupWindow = new PopupWindow(this.context);
                View contentView = inflater.inflate(R.layout.el_quick_chat, null);
                PullToRefreshView pullToRefreshView = contentView.findViewById(R.id.chat_refresh_view);
                pullToRefreshView.setLayoutManager(new LinearLayoutManager(this.context));
                pullToRefreshView.setSwipeEnable(false);
                this.adapter = new QuickChatAdapter();
                pullToRefreshView.setAdapter(this.adapter);
                this.popupWindow.setContentView(contentView);
                // The height of 218 dp must match the offset used in show, so that the popup sits
                // directly above the anchor.
                this.popupWindow.setWidth(DensityUtils.dpToPx(240.0f));
                this.popupWindow.setHeight(DensityUtils.dpToPx(218.0f));
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setFocusable(true);
                // A background is set together with outside-touchable and focusable, so a tap
                // outside the popup dismisses it.
                this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                this.popupWindow.setAnimationStyle(R.style.ELQuickChatAnim);
            }
        }
    }

    /**
     * Does nothing before the popup has been created.
     */
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12934, new Class[0], Void.TYPE).isSupported && this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    public void setListener(ChatSelectListener listener) {
        this.listener = listener;
    }

    /**
     * createPopup must run before loadChatItems because the response handler refreshes the
     * adapter. The load is asynchronous, so the popup first shows the phrases from the last
     * successful load and updates when the new list arrives.
     */
    public void show(View anchorView, boolean forceRefresh) {
        if (!PatchProxy.proxy(new Object[]{anchorView, new Byte(forceRefresh ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12933, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            createPopup();
            loadChatItems(forceRefresh);
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // x is the chat_layout_margin_left dimension and y is the anchor's top on screen minus
            // the 218 dp popup height, so the popup's bottom meets the anchor's top; for example,
            // an anchor top at 1500 px with 218 dp as 654 px gives y = 846.
            this.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, DensityUtils.dimenToPx(this.context, R.dimen.chat_layout_margin_left), location[1] - DensityUtils.dpToPx(218.0f));
        }
    }

    /**
     * Receives the tapped row's position in chatItems and its phrase.
     */
    public interface ChatSelectListener {
        void onChatSelected(int index, String text);
    }

    private class QuickChatAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private QuickChatAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12939, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            // Rows are inflated with a null parent, so the layout params on the row root in the
            // XML are not applied.
            return proxy.isSupported ? (RecyclerView.ViewHolder) proxy.result : QuickChatController.this. new QuickChatViewHolder(QuickChatController.this.inflater.inflate(R.layout.el_quick_chat_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12940, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                ((QuickChatViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12941, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // Gives 0 for an empty list and the list size otherwise.
            if (EmptyUtils.isListEmpty(QuickChatController.this.chatItems)) {
                return 0;
            }
            return QuickChatController.this.chatItems.size();
        }
    }

    private class QuickChatViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView textView;
        /**
         * Set in bind and read by the click listener, so a click reports the position this row was
         * last bound to.
         */
        private int position;

        private QuickChatViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.el_quick_chat_tv);
            this.textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12943, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Click tracking still runs when the proxy handles the call.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The popup is dismissed before the listener runs, and the phrase is read from
                    // chatItems at click time using the stored position.
                    QuickChatController.this.dismiss();
                    if (QuickChatController.this.listener != null) {
                        QuickChatController.this.listener.onChatSelected(position, QuickChatController.this.chatItems.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Records the position for the click listener and shows the phrase at that position.
         */
        public void bind(int position) {
            if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12942, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                this.position = position;
                this.textView.setText((CharSequence) QuickChatController.this.chatItems.get(position));
            }
        }
    }
}
