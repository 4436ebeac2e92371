/*
 * Shows a header followed by rows of up to three category names; tapping a name opens
 * StarListActivity for that name. Each entry of categories is one row, given as a list of names.
 * View type 0 makes the header holder and type 2 makes a row holder, while other types go to the
 * base adapter. Binding skips the header position and maps the other adapter positions to rows
 * through getDataPosition.
 */
package com.obtara.easylive.live.song.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.song.activitys.StarListActivity;
import com.obtara.easylive.live.view.refresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends LoadMoreAdapter {

    /**
     * One inner list per row; only its first three names are shown.
     */
    List<List<String>> categories = new ArrayList<List<String>>();

    public CategoryAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // 0: header row, 2: category item row
        if (viewType == 0) {
            // Inflated without a parent, so the root layout parameters in the XML are not applied.
            View view = LayoutInflater.from(activity).inflate(R.layout.el_activity_star_song_header, null);
            return new HeaderHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.el_activity_star_song_item, null);
            return new CategoryItemHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has no data to bind.
        if (isHeaderPosition(position)) {
            return;
        }

        ((CategoryItemHolder) holder).bindCategories(categories.get(getDataPosition(position)));
    }

    @Override
    public int getDataCount() {
        // Counts rows, not names: seven names split as 3, 3 and 1 give 3.
        return categories == null ? 0 : categories.size();
    }

    public void setCategories(List<List<String>> categories) {
        // A null list is ignored and the rows already shown stay in place.
        if (categories == null) {
            return;
        }
        this.categories.clear();
        // Copied into the adapter's own list, so later changes to the caller's list are not seen
        // until the next call.
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout[] categoryLayouts = new RelativeLayout[3];
        List<String> categories;

        public CategoryItemHolder(View itemView) {
            super(itemView);
            this.categoryLayouts[0] = (RelativeLayout) itemView.findViewById(R.id.category1_parent);
            this.categoryLayouts[1] = (RelativeLayout) itemView.findViewById(R.id.category2_parent);
            this.categoryLayouts[2] = (RelativeLayout) itemView.findViewById(R.id.category3_parent);

            for (int i = 0; i < categoryLayouts.length; i++) {
                // All three slots share one listener, and onClick tells them apart by view id.
                categoryLayouts[i].setOnClickListener(this);
            }
        }

        private void bindCategories(List<String> categories) {
            // A slot with no name in the row is cleared and hidden, so it cannot be tapped.
            int[] textIds = {R.id.content_text1, R.id.content_text2, R.id.content_text3};

            this.categories = categories;
            for (int i = 0; i < categoryLayouts.length; i++) {
                boolean hasName = categories != null && i < categories.size();
                // INVISIBLE keeps the empty slot's space, so a short row stays aligned. For
                // example, ["a","b"] shows the first two slots and leaves a gap for the third.
                this.categoryLayouts[i].setVisibility(hasName ? View.VISIBLE : View.INVISIBLE);
                ((TextView) this.categoryLayouts[i].findViewById(textIds[i])).setText(hasName ? categories.get(i) : null);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            String category = null;
            // The slot's id selects the name at the same index in the row bound last.
            switch (v.getId()){
                case R.id.category1_parent:
                    category = categories.get(0);
                    break;
                case R.id.category2_parent:
                    category = categories.get(1);
                    break;
                case R.id.category3_parent:
                    category = categories.get(2);
                    break;
            }
            // The analytics click is recorded after the new screen is started.
            StarListActivity.start(activity, 1, category, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        /**
         * The three header rows are looked up once, when the holder is created.
         */
        LinearLayout[] rowLayouts = new LinearLayout[3];

        public HeaderHolder(View itemView) {
            super(itemView);
            this.rowLayouts[0] = (LinearLayout) itemView.findViewById(R.id.row1);
            this.rowLayouts[1] = (LinearLayout) itemView.findViewById(R.id.row2);
            this.rowLayouts[2] = (LinearLayout) itemView.findViewById(R.id.row3);
        }
    }
}
