/*
 * Chat input that can show a name prefix, built from the el_live_chat_at string, ahead of the
 * message, and keeps that prefix, the cursor and the inherited length limit in step. setAtName
 * inserts or swaps the prefix and raises the max length by the prefix size. chatTextWatcher
 * removes the whole prefix when a deletion reaches into it, and clearText and a cut from index 0
 * drop it as well. Two more watchers cut input beyond the max length and open a help dialog for
 * one exact phrase; all three are exposed as public fields.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.FileUtils;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.IoHelper;

public class AtEmotionEditText extends EmotionEditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null before the first setAtName and empty once the prefix has been removed.
     */
    private String atName;
    /**
     * Set to atName.length() + 2, and 0 when no prefix is shown. It is both the allowance added to
     * the max length and the boundary the cursor is kept behind.
     */
    private int atNameLength;

    /**
     * Updated in afterTextChanged, so during onTextChanged it still holds the text as it was
     * before the edit.
     */
    private String chatText = "";

    public TextWatcher chatTextWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 19234, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // 在 @ 前缀内删除字符时，整体移除 @ 前缀
            if ((start > 0 || count == 0) && start < atNameLength && s.length() < chatText.length()) {
                // The condition holds when the text got shorter and the change began inside the
                // prefix. The allowance is given back before atNameLength is zeroed, because the
                // subtraction needs the old value.
                setMaxLength(getMaxLength() - atNameLength);
                atNameLength = 0;
                // Built from the pre-edit chatText, so the full formatted prefix is matched and
                // cut out; an emptied field gives an empty string.
                final String text = s.length() == 0 ? "" : chatText.replace(getContext().getString(R.string.el_live_chat_at, atName), "");
                atName = "";
                // The new text goes through IoHelper.runOnMainThread instead of being set directly
                // inside the watcher callback.
                IoHelper.runOnMainThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19236, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        setText(text);
                    }
                });
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19235, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            chatText = s.toString();
        }
    };

    public AtEmotionEditText(Context context) {
        super(context);
    }

    public AtEmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtEmotionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getAtName() {
        return atName;
    }

    public String getChatText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19227, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : chatText.replace(getContext().getString(R.string.el_live_chat_at, atName), "");
    }

    public void setAtName(String atName) {
        if (PatchProxy.proxy(new Object[]{atName}, this, changeQuickRedirect, false, 19226, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isBlank(atName)) {
            return;
        }
        // Example: with max 50 and no prefix, the name "Tom" gives atNameLength 5 and max 55.
        // Switching to "Alice" afterwards gives 55 - 5 + 7 = 57.
        int preLength = atNameLength;
        atNameLength = atName.length() + 2;
        setMaxLength(getMaxLength() - preLength + atNameLength);
        // Runs before this.atName is updated because it reads the old name to decide between
        // inserting a prefix and swapping the name.
        applyAtName(atName);
        this.atName = atName;
    }

    private void applyAtName(String atName) {
        if (PatchProxy.proxy(new Object[]{atName}, this, changeQuickRedirect, false, 19228, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no prefix shown, the formatted prefix is put in front of chatText. Otherwise every
        // occurrence of the old name in chatText is replaced, including any in the message body.
        if (StringUtils.isBlank(this.atName)) {
            setText(getContext().getString(R.string.el_live_chat_at, atName) + chatText);
        } else {
            setText(chatText.replace(this.atName, atName));
        }
    }

    @Override
    public void clearText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        atName = "";
        // The prefix allowance is removed before super.clearText(), while atNameLength still holds the
        // current length.
        setMaxLength(getMaxLength() - atNameLength);
        atNameLength = 0;
        super.clearText();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (PatchProxy.proxy(new Object[]{selStart, selEnd}, this, changeQuickRedirect, false, 19230, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        // Keeps the cursor out of the prefix: with atNameLength 5 and a text length of 8, a tap at
        // 2 moves the cursor to 5. Text no longer than the prefix is left alone.
        if (selEnd < atNameLength && getText().length() > atNameLength) {
            setSelection(atNameLength);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 19231, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A cut starting at index 0 takes the prefix with it, so the prefix state and its
        // allowance are dropped before the cut runs.
        if (id == android.R.id.cut && getSelectionStart() == 0) {
            atName = "";
            setMaxLength(getMaxLength() - atNameLength);
            atNameLength = 0;
        }
        return super.onTextContextMenuItem(id);
    }

    public TextWatcher easterEggWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19232, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only an exact match of the whole field content opens the dialog.
            if (s.toString().equals("召唤火星宝宝")) {
                new AlertDialog.Builder(getContext())
                        .setItems(new String[]{"解决下黑屏问题", "礼物有问题", "其他问题请联系火星微信客服宝宝"}, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 19233, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                // Item 0 calls AppConfig.fixBlackScreen, item 1 deletes the
                                // directory at StorageDirs.getLuaDirPath, and any other item is
                                // only tracked. The click is reported to
                                // SensorsDataAutoTrackHelper on the patched path too.
                                if (which == 0) {
                                    AppConfig.fixBlackScreen();
                                    ToastUtils.showShort("设置成功，请重新启动应用");
                                } else if (which == 1) {
                                    com.obtara.easylive.utils.FileUtils.deletePath(StorageDirs.getLuaDirPath());
                                    ToastUtils.showShort("您的动态礼物资源已经清空，请重新启动应用");
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setTitle("我来了，需要什么帮助吗?")
                        .show();
            }
        }
    };

    public TextWatcher maxLengthWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19237, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            // The start and length reduce to max and length - max, so the tail is deleted: with
            // max 20 and 23 characters, delete(20, 23) leaves 20. A max of 0 or less turns the
            // check off.
            if (getMaxLength() > 0 && s.length() > 0 && s.length() > getMaxLength()) {
                int editStart = s.length() - (s.length() - getMaxLength());
                int editEnd = s.length() - editStart;
                s.delete(editStart, editStart + editEnd);
            }
        }
    };
}
