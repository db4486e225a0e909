/*
 * Reuses the one-line list adapter for FollowedOrg rows, each displayed through its toString,
 * which returns the org name.
 */
package com.yx.weichat.adapter;

import android.content.Context;

import com.yx.weichat.bean.FollowedOrg;

import java.util.List;

public class FollowedOrgItemAdapter extends RecommendOrgItemAdapter<FollowedOrg> {
    public FollowedOrgItemAdapter(List<FollowedOrg> orgs, Context context) {
        super(orgs, context);
    }
}
