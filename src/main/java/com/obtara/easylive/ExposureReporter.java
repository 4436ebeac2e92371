/*
 * Turns a visible range of list positions into one exposure event for each eligible item. It
 * clamps the last position to the adapter's item count and asks VisibleRangeCalculator which
 * positions to report. For each position it reads the session root from one of two known adapter
 * types. For each solo-type root, it builds a property map and sends it through
 * ElLiveFeedSensorEvent.report with op 1. Any other adapter type leaves root null, so it produces
 * no events.
 */
package com.obtara.easylive;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.helper.exposure.VisibleRangeCalculator;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.pages.main.adapters.CommonLivingGirdViewAdapter;
import com.obtara.easylive.pages.main.adapters.HomePageHotAdapter;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.HashMap;

/**
 * 曝光数据上报器
 */
public class ExposureReporter {
    private RecyclerView.Adapter adapter;
    private VisibleRangeCalculator rangeCalculator = new VisibleRangeCalculator();

    public void reportExposure(int firstVisibleItem, int lastVisibleItem, boolean canReportFirst, String pageName, String blockName) {
        if (ValidateUtils.isNull(adapter))
            return;

        // Example: with 10 items and lastVisibleItem 12, the last position becomes 9; an empty
        // adapter makes it -1.
        if (lastVisibleItem >= adapter.getItemCount()) {
            lastVisibleItem = adapter.getItemCount() - 1;
        }

        // The calculator also receives canReportFirst; a null result means there is nothing to
        // report this time.
        Pair<Integer, Integer> pair = rangeCalculator.calculateRange(firstVisibleItem, lastVisibleItem, canReportFirst);
        if (pair == null)
            return;

        for (int index = pair.first; index <= pair.second; index++) {
            // Indices past the item count are skipped, since the returned range is not checked
            // against the count here.
            if (adapter.getItemCount() <= index) {
                continue;
            }
            ELMainSessionInfoRoot root = null;
            if (adapter instanceof HomePageHotAdapter) {
                root = ((HomePageHotAdapter) adapter).getSessionRoot(index);
            } else if (adapter instanceof CommonLivingGirdViewAdapter) {
                root = ((CommonLivingGirdViewAdapter) adapter).getSessionRootAt(index);
            }
            // Only solo-type roots are reported; null roots and other types are skipped.
            if (ValidateUtils.isNull(root) || !root.isSoloType()) {
                continue;
            }
            // The first session in the root's list supplies the anchor, the base point and the
            // live type.
            SessionInfo sessionInfo = root.getList().get(0);
            HashMap prop = MapUtils.singletonMap("base_point", sessionInfo.getBasePoint());
            // 正常卡片
            prop.put("cardtype", "normal");
            prop.put("livetype", sessionInfo.getLiveTypeName());
            if (adapter instanceof HomePageHotAdapter) {
                // The line value comes from the adapter for this index, and the operation code 1
                // is used for every exposure sent here.
                ElLiveFeedSensorEvent.report(sessionInfo.getAnchorid(), ((HomePageHotAdapter) adapter).getLine(index), 1, pageName, blockName, prop);
            } else if (adapter instanceof CommonLivingGirdViewAdapter) {
                ElLiveFeedSensorEvent.report(sessionInfo.getAnchorid(), ((CommonLivingGirdViewAdapter) adapter).getLineAt(index), 1, pageName, blockName, prop);
            }
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
