/*
 * Shows a bottom-anchored dialog where the anchor's fans club name is edited and saved.
 * newInstance stores a SessionInfo in the arguments. onCreateView then reads it, sizes the window,
 * inflates the layout, fills the field and wires the listeners. A text watcher shows the save
 * button only for a non-empty name that differs from the stored one, and a save click sends the
 * name to the server. On success the new name is written back into sessionInfo, the dialog closes
 * and the optional FansNickSaveListener is told.
 */
package com.obtara.easylive.live.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * Description: 粉丝团昵称编辑弹窗
 */

public class AnchorFansClubNameEditDialog extends ELBaseDialogFragment {
    private ImageView backIcon;
    private TextView saveText;
    private EditText nameEdit;
    private ImageView clearIcon;
    private View rootView;
    /**
     * Read from the arguments in loadArguments. The prefill, the watcher and the save check all
     * compare against its fans nick, so it must be set before bindViews.
     */
    private SessionInfo sessionInfo;

    /**
     * Optional. It stays null unless setSaveListener is called, and it is only notified after a
     * successful rename.
     */
    private FansNickSaveListener saveListener;

    private void loadArguments() {
        // Assumes the fragment was built with newInstance; without arguments, getArguments()
        // returns null and this line throws.
        sessionInfo = (SessionInfo) getArguments().getSerializable("session_info");
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        // With no window, the early return also skips the translucent background, outside-touch
        // cancel and back key handler.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.x = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, pinned to the bottom edge, with a fixed height of 286dp converted to pixels.
        layoutParams.height = DensityUtils.dpToPx(286.0F);
        window.setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_translucent40));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back dismisses the dialog and consumes the key; other keys fall through to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void bindViews(View view) {
        backIcon = (ImageView) view.findViewById(R.id.el_clubfans_edit_back_iv);
        saveText = (TextView) view.findViewById(R.id.el_clubfans_save_tv);
        nameEdit = (EditText) view.findViewById(R.id.el_clubfans_edit_et);
        clearIcon = (ImageView) view.findViewById(R.id.el_clubfans_edit_clear_iv);
        String nickName;
        // If no fans nick is saved yet, the field is prefilled from the anchor's nickname through
        // StringUtils.truncateString with 3 and false.
        if (TextUtils.isEmpty(sessionInfo.getmFansNick())) {
            nickName = StringUtils.truncateString(sessionInfo.getAnchorinfo().nickName, 3, false);
        } else {
            nickName = sessionInfo.getmFansNick();
        }
        // This runs before setupListeners, so this setText does not reach the watcher; save and
        // clear keep their layout visibility until the first edit.
        nameEdit.setText(nickName);
    }

    private void submitNickName(final String nickName) {
        // A name rejected by StringUtils.isValidName gets a toast and sends no request.
        if (!StringUtils.isValidName(nickName)) {
            ToastUtils.showShortMessage(ResourceHelper.getString(R.string.el_content_toast));
            return;
        }
        // The request is bound to this dialog through LifecycleTransformers; failures are shown by
        // ResponseObserver, since its error toast is enabled.
        ApiManager.getInstance().getHistoryApi().fans_club_rename(sessionInfo.getAnchorid(), nickName)
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The name is stored before onSaved fires, so the watcher and the save
                        // check now treat it as the unchanged name.
                        sessionInfo.setmFansNick(nickName);
                        ToastUtils.showShortMessage(ResourceHelper.getString(R.string.el_save_success));
                        AnchorFansClubNameEditDialog.this.dismiss();
                        if (saveListener != null) {
                            saveListener.onSaved();
                        }
                    }
                }.setShowErrorToast(true));
    }

    public static AnchorFansClubNameEditDialog newInstance(SessionInfo sessionInfo) {
        Bundle args = new Bundle();
        args.putSerializable("session_info", sessionInfo);
        AnchorFansClubNameEditDialog fragment = new AnchorFansClubNameEditDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupListeners() {
        // 清空按钮
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field goes through the watcher, which then hides both the clear
                // icon and the save button.
                nameEdit.setText("");
            }
        });
        // 关闭按钮
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //控制显示规则
                if (editable.toString().equals(sessionInfo.getmFansNick())){
                    saveText.setVisibility(View.GONE);
                }else {
                    saveText.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                }
                clearIcon.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        //保存按钮
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ELActionNodeReport.reportClick("查看粉丝团页_编辑粉丝团名称", "保存");
                // The click is reported even when nothing is sent; an unchanged name skips the
                // request.
                if (!nameEdit.getText().toString().equals(sessionInfo.getmFansNick())){
                    submitNickName(nameEdit.getText().toString());
                }
            }
        });

    }

    public void setSaveListener(FansNickSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setupWindow needs the dialog, bindViews needs sessionInfo, and
        // setupListeners needs the bound views.
        loadArguments();
        setupWindow();
        rootView = inflater.inflate(R.layout.el_anchor_clubfans_name_edit, container, false);
        bindViews(rootView);
        setupListeners();
        return rootView;
    }

    public interface FansNickSaveListener {
        void onSaved();
    }
}
