/*
 * Hosts one image sticker and one editable text sticker over the live room, plus a delete-area
 * layer shown while a sticker is dragged. Stickers arrive either from local info
 * (addSticker/showSticker) or from socket messages
 * (onStickerMsg/applyStickerMsg/updateStickerMsg); toyType 3 goes to the image view and any other
 * value to the text view. Changes are passed to the OnStickerViewChangeListener, which has no null
 * check, so it must be set before any sticker is shown, dragged or edited. Text editing ends on an
 * IME action, the enter or back key, a touch on this layout, or the keyboard closing, which a
 * global layout listener detects while the text sticker is shown.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.utils.ToastUtils;

/**
 * desc   : 直播间新版贴纸视图，包含图片贴纸和可编辑的文字贴纸
 */
public class ELNewStickerGlobalView extends RelativeLayout {

    /**
     * 拖动贴纸时显示的删除区域图层
     */
    protected ConstraintLayout stickerLayer;

    protected TextView deleteTipView;
    protected ImageView deleteAreaImageView;
    protected ImageView disabledAreaImageView;

    protected ELImageStickerView stickerImageView;
    private ELTextStickerEditText textStickerEditText;

    private final int defaultWidth = DensityUtils.dpToPx(150.0F);
    private final int defaultHeight = DensityUtils.dpToPx(107.0F);

    /**
     * Bottom of the visible window frame seen at the previous global layout; -1 means no layout
     * has been seen yet, so the first callback only records a baseline. It is not reset when the
     * listener is removed, so the baseline carries over to the next registration.
     */
    private int lastWindowBottom = -1;
    /**
     * Running total of how far the visible frame has shrunk from the baseline. Example: bottom
     * 2000, keyboard opens to 1200 gives 2000-1200+0 = 800; keyboard closes back to 2000 gives
     * 1200-2000+800 = 0.
     */
    private int lastKeyboardOffset = 0;
    private int keyboardOffset = 0;

    private OnStickerViewChangeListener viewChangeListener;

    /**
     * Last accepted text of at most 8 characters, written back when an edit goes over the limit.
     */
    private String lastText = "";
    /**
     * Shared by both sticker views: it is registered on the image view and on the text view in
     * initViews.
     */
    private final ELImageStickerView.OnImageStickerListener stickerListener= new ELImageStickerView.OnImageStickerListener() {

        @Override
        public void onStickerAdded(
                int stickerType, int stickerId, String text,
                float pointX, float pointY,
                int state) {
            // A drag or add has finished, so the delete layer shown by onPositionChecked is hidden
            // again.
            stickerLayer.setVisibility(GONE);

            viewChangeListener.onStickerChanged(stickerId, text, pointX, pointY, state);
            // Only stickerType 2 also ends text editing and turns off focusability.
            if (2 == stickerType) {
                hideKeyboardAndClearFocus();
            }
        }

        @Override
        public void onStickerUpdated(
                int stickerType, int stickerId, String text,
                float pointX, float pointY,
                int state) {
            stickerLayer.setVisibility(GONE);
            viewChangeListener.onStickerChanged(stickerId, text, pointX, pointY, state);
            // Only the keyboard is hidden here; focusability is left as it was, unlike
            // hideKeyboardAndClearFocus.
            KeyboardUtils.hideKeyboard(textStickerEditText);
        }

        @Override
        public void onPositionChecked(boolean inSticker) {
            // Called during a drag: the delete layer is shown, and inSticker picks the highlighted
            // delete colour over the translucent one.
            stickerLayer.setVisibility(VISIBLE);
            deleteAreaImageView.setImageDrawable(getResources()
                    .getDrawable(inSticker ? R.color.el_new_sticker_delete_area_bg
                            : R.color.el_translucent40));
        }
    };

    public ELNewStickerGlobalView(Context context) {
        this(context, null);
    }

