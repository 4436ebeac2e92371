/*
 * Shows a horizontal row of gift recipients plus an optional host entry, lets the user toggle each
 * one, and reports which are selected. setData binds the host and the target list, then
 * refreshButtons decides whether everything is selected and shows either the empty text or the
 * select-all/cancel button. Selection is stored on the MCUser objects: an item click flips one
 * flag, while applySelection writes the shared allSelected flag to every entry.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.adapter.GiftTargetAdapter;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.SerializationUtil;

import java.util.ArrayList;

public class AudioPartySelectSendGiftView  extends RelativeLayout {
    private Context context;

    private TextView emptyView;
    private TextView totalView;
    private ELCommonHeadView hostHeadView;
    private TextView hostNameView;
    private RelativeLayout hostLayout;
    private RecyclerView targetListView;

    private GiftTargetAdapter targetAdapter;

    MCUser host;
    private boolean noTargets;
    /**
     * Set in refreshButtons from isAllSelected. It picks the total button's label and is the value
     * applySelection writes to every entry.
     */
    boolean allSelected = false;
    /**
     * Reused by getSelectedUsers, so a list returned earlier is cleared and refilled by the next
     * call.
     */
    private ArrayList<MCUser> selectedUsers = new ArrayList<>();
    private ArrayList<MCUser> targetUsers = new ArrayList<>();

    public AudioPartySelectSendGiftView(Context context) {
        super(context);
    }

    public AudioPartySelectSendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.el_audio_party_gift_target_view_layout, this);
        totalView = findViewById(R.id.audio_party_gift_target_total);
        totalView.setOnClickListener(clickListener);

        hostHeadView = findViewById(R.id.audio_party_target_host_icon);
        hostNameView = findViewById(R.id.audio_party_target_host_name);
        targetListView = findViewById(R.id.audio_party_gift_target_list);
        hostLayout = findViewById(R.id.audio_party_target_host_rl);
        emptyView = findViewById(R.id.audio_party_gift_target_empty);
        hostLayout.setOnClickListener(clickListener);

        initTargetList();
        refreshButtons();
    }

    private void initTargetList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        targetListView.setLayoutManager(layoutManager);

        targetAdapter = new GiftTargetAdapter(context);
        targetListView.setAdapter(targetAdapter);
        // Positions index into targetUsers, the list last passed to the adapter.
        targetAdapter.setOnItemClickListener(position -> {
            MCUser target = targetUsers.get(position);
            target.setSelected(!target.isSelected());
            // Recomputes allSelected so the total button switches to its cancel text once the last
            // entry is ticked; notifyDataSetChanged then redraws the rows.
            refreshButtons();
            targetAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Returns true only when every present entry is selected, and records in noTargets whether
     * there is nothing to select. Example: a selected host with targets [selected, unselected]
     * gives false; a host with no targets gives just the host's flag, since targetsSelected stays
     * true.
     */
    private boolean isAllSelected() {
        boolean hostSelected = true;
        boolean targetsSelected = true;

        if(ListUtils.isEmpty(host)&&(ListUtils.isEmpty(targetUsers)||targetUsers.size()<1)){
            noTargets = true;
            return false;
        }

        if(ListUtils.isNotEmpty(host)){
            if(!host.isSelected()){
                hostSelected = false;
            }
        }
        if(ListUtils.isNotEmpty(targetUsers) && targetUsers.size()>0){
            for (MCUser targetUser : targetUsers) {
                if(!targetUser.isSelected()){
                    targetsSelected = false;
                    break;
                }
            }
        }
        noTargets = false;
        return hostSelected&&targetsSelected;
    }

    /**
     * Does not call refreshButtons, so the button label is not recomputed after these writes.
     */
    final void applySelection() {
        if(ListUtils.isNotEmpty(host)){
            host.setSelected(allSelected);
            bindHost(host);
        }
        if(ListUtils.isNotEmpty(targetUsers)){
            for (MCUser target : targetUsers) {
                target.setSelected(allSelected);
            }
            targetAdapter.setData(targetUsers);
        }
    }


    public void setData(MCUser host,ArrayList<MCUser> targets){
        bindHost(host);
        bindTargets(targets);
        refreshButtons();
    }


    /**
     * A selected host gets a red ring and a red name background; otherwise the ring is transparent
     * and the background gray.
     */
    void bindHost(MCUser host){
        this.host = host;
        if(ListUtils.isEmpty(host)){
            hostLayout.setVisibility(GONE);
            return;
        }
        hostLayout.setVisibility(VISIBLE);
        hostHeadView.setHeadPhotoWithColorRing(host.headphoto,host.isSelected() ? R.color.el_base_red_text_color:R.color.el_transparent,"_100_100.jpg");
        hostNameView.setTextColor(context.getResources().getColor(host.isSelected()? R.color.el_white : R.color.el_base_txt_white4));
        hostNameView.setBackground(context.getResources().getDrawable(host.isSelected() ? R.drawable.el_corner_2_red:R.drawable.el_corner_2_gray));
    }

    private void bindTargets(ArrayList<MCUser> targets){
        // toggles and getSelectedUsers work on the elements of the list deepCopyList returns.
        targetUsers = (ArrayList<MCUser>) SerializationUtil.deepCopyList(targets);
        targetAdapter.setData(targetUsers);
    }


    /**
     * Targets are added first in list order and the host last; e.g. with the host and the second
     * target selected the result is [target2, host].
     */
    public ArrayList<MCUser> getSelectedUsers(){
        selectedUsers.clear();
        if(ListUtils.isNotEmpty(targetUsers)){
            for (MCUser targetUser : targetUsers) {
                if(targetUser.isSelected()){
                    selectedUsers.add(targetUser);
                }
            }
        }
        if(ListUtils.isNotEmpty(host)&&host.isSelected()){
            selectedUsers.add(host);
        }
        return selectedUsers;
    }


    final void refreshButtons() {
        allSelected = isAllSelected();
        // noTargets was set by the isAllSelected call on the line above, so that call must come
        // first.
        if(noTargets){
            emptyView.setVisibility(VISIBLE);
            totalView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            totalView.setVisibility(VISIBLE);
            totalView.setText(context.getResources().getString(allSelected?R.string.el_audio_party_select_btn_select_cancel:R.string.el_audio_party_select_btn_select_all));
        }
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews registers it.
     */
    private View.OnClickListener clickListener = new GiftTargetClickListener(this);
}
