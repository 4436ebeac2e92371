/*
 * Builds an IndexableAdapter over five artists with a first-letter title provider and checks how
 * it maps adapter rows to list items. Each letter adds one header row before its items, and within
 * a letter items keep their input order (Coldplay before Cher).
 */
package com.obtara.easylive.ui.widget.indexlistview;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The artist list of the song screen: names sorted by their index letter get a header row per
 * letter, the index bar lists the letters, and a tapped row maps back to its artist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexableAdapterTest {

    @Test
    public void headersBeforeEachLetterAndRowsMapBackToTheirItems() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> artists = Arrays.asList("Adele", "Avicii", "Beyonce", "Coldplay", "Cher");
        ArrayAdapter<String> items = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, artists);
        IndexableAdapter<String> adapter = new IndexableAdapter<>(app, items, R.layout.el_common_section_layout,
                R.id.section_title, new IndexTitleProvider<String>() {
                    @Override
                    public String getTitle(String item) {
                        return item.substring(0, 1).toUpperCase();
                    }
                }, artists);

        // A, Adele, Avicii, B, Beyonce, C, Coldplay, Cher
        assertEquals(8, adapter.getCount());
        assertArrayEquals(new Object[]{"A", "B", "C"}, adapter.getSections());
        // Header rows are not enabled and map to -1. An item row maps back by subtracting the
        // headers above it: row 4 (Beyonce) has two, giving 2, and row 7 (Cher) has three, giving
        // 4.
        assertTrue(adapter.isSection(0));
        assertFalse(adapter.isEnabled(3));
        assertEquals(-1, adapter.getRealPosition(3));
        assertEquals(0, adapter.getRealPosition(1));
        assertEquals(2, adapter.getRealPosition(4));
        assertEquals(4, adapter.getRealPosition(7));
        // getItem on an item row returns the underlying item, not its title.
        assertEquals("Cher", adapter.getItem(7));
        // Section 2 (C) starts at row 5, and row 4 belongs to section 1 (B).
        assertEquals(5, adapter.getPositionForSection(2));
        assertEquals(1, adapter.getSectionForPosition(4));

        ViewGroup parent = new FrameLayout(app);
        // Row 5 is a header, so it is inflated from the section layout and shows its letter. Row 6
        // comes from the wrapped ArrayAdapter's simple_list_item_1 view.
        View header = adapter.getView(5, null, parent);
        assertEquals("C", ((TextView) header.findViewById(R.id.section_title)).getText().toString());
        View row = adapter.getView(6, null, parent);
        assertEquals("Coldplay", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }
}
