/*
 * Holds a position with its distance from a centre and picks the entry with the smallest distance.
 */
package com.rennedor.config;

import java.util.List;

/**
 * Finds the list item nearest to the centre of a horizontal list.
 */
public class CenterItemUtils {

    public static class CenterViewItem {
        public int position;
        public int differ;

        public CenterViewItem(int position, int differ) {
            this.position = position;
            this.differ = differ;
        }
    }

    // 偏移量最小的一项
    public static CenterViewItem getMinDifferItem(List<CenterViewItem> items) {
        CenterViewItem minItem = null;
        for (CenterViewItem item : items) {
            // Strict less-than keeps the first of equal distances; an empty list returns null.
            if (minItem == null || item.differ < minItem.differ) {
                minItem = item;
            }
        }
        return minItem;
    }
}
