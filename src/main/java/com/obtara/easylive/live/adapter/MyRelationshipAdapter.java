/*
 * Lists the current user's relationship tasks from a RelationshipInfo, one row per entry in its
 * task list. Each row shows rank, task name, rate, award gift count and icon, plus optional
 * content text. The adapter plugs into RefreshAdapter by reporting the data count and by creating
 * and binding data rows. The position given to bindTask passes through getRealPosition first.
 * setRelationshipInfo swaps the model and redraws every row.
 */
package com.obtara.easylive.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.RelationshipInfo;
import com.obtara.easylive.model.RelationshipTaskInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

/**
 * @ClassName: MyRelationshipAdapter
 * @Description: 我的关系任务
 */
public class MyRelationshipAdapter extends RefreshAdapter {

    /**
     * Null until setRelationshipInfo. After that the task list is read straight from it on each
     * count and bind.
     */
    private RelationshipInfo relationshipInfo = null;

    public MyRelationshipAdapter(Context activity) {
        super(activity);
    }

    @Override
    public int getDataCount() {
        // Zero when the info, its task list holder or the list itself is missing or empty, so no
        // rows are created before data arrives.
        return relationshipInfo != null && !ValidateUtils.isNull(relationshipInfo.getMyrelationshiptasklist())
                && !ValidateUtils.isEmptyList(relationshipInfo.getMyrelationshiptasklist().getList()) ?
                relationshipInfo.getMyrelationshiptasklist().getList().size() : 0;
    }


    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((RelationshipTaskViewHolder) viewHolder).bindTask(getRealPosition(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        // Only view type 2 gets a task row; any other type returns null from here.
        switch (viewType) {
            case 2: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.el_item_relationship_task, null);
                return new RelationshipTaskViewHolder(itemView);
            }
        }
        return null;
    }

    /**
     * 设置关系信息
     */
    public void setRelationshipInfo(RelationshipInfo relationshipInfo) {
        this.relationshipInfo = relationshipInfo;
        notifyDataSetChanged();
    }

    class RelationshipTaskViewHolder extends RecyclerView.ViewHolder {
        private final TextView rankTv;
        private final TextView giftCountTv;
        private final ImageView giftIconIv;
        private final TextView nameTv;
        private final TextView rateTv;
        private final TextView scoreTv;

        public RelationshipTaskViewHolder(View itemView) {
            super(itemView);
            rankTv = itemView.findViewById(R.id.relationship_task_rank_tv);
            giftCountTv = itemView.findViewById(R.id.relationship_task_giftcount_tv);
            giftIconIv = itemView.findViewById(R.id.relationship_task_gift_iv);
            nameTv = itemView.findViewById(R.id.relationship_task_name_tv);
            rateTv = itemView.findViewById(R.id.relationship_task_rate_tv);
            scoreTv = itemView.findViewById(R.id.relationship_task_score_tv);
        }

        public void bindTask(int position) {
            // Re-checks the same chain as getDataCount, plus the index. A bind after the data
            // shrank therefore leaves the row untouched instead of reading past the list.
            if (relationshipInfo != null && !ValidateUtils.isNull(relationshipInfo.getMyrelationshiptasklist())
                    && !ValidateUtils.isEmptyList(relationshipInfo.getMyrelationshiptasklist().getList())
                    && relationshipInfo.getMyrelationshiptasklist().getList().size() > position) {
                RelationshipTaskInfo relationshipTaskInfo = relationshipInfo.getMyrelationshiptasklist().getList().get(position);
                //排名从1开始，position从0开始
                rankTv.setText(String.valueOf(position + 1));
                giftCountTv.setText(relationshipTaskInfo.getAwardgiftcnt());
                nameTv.setText(relationshipTaskInfo.getTaskname());
                rateTv.setText(relationshipTaskInfo.getTaskrate());
                // The content line and the gift icon hide when their text is blank, so rows
                // without them collapse.
                scoreTv.setVisibility(StringUtils.isBlank(relationshipTaskInfo.getContent()) ? View.GONE : View.VISIBLE);
                scoreTv.setText(relationshipTaskInfo.getContent());
                //礼物图标
                giftIconIv.setVisibility(StringUtils.isBlank(relationshipTaskInfo.getAwardgiftimg()) ? View.GONE : View.VISIBLE);
                // Runs on every bind, including when the icon was just hidden for a blank URL.
                ELImageManager.loadJpgImageWithPlaceholder(context, giftIconIv, relationshipTaskInfo.getAwardgiftimg(), R.color.el_transparent);
            }
        }
    }
}
