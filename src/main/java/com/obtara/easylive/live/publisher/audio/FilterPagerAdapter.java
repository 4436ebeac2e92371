/*
 * Serves pages of filter name labels with wrap-around padding for looping. setFilterTypes builds
 * one text view per filter. It also adds a copy of the last filter before the first and a copy of
 * the first after the last, so n filters give n+2 pages. instantiateItem reuses these prebuilt
 * views instead of inflating. getItemPosition returns a view's index, or POSITION_NONE once a
 * reset has dropped the view from the list.
 */
package com.obtara.easylive.live.publisher.audio;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavio.R;
import com.tortavio.easylive.songstudio.recording.camera.preview.PreviewFilterType;
import com.obtara.easylive.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    private List<PreviewFilterType> filterTypes;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; it stays in views for reuse when the page
        // comes back.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // Views dropped by setFilterTypes are not found, and POSITION_NONE makes the pager remove
        // them after notifyDataSetChanged.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view itself is the page object, which is why isViewFromObject compares by
        // identity.
        View view = views.get(position);
        view.setVisibility(View.VISIBLE);
        container.addView(view);
        return views.get(position);
    }

    /**
     * Out-of-range indexes return null instead of throwing.
     */
    public View getView(int index){
        if (index >= 0 && index < views.size())
            return views.get(index);
        else
            return null;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public void setFilterTypes(PreviewFilterType[] filterTypes) {
        this.filterTypes = new ArrayList<>();
        this.filterTypes.addAll(Arrays.asList(filterTypes));
        // For [A, B, C] the views become C, A, B, C, A, so page 0 mirrors C and page 4 mirrors A.
        // An empty array throws ArrayIndexOutOfBoundsException on the first add.
        views.clear();
        // 首尾无限循环的Item规则
        views.add(createView(filterTypes[filterTypes.length - 1]));
        for (int i = 0; i < filterTypes.length; i++) {
            View view = createView(filterTypes[i]);
            views.add(view);
        }
        views.add(createView(filterTypes[0]));
        notifyDataSetChanged();
    }

    private View createView(PreviewFilterType filterType) {
        // Inflated with the application context and no parent, so the root's layout params from
        // the XML are not applied.
        View view = LayoutInflater.from(AppContextHolder.getAppContext()).inflate(R.layout.el_video_filter_text, null);
        TextView textView = (TextView) view.findViewById(R.id.name);
        textView.setText(filterType.getName());
        return view;
    }
}
