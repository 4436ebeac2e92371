/*
 * Inflates a fan-club rights layout into this ConstraintLayout and sets up a vertical list backed
 * by ELFanClubRightAdapter. The list only gets data through setData, which hands the rights info
 * to the adapter. A tap on the return image comes back to this view's own onClick, which forwards
 * it to the RightsClickListener, if one has been set.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.adapter.ELFanClubRightAdapter;
import com.obtara.easylive.model.ELFanClubRightsInfo;
import com.obtara.easylive.utils.EmptyUtils;

/**
 * 粉丝团特权View
 */

public class ELFanClubRightsView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Stays null until setOnClickListener(RightsClickListener) is called; until then, back taps
     * are dropped.
     */
    private RightsClickListener listener;
    private ELFanClubRightAdapter adapter;

    public ELFanClubRightsView(Context context) {
        super(context);
        initView();
    }

    public ELFanClubRightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELFanClubRightsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View view = ViewGroup.inflate(getContext(), R.layout.el_view_fan_club_rights, this);
        // With a non-null root, inflate returns the root itself, so this 26dp top padding is
        // applied to this view rather than to the inflated children.
        view.setPadding(0, DensityUtils.dpToPx(26.0F), 0, 0);

        ImageView returnIv = findViewById(R.id.el_fan_club_rights_return_iv);
        returnIv.setOnClickListener(this);

        RecyclerView recycleView = findViewById(R.id.el_fan_club_rights_recycle_view);
        // The default orientation of LinearLayoutManager is vertical, so rights are listed top to
        // bottom.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(manager);

        adapter = new ELFanClubRightAdapter();
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.el_fan_club_rights_return_iv) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    }

    public void setData(ELFanClubRightsInfo rightsInfo) {
        // The adapter is created in initView, so this guard only makes setData return silently if
        // it is missing.
        if (EmptyUtils.isNull(adapter)) {
            return;
        }
        adapter.setRights(rightsInfo);
    }

    /**
     * This is an overload, not an override: a View.OnClickListener passed here still goes to the
     * superclass method and never reaches onBackClick.
     */
    public void setOnClickListener(RightsClickListener listener) {
        this.listener = listener;
    }

    public interface RightsClickListener {
        void onBackClick();
    }
}
