/*
 * Binds a list of notice categories to rows in a refreshable RecyclerView, showing each category's
 * icon, title, unread count, last message time and preview text. setMessages replaces the list and
 * redraws it, and each MessageViewHolder keeps the notice it was last bound to so that its click
 * handlers act on that notice. A row tap builds JSON parameters and routes to a notice page whose
 * URL comes from the server config. Icon taps and long presses are passed to the
 * MessageActionListener, if one is set.
 */
package com.obtara.easylive.pages.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.multipart.UrlEncodingHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.dao.NoticeMessage;
import com.obtara.easylive.dao.WXELNoticeModule;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.liveroom.R;
import com.obtara.easylive.model.ChatNoticeMessage;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.model.NoticeBigType;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 消息列表的适配器
 */
public class MainMessageAdapter extends RefreshAdapter {
    /**
     * Optional callback for icon taps and long presses; both handlers check it for null, so they
     * do nothing until setListener is called.
     */
    private MessageActionListener listener;
    /**
     * Holds the caller's list by reference; getDataCount reports 0 for a null or empty list.
     */
    private List<ChatNoticeMessage> messages;

    public MainMessageAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getDataCount() {
        return ValidateUtils.isEmptyList(messages) ? 0 : messages.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(ValidateUtils.isNotEmptyList(messages)) {
            // The adapter position is converted with getRealPosition before it is used as a list
            // index. The cast relies on data rows having been created as MessageViewHolder.
            ChatNoticeMessage chatNoticeMessage = messages.get(getRealPosition(position));
            ((MessageViewHolder) holder).bind(chatNoticeMessage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Only view type 2 gets the message row layout; every other type goes to the base class's
        // view holder creation.
        if(viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.liveroom_message_item_item, parent, false);
            return new MessageViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setMessages(List<ChatNoticeMessage> messages){
        // A null list is ignored, so the previous messages stay on screen.
        if(messages == null) return;
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,View.OnLongClickListener{
        ImageView iconView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView unreadView;
        /**
         * The notice from the latest bind; the click listeners read it when they fire, so a
         * recycled row acts on the notice it shows now.
         */
        ChatNoticeMessage notice;
        private void  bind(ChatNoticeMessage notice){
            this.notice = notice;
            // A blank unread count hides the badge completely instead of showing an empty one.
            if(StringUtils.isBlank(notice.getUnReadNum())){
                unreadView.setVisibility(View.GONE);
            }else{
                unreadView.setVisibility(View.VISIBLE);
                unreadView.setText(notice.getUnReadNum());
            }
            NoticeBigType noticeBigType = notice.getNoticeBigType();
            if(noticeBigType != null) {
                titleView.setText(noticeBigType.getTitle());
                ELImageManager.loadImageWithPlaceholderAndSuffix(context, iconView, noticeBigType.getIcon(), R.drawable.el_default_avatar, "_200_200.jpg");
            }
            NoticeMessage noticeMessage = notice.getNoticeMessage();
            if(noticeMessage != null){
                timeView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                // The 1000l literal makes the product long, so a large add time cannot overflow
                // int arithmetic before it is formatted.
                timeView.setText(DateUtils.formatSmartTime(noticeMessage.getAddtime()*1000l));
                // Categories with a bigtype above 10 always show the message content. The others
                // prefer the message title and fall back to the content when the title is blank.
                if(noticeBigType != null && noticeBigType.getBigtype() > 10) {
                    contentView.setText(noticeMessage.getContent());
                }else {
                    contentView.setText(StringUtils.isNotBlank(noticeMessage.getTitle()) ? noticeMessage.getTitle() : noticeMessage.getContent());
                }
            }else{
                timeView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            }

        }

        private MessageViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.liveroom_notice_icon);
            titleView = (TextView) itemView.findViewById(R.id.liveroom_notice_title);
            contentView = (TextView) itemView.findViewById(R.id.liveroom_notice_content);
            timeView = (TextView) itemView.findViewById(R.id.liveroom_notice_time);
            unreadView = (TextView) itemView.findViewById(R.id.liveroom_notice_unreadNum);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // The icon has its own click listener, so tapping the icon goes to the listener's
            // onIconClick and not to the row's routing click.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(MainMessageAdapter.this.listener != null){
                        MainMessageAdapter.this.listener.onIconClick(notice);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The routing runs inside the callable given to ensureServerConfig, because the target
            // URL is built from the server config's weex resource.
            ServerConfigManager.getInstance().ensureServerConfig(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    NoticeBigType noticeBigType = notice.getNoticeBigType();
                    Map params = new HashMap();
                    // The title is added only for bigtype values below 10, while bigtypeid is
                    // always sent. For bigtype 3 the parameters are title and bigtypeid "3", and
                    // the analytics event is message_bigtype_3.
                    if(noticeBigType.getBigtype() < 10) {
                        params.put("title", noticeBigType.getTitle());
                    }
                    params.put("bigtypeid", String.valueOf(noticeBigType.getBigtype()));
                    //统计消息大类
                    AnalyticsHelper.onEvent(context, "message_bigtype_" + noticeBigType.getBigtype());
                    try {
                        // The parameter map is serialized to JSON and URL-encoded as UTF-8, then
                        // appended as the params query value to the notice URL.
                        // WXELNoticeModule.title is set just before routing.
                        String paramsJson = UrlEncodingHelper.encode(HttpJsonHelper.toJsonString(params), "utf-8");
                        WXELNoticeModule.title = noticeBigType.getTitle();
                        SchemeRouter.handleUrl((Activity) context, ServerConfigManager.getInstance().getServerConfig().getWeexResource().elNotice + "&params=" + paramsJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            if(MainMessageAdapter.this.listener != null){
                MainMessageAdapter.this.listener.onItemLongClick(notice);
            }
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        }
    }

    public interface MessageActionListener {
        void onIconClick(ChatNoticeMessage notice);

        void onItemLongClick(ChatNoticeMessage notice);
    }
}
