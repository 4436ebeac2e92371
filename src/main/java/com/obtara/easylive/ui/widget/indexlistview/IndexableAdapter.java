/*
 * Flattens a titled item list into header and item rows once, in the constructor, and answers
 * every adapter and SectionIndexer query from that table. Four parallel lists hold the table:
 * rowItems and rowSections per row, sections and sectionRows per section. Item rows are drawn by
 * the wrapped adapter at the item's index, while header rows are inflated here and given the
 * section title. No method rebuilds the table, so a changed item list needs a new adapter.
 */
package com.obtara.easylive.ui.widget.indexlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an item adapter and puts a section header row before each run of items that share a
 * title. The items are expected in title order; the titles become the sections an
 * {@link IndexableListView} shows on its index bar.
 */
public class IndexableAdapter<T> extends BaseAdapter implements SectionIndexer {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    private final ListAdapter itemAdapter;
    private final int sectionLayoutId;
    private final int sectionTitleId;

    /** Per row: the item index, or -1 for a section header. */
    private final List<Integer> rowItems = new ArrayList<>();
    /** Per row: the index of its section. */
    private final List<Integer> rowSections = new ArrayList<>();
    /**
     * Titles in first-seen order; sectionRows holds, at the same index, the row of that section's
     * header.
     */
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionRows = new ArrayList<>();

    public IndexableAdapter(Context context, ListAdapter itemAdapter, int sectionLayoutId, int sectionTitleId,
                            IndexTitleProvider<T> titleProvider, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.itemAdapter = itemAdapter;
        this.sectionLayoutId = sectionLayoutId;
        this.sectionTitleId = sectionTitleId;
        // A null list leaves every table empty: getCount is 0 and the indexer methods return 0.
        if (items == null) {
            return;
        }
        String current = null;
        for (int i = 0; i < items.size(); i++) {
            String title = titleProvider.getTitle(items.get(i));
            if (title == null) {
                title = "#";
            }
            // A header is added whenever the title differs from the previous item's, so a title
            // that comes back after another title opens a second section with the same name.
            // Example: titles A, A, B give rowItems [-1, 0, 1, -1, 2], rowSections [0, 0, 0, 1,
            // 1], sections [A, B] and sectionRows [0, 3].
            if (!title.equals(current)) {
                current = title;
                sections.add(title);
                // Read before the header is appended, so it is the header's own row.
                sectionRows.add(rowItems.size());
                rowItems.add(-1);
                rowSections.add(sections.size() - 1);
            }
            rowItems.add(i);
            rowSections.add(sections.size() - 1);
        }
    }

    /**
     * @return the index in the item list of the row at position, or -1 for a section header
     */
    public int getRealPosition(int position) {
        // Out-of-range rows read as headers, so isSection is true for them.
        if (position < 0 || position >= rowItems.size()) {
            return -1;
        }
        return rowItems.get(position);
    }

    public boolean isSection(int position) {
        return getRealPosition(position) < 0;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        int real = getRealPosition(position);
        // Item rows go to the wrapped adapter by item index, so its positions must match the list
        // given to the constructor.
        return real < 0 ? sections.get(rowSections.get(position)) : itemAdapter.getItem(real);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView pass getView only a recycled view of the same kind, so a
        // header's convertView can be reused as it is.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSection(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSection(position)) {
            View view = convertView != null ? convertView : inflater.inflate(sectionLayoutId, parent, false);
            View title = view.findViewById(sectionTitleId);
            if (title instanceof TextView) {
                ((TextView) title).setText(sections.get(rowSections.get(position)));
            }
            return view;
        }
        return itemAdapter.getView(getRealPosition(position), convertView, parent);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sections.isEmpty()) {
            return 0;
        }
        // Clamped, e.g. index 5 with two sections gives the header row of section 1.
        sectionIndex = Math.max(0, Math.min(sections.size() - 1, sectionIndex));
        return sectionRows.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (rowSections.isEmpty()) {
            return 0;
        }
        position = Math.max(0, Math.min(rowSections.size() - 1, position));
        return rowSections.get(position);
    }
}
