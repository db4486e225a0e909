/*
 * Matches a JSON object whose "datalist" array holds followed organisations; null when the field
 * is missing.
 */
package com.yx.weichat.bean;

import java.util.List;

public class FollowedOrgList {
    private List<FollowedOrg> datalist;

    public List<FollowedOrg> getDatalist() {
        return datalist;
    }
}
