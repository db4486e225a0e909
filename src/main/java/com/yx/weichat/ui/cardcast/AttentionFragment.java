/*
 * The same list as FriendFragment, loaded from the attention-list endpoint instead.
 */
package com.yx.weichat.ui.cardcast;

public class AttentionFragment extends FriendFragment {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10:9999/yixinsys/friends/getAttentionList.action";
    }
}
