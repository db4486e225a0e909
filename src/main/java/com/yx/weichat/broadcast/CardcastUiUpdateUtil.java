/*
 * Builds an IntentFilter for the update_ui action, so a receiver registered with it gets that
 * broadcast.
 */
package com.yx.weichat.broadcast;

import android.content.IntentFilter;

public class CardcastUiUpdateUtil {
    public static IntentFilter getUpdateActionFilter() {
        return new IntentFilter("com.yx.weichat.action.cardcast.update_ui");
    }
}
