/*
 * A list fragment that POSTs the logged-in user's id to a URL and shows the returned users by
 * nickname. Subclasses change only the URL.
 */
package com.yx.weichat.ui.cardcast;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.yx.weichat.MyApplication;
import com.yx.weichat.bean.User;
import com.yx.weichat.ui.base.BaseActivity;
import com.yx.weichat.volley.StringJsonObjectRequest;

import java.util.Collections;

public class FriendFragment extends ListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads once the host activity exists, because update casts it to BaseActivity.
        update();
    }

    /**
     * Can be called again to reload, and each reply replaces the adapter. The userid form field
     * comes from mLoginUser, which must already be set.
     */
    public void update() {
        ((BaseActivity) getActivity()).addDefaultRequest(new StringJsonObjectRequest<User[]>(getUrl(), null, result -> {
            // Volley delivers the reply on the main thread, possibly after the fragment has
            // detached. Without this check the adapter would get a null context.
            if (getActivity() != null) {
                setListAdapter(new ArrayAdapter<User>(getActivity(), android.R.layout.simple_list_item_1, result.getData()));
            }
        }, User[].class, Collections.singletonMap("userid", MyApplication.getInstance().mLoginUser.getUserId())));
    }

    /**
     * Friend-list endpoint; AttentionFragment overrides it.
     */
    protected String getUrl() {
        return "http://203.0.113.10:9999/yixinsys/friends/getFriendList.action";
    }
}
