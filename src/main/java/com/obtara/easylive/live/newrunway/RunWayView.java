package com.obtara.easylive.live.newrunway;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.view.ELCommonHeadView;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 礼物动画显示的view

 */
public class RunWayView extends RelativeLayout {
    /**
     * When a patch is installed, each guarded method returns early through PatchProxy and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by decimal digit, so position n holds the image for digit n; only 0 to 9 are valid
     * indices.
     */
    private static final int[] COMBO_NUM_DRAWABLES = {R.drawable.el_send_gift_count_0, R.drawable.el_send_gift_count_1,
            R.drawable.el_send_gift_count_2, R.drawable.el_send_gift_count_3, R.drawable.el_send_gift_count_4,
            R.drawable.el_send_gift_count_5, R.drawable.el_send_gift_count_6, R.drawable.el_send_gift_count_7,
            R.drawable.el_send_gift_count_8, R.drawable.el_send_gift_count_9};
    private ELCommonHeadView headView;
    private ImageView giftIconView;
    private TextView descView;
    private TextView comboNumView;
    private ImageView comboXView;
    private ImageView smokeAnimView;

    private TextView senderNameView;
    private ImageView senderLevelView;
    private ImageView guardLabelView;
    private TextView comboPreNumView;


    /**
     * Created empty and not touched by any code in this class.
     */
    private LinkedBlockingDeque<String> nameQueue = new LinkedBlockingDeque<>();

    public RunWayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // A supported patch returns before inflation, which leaves every view field null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as root attaches the layout to this view, so the findViewById
        // lookups below search it.
        RelativeLayout.inflate(getContext(), R.layout.el_view_room_gift_runway_view, this);
        headView = (ELCommonHeadView) findViewById(R.id.gift_runway_view_icon);
        giftIconView = (ImageView) findViewById(R.id.gift_runway_view_gift_icon);
        senderLevelView = (ImageView) findViewById(R.id.gift_way_sender_level);
        guardLabelView = (ImageView) findViewById(R.id.gift_way_sender_guard_label_iv);
        descView = (TextView) findViewById(R.id.gift_runway_view_desc);
        senderNameView = (TextView) findViewById(R.id.gift_runway_sender_name);
        comboPreNumView = (TextView) findViewById(R.id.gift_runway_combo_pre_num);
        comboNumView = (TextView) findViewById(R.id.gift_runway_combo_num);
        comboXView = (ImageView) findViewById(R.id.gift_runway_combo_X);
        smokeAnimView = (ImageView) findViewById(R.id.gift_runway_combo_somke_anim);

    }

    public TextView getComboNumView() {
        return comboNumView;
    }
}
