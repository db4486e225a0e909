/*
 * A plain ArrayAdapter on the platform's simple_list_item_1 layout, so each row shows its
 * element's toString; the type parameter lets it hold any bean.
 */
package com.yx.weichat.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class RecommendOrgItemAdapter<T> extends ArrayAdapter<T> {
    public RecommendOrgItemAdapter(List<T> orgs, Context context) {
        super(context, android.R.layout.simple_list_item_1, orgs);
    }
}
