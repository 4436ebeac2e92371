/*
 * Shows the task list of a joined fan club and reports taps on a task's button. setFanClubInfo
 * stores the whole fan-club object and refreshes; getItemCount and onBindViewHolder read the task
 * list through it on every call. Each holder remembers the id and zero-based gift tab of the task
 * it last bound. onCreateViewHolder gives each holder a listener that forwards those two values to
 * whichever TaskClickListener is set at tap time. Only tasks with status 0 attach a click listener
 * to the button.
 */
package com.obtara.easylive.live.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.ELFanClubInfo;
import com.obtara.easylive.model.ELFanClubTaskListInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

public class ELFanClubTaskAdapter extends RecyclerView.Adapter<ELFanClubTaskAdapter.TaskViewHolder> {

    private ELFanClubInfo fanClubInfo;
    private TaskClickListener taskClickListener;

    @Override
    public void onBindViewHolder(@NonNull ELFanClubTaskAdapter.TaskViewHolder holder, int position) {
        // No null checks are needed here, because positions are only bound below getItemCount.
        // getItemCount is 0 unless the info, its joined info and a non-empty task list are all
        // present.
        holder.bind(fanClubInfo.getJoinedInfo().getTaskList().get(position));
    }

    @NonNull
    @Override
    public ELFanClubTaskAdapter.TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                  int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.el_fan_club_task_item, parent, false);
        TaskViewHolder taskViewHolder = new TaskViewHolder(view);
        // taskClickListener is read when the button is tapped, not when the holder is created. A
        // listener set after holders exist still receives clicks, and while it is null, clicks are
        // dropped.
        taskViewHolder.setClickListener(new TaskViewHolder.ButtonClickListener() {
            @Override
            public void onButtonClick(int taskId, int tabPosition) {
                if (taskClickListener != null) {
                    taskClickListener.onTaskClick(taskId, tabPosition);
                }
            }
        });
        return taskViewHolder;
    }

    public void setFanClubInfo(ELFanClubInfo fanClubInfo) {
        this.fanClubInfo = fanClubInfo;
        notifyDataSetChanged();
    }

    public void setTaskClickListener(TaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

    @Override
    public int getItemCount() {
        if (ValidateUtils.isNotNull(fanClubInfo)
                && ValidateUtils.isNotNull(fanClubInfo.getJoinedInfo())
                && ValidateUtils.isNotEmptyList(fanClubInfo.getJoinedInfo().getTaskList())) {
            return fanClubInfo.getJoinedInfo().getTaskList().size();
        }
        return 0;
    }

    /**
     * Receives the tapped task's id and the zero-based gift tab index computed in
     * TaskViewHolder.bind.
     */
    public interface TaskClickListener {
        void onTaskClick(int taskId, int tabPosition);
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;
        private final TextView nameText;
        private final TextView descText;
        private final TextView buttonText;
        /**
         * These hold the values of the last bound task. Before any bind they are 0 and -1.
         */
        private int taskId = 0;
        private int tabPosition = -1;

        private ButtonClickListener clickListener;

        public TaskViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.el_fan_club_task_item_image_iv);
            nameText = itemView.findViewById(R.id.el_fan_club_task_item_name_tv);
            descText = itemView.findViewById(R.id.el_fan_club_task_item_desc_tv);
            buttonText = itemView.findViewById(R.id.el_fan_club_task_item_btn_tv);
        }

        private void bind(ELFanClubTaskListInfo taskListInfo) {
            taskId = taskListInfo.getId();
            // Converts giftTabPosition to a zero-based index. For example, 3 gives 2, while 0 or a
            // negative value drops below 0 and is clamped to the first tab.
            tabPosition = taskListInfo.getGiftTabPosition() - 1;
            if (tabPosition < 0) {
                tabPosition = 0; // 出错时跳转第一页
            }
            ELImageManager.loadCircleImageWithSuffix(imageView.getContext(), imageView,
                    taskListInfo.getImage(), "_200_200.jpg");
            nameText.setText(taskListInfo.getName());
            descText.setText(taskListInfo.getDesc());
            buttonText.setText(taskListInfo.getButtonText());
            // Status 0 gets white text on the locked background and 1 gets gray text on the
            // unlocked background. Status 2 gets red text on that background with alpha 0, so no
            // background shows.
            if (taskListInfo.getStatus() == 0) {
                buttonText.setTextColor(buttonText.getContext().getResources()
                        .getColor(R.color.el_white));
                buttonText.setBackground(ContextCompat.getDrawable(buttonText.getContext(),
                        R.drawable.el_fan_club_task_item_btn_locked_bg));
            } else if (taskListInfo.getStatus() == 1) {
                buttonText.setTextColor(buttonText.getContext().getResources()
                        .getColor(R.color.el_base_txt_gray5));
                buttonText.setBackground(ContextCompat.getDrawable(buttonText.getContext(),
                        R.drawable.el_fan_club_task_item_btn_unlocked_bg));
            } else if (taskListInfo.getStatus() == 2){
                buttonText.setTextColor(buttonText.getContext().getResources()
                        .getColor(R.color.el_base_red_text_color));
                Drawable background = ContextCompat.getDrawable(buttonText.getContext(),
                        R.drawable.el_fan_club_task_item_btn_unlocked_bg);
                if (background != null) {
                    background.setAlpha(0);
                }
                buttonText.setBackground(background);
            }
            // Passing null for the other statuses replaces a listener that a recycled holder may
            // still carry from an earlier status-0 task.
            buttonText.setOnClickListener(taskListInfo.getStatus() == 0 ? this : null);
        }

        public void setClickListener(ButtonClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The id check lets only the button trigger the callback. The Sensors Data analytics
            // call after it records every click passed in.
            if (v.getId() == R.id.el_fan_club_task_item_btn_tv) {
                if (clickListener != null) {
                    clickListener.onButtonClick(taskId, tabPosition);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public interface ButtonClickListener {
            void onButtonClick(int taskId, int tabPosition);
        }
    }
}
