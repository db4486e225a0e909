/*
 * Gson-filled department bean; toString returns departsysname, so ArrayAdapter rows display the
 * name.
 */
package com.yx.weichat.bean;

public class Department {
    private String departsysid;
    private String departsysname;

    public String getDepartsysid() {
        return departsysid;
    }

    public String getDepartsysname() {
        return departsysname;
    }

    @Override
    public String toString() {
        return departsysname;
    }
}
