/*
 * Matches a JSON object whose "datalist" array holds departments; stays null if that field is
 * absent.
 */
package com.yx.weichat.bean;

import java.util.List;

public class DepartmentList {
    private List<Department> datalist;

    public List<Department> getDatalist() {
        return datalist;
    }
}
