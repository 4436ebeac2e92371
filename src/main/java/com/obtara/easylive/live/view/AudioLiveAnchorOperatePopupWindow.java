/*
 * Shows a bottom sheet, screen-wide and 240dp tall, for acting on one audio-room user, built on a
 * data-binding layout that holds the user, the listener, a mute flag and the mute button text.
 * setListener passes an OperateListener to the binding. showFor binds the user, decides which mute
 * label to show and opens the sheet at the bottom of the anchor view's window. getAnchorUserId
 * reads back the id of the bound user.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElPopAudioLiveAnchorOperateBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.mc.MCUser;

public class AudioLiveAnchorOperatePopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ElPopAudioLiveAnchorOperateBinding binding;

    public AudioLiveAnchorOperatePopupWindow(Context context) {
        super();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.el_pop_audio_live_anchor_operate, null, false);
        setContentView(binding.getRoot());
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(DensityUtils.dpToPx(240.0F));
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.ActionSheetAnimation);
    }

    private void updateMuteText(boolean mute){
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15104, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        // true selects the el_live_audio_room_disable string and false selects
        // el_live_audio_room_enable.
        binding.setMuteButtonText(ResourceHelper.getString(mute ?
                R.string.el_live_audio_room_disable :
                R.string.el_live_audio_room_enable));
    }

    public int getAnchorUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15106, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returns 0 when no user has been bound yet, that is, before the first showFor.
        return binding.getUser() != null ? binding.getUser().userid : 0;
    }

    public void setListener(OperateListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15105, new Class[]{OperateListener.class}, Void.TYPE).isSupported){
            return;
        }
        binding.setListener(listener);
    }

    public void showFor(MCUser user, View anchor, boolean showMute, boolean isMute) {
        if (PatchProxy.proxy(new Object[]{user, anchor, Byte.valueOf(showMute ? (byte) 1 : (byte) 0), Byte.valueOf(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15103, new Class[]{MCUser.class, View.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        binding.setUser(user);
        // Applies the new user to the views right away, so the sheet does not open with the
        // previous user's data.
        binding.executePendingBindings();
        boolean enableMute = false;
        // With showMute, the label follows the user's own status: a muteStatus of 0 gives true,
        // any other value false.
        if (showMute) {
            if (user.muteStatus == 0) {
                enableMute = true;
            }
        } else {
            // Otherwise the caller's isMute decides: isMute false gives true. The flag is also
            // stored in the binding, which the first branch leaves unchanged.
            enableMute = !isMute;
            binding.setIsMute(isMute);
        }
        updateMuteText(enableMute);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface OperateListener {
        void onUserAction(MCUser user, int actionType);

        void onKickUser(MCUser user);

        void onMuteToggled(MCUser user);
    }
}
