/*
 * Fields without accessors, serialised as they are by Gson into the body of a chat message.
 */
package com.yx.weichat.bean.message;

public class NewFriendMessage {
    private String fromUserId;
    private String toUserId;
    private int type;
    private String content;
}