    public ELNewStickerGlobalView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ELNewStickerGlobalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view and wires listeners; every child starts hidden until a
     * sticker is shown.
     */
    private void initViews() {
        inflate(getContext(), R.layout.el_layout_live_room_new_sticker, this);

        stickerImageView =  findViewById(R.id.el_new_sticker_image_view);
        stickerLayer = findViewById(R.id.el_new_sticker_layer_cl);
        deleteTipView = findViewById(R.id.el_new_sticker_delete_tip_tv);
        deleteAreaImageView =  findViewById(R.id.el_new_sticker_delete_area_iv);
        disabledAreaImageView = findViewById(R.id.el_new_sticker_disabled_area_iv);
        textStickerEditText =  findViewById(R.id.el_new_sticker_text_view);

        stickerImageView.setOnImageStickerListener(stickerListener);
        textStickerEditText.addTextChangedListener(textWatcher);

        //回车键和返回键监听
        textStickerEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return handleKeyAction(keyCode, event);
            }
        });

        //软键盘右下角动作键监听
        textStickerEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /**
             * @param actionId 事件id
             * @param event 事件
             * @return true表示已处理该动作
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return handleEditorAction(actionId, event);
            }
        });

        textStickerEditText.setOnTextStickerListener(stickerListener);

        textStickerEditText.setOnStickerEdtLayoutListener(new OnStickerLayoutListener() {
            @Override
            public void onLayoutChanged(int left, int top, int right, int bottom) {
                // The edit text reports its own position and it is applied as left and top
                // margins, so its placement depends on margins; right and bottom are ignored. The
                // cast needs the edit text's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) textStickerEditText
                        .getLayoutParams();
                layoutParams.setMargins(left, top, 0, 0);
                textStickerEditText.setLayoutParams(layoutParams);
            }
        });

        stickerImageView.setVisibility(GONE);
        textStickerEditText.setVisibility(GONE);
        stickerLayer.setVisibility(GONE);
    }

    /**
     * Done, search, send and go all commit the current text with state 1; any other action returns
     * false and keeps default handling.
     */
    private boolean handleEditorAction(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO) {
            hideKeyboardAndClearFocus();
            viewChangeListener.onStickerChanged(textStickerEditText.getStickerId(),
                    textStickerEditText.getText() == null ? "" : textStickerEditText.getText().toString(),
                    textStickerEditText.getPointX(), textStickerEditText.getPointY(),
                    1);
            return true;
        }
        return false;
    }

    /**
     * The key event's action is not checked, so a press and its release each pass here; returning
     * true consumes the key.
     */
    private boolean handleKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboardAndClearFocus();
            viewChangeListener.onStickerChanged(textStickerEditText.getStickerId(),
                    textStickerEditText.getText() == null ? "" : textStickerEditText.getText().toString(),
                    textStickerEditText.getPointX(), textStickerEditText.getPointY(),
                    1);

            return true;
        }
        return false;
    }

    /**
     * Turning focusability off is also the flag that onTouchEvent and the layout listener test to
     * tell whether editing is still active; showSticker turns it back on.
     */
    private void hideKeyboardAndClearFocus() {
        KeyboardUtils.hideKeyboard(textStickerEditText);
        textStickerEditText.setFocusable(false);
        textStickerEditText.setFocusableInTouchMode(false);
        textStickerEditText.clearFocus();
        textStickerEditText.setHint("");
    }

    public void addSticker(ELNewStickerInfo stickerInfo) {
        showSticker(stickerInfo);
    }

    public void onStickerMsg(ELNewStickerMsg stickerMsg) {
        applyStickerMsg(stickerMsg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaching this layout while the text sticker is visible and editable commits the
        // text and ends editing; the event is still passed on to super.
        if (textStickerEditText.getVisibility() == View.VISIBLE  &&
                textStickerEditText.isFocusable() &&
                textStickerEditText.isFocusableInTouchMode()) {
            viewChangeListener.onStickerChanged(textStickerEditText.getStickerId(),
                    textStickerEditText.getText() == null ? "" : textStickerEditText.getText().toString(),
                    textStickerEditText.getPointX(), textStickerEditText.getPointY(),
                    1);
            hideKeyboardAndClearFocus();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Removing the layout listener stops keyboard changes from ending edits once both stickers are
     * hidden.
     */
    public void hideStickers() {
        stickerImageView.setVisibility(GONE);
        stickerImageView.showEmptySticker(null);
        textStickerEditText.setVisibility(GONE);
        textStickerEditText.showBlankSticker(null);
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    public void showSticker(ELNewStickerInfo info) {
        // toyType 3 is handled by the image view, everything else by the text view.
        if (3 == info.toyType) {
            //如果没有设置坐标则使用默认坐标
            if (stickerImageView.getPointY() == 0) {
                info.pointX = 0.5f;
                info.pointY = 0.5f;
            } else {
                info.pointX = stickerImageView.getPointX();
                info.pointY = stickerImageView.getPointY();
            }
            //设置图片贴纸View
            stickerImageView.setVisibility(VISIBLE);
            stickerImageView.showInfoSticker(info);
        } else {
            //如果没有设置坐标则使用默认坐标
            if (textStickerEditText.getPointY() == 0) {
                info.pointX = 0.5f;
                info.pointY = 0.5f;
            } else {
                info.pointX = textStickerEditText.getPointX();
                info.pointY = textStickerEditText.getPointY();
            }
            //设置可编辑的文字View
            textStickerEditText.setVisibility(VISIBLE);
            // Making the edit text focusable marks editing as active for onTouchEvent and the
            // layout listener.
            textStickerEditText.setFocusable(true);
            textStickerEditText.setFocusableInTouchMode(true);
            textStickerEditText.clearFocus();
            textStickerEditText.setHint(R.string.el_new_sticker_edt_hint);
            textStickerEditText.bindInfo(info);

            // Removing before adding keeps the listener registered only once when a sticker is
            // shown repeatedly.
            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        // The info passed in has been changed above, so the listener gets the final position, with
        // state 1.
        viewChangeListener.onStickerChanged(info.id, info.content, info.pointX, info.pointY,
                1);
    }

    /**
     * Unlike showSticker, this does not change focusability or hint and does not notify the
     * listener.
     */
    public void applyStickerMsg(ELNewStickerMsg stickerMsg) {
        if (3 == stickerMsg.toyType) {
            stickerImageView.setVisibility(VISIBLE);
            stickerImageView.showMsgSticker(stickerMsg);
        } else {
            textStickerEditText.setVisibility(VISIBLE);
            textStickerEditText.bindMsg(stickerMsg);
            getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void setOnViewChangeListener(
            OnStickerViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    /**
     * The hint is shown only while stickers can be moved.
     */
    public void setStickersMovable(boolean movable) {
        stickerImageView.setCanMove(movable);
        textStickerEditText.setCanMove(movable);
        textStickerEditText.setHint(movable ? getResources()
                .getText(R.string.el_new_sticker_edt_hint) : "");
    }

    public void updateStickerMsg(ELNewStickerMsg stickerMsg) {
        // isAdd 1 shows the sticker; any other value hides it and clears its view with the
        // message.
        if (stickerMsg.isAdd == 1) {
            applyStickerMsg(stickerMsg);
        } else {
            if (3 == stickerMsg.toyType) {
                stickerImageView.setVisibility(GONE);
                stickerImageView.showEmptySticker(stickerMsg);
            } else {
                textStickerEditText.setVisibility(GONE);
                textStickerEditText.showBlankSticker(stickerMsg);
                getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    public void commitText() {
        textStickerEditText.restoreText();
    }

    /**
     * State 1 is the value this class sends when it commits; other states come from the sticker
     * views through stickerListener.
     */
    public interface OnStickerViewChangeListener {

        void onStickerChanged(
                int stickerId, String text,
                float pointX, float pointY,
                int state);
    }

    /**
     * Implemented in initViews to position the edit text by margins.
     */
    public interface OnStickerLayoutListener {

        void onLayoutChanged(int l, int t, int r, int b);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Limit is 8 characters: typing a 9th shows a toast and writes back the previous
                // text. That setText runs this method again with 8 characters or fewer, which just
                // stores lastText again; the cursor is moved to the end.
                if (s.toString().length() > 8) {
                    ToastUtils.showShortResId(R.string.el_new_sticker_exceed_max_length);
                    textStickerEditText.setText(lastText);
                    textStickerEditText.setSelection(lastText.length());
                } else {
                    lastText = s.toString();
                }
            }
        }
    };

    /**
     * Compares the visible window bottom across layouts to find when the soft keyboard opens or
     * closes.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);

            int windowBottom = rect.bottom;
            // Skipped on the first layout and when the bottom has not moved.
            if (lastWindowBottom != -1 && lastWindowBottom != windowBottom) {
                keyboardOffset = lastWindowBottom - windowBottom + lastKeyboardOffset;

                // 软键盘收起时结束文字编辑
                if (keyboardOffset == 0 && textStickerEditText.isFocusable()
                        && textStickerEditText.isFocusableInTouchMode()) {
                    hideKeyboardAndClearFocus();
                    viewChangeListener
                            .onStickerChanged(textStickerEditText.getStickerId(),
                                    textStickerEditText.getText() == null ? ""
                                            : textStickerEditText.getText().toString(),
                                    textStickerEditText.getPointX(), textStickerEditText.getPointY(),
                                    1);

                }
            }
            // Stored every call, so the next layout is measured against this one.
            lastWindowBottom = windowBottom;
            lastKeyboardOffset = keyboardOffset;
        }
    };
}
