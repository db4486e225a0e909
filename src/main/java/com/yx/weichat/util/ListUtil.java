/*
 * Sets a ListView's height to the total height of all its rows plus dividers, so every row is laid
 * out at once.
 */
package com.yx.weichat.util;

import android.view.View;
import android.widget.ListView;

public class ListUtil {
    public static void setListViewHeight(ListView listView) {
        int height = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Builds each row fresh with no recycled view, so the cost grows with the row count.
            View item = listView.getAdapter().getView(i, null, listView);
            // Measure specs of 0 are UNSPECIFIED, which lets each row take its natural size.
            item.measure(0, 0);
            // Adds one divider per row. For example, 3 rows of 48 px with 1 px dividers give 147.
            height += item.getMeasuredHeight() + listView.getDividerHeight();
        }
        listView.getLayoutParams().height = height;
        listView.requestLayout();
    }
}
