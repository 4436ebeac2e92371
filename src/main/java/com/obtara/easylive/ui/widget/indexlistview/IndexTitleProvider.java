package com.obtara.easylive.ui.widget.indexlistview;

/**
 * Gives the section title an item of an {@link IndexableAdapter} is listed under.
 */
public interface IndexTitleProvider<T> {

    String getTitle(T item);
}
