/*
 * Gson-filled bean for a followed organisation with id, name and picture; toString returns the
 * name for list rows.
 */
package com.yx.weichat.bean;

public class FollowedOrg {
    private String orgid;
    private String orgname;
    private String picture;

    public String getOrgid() {
        return orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public String toString() {
        return orgname;
    }
}
