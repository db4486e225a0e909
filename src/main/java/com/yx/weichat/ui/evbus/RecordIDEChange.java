/*
 * Immutable holder carrying one message string, set once at construction.
 */
package com.yx.weichat.ui.evbus;

public class RecordIDEChange {
    private String msg;

    public RecordIDEChange(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
