/*
 * A bound service that logs the current user in to the XMPP server on a background thread. It then
 * sends one-to-one JSON chat messages and leaves group rooms over that connection. Clients bind,
 * take the service from CoreServiceBinder and call its methods. Those calls reach the server only
 * after login has finished and mConnection is set.
 */
package com.yx.weichat.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.yx.weichat.MyApplication;
import com.yx.weichat.bean.User;
import com.yx.weichat.bean.message.NewFriendMessage;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;

import java.net.InetAddress;

public class CoreService extends Service {
    /** 群聊服务：muc.域名；服务器地址：设置 xmpp.host */
    private static final String XMPP_DOMAIN = "weichat";
    /**
     * Set only after connect and login both succeed, and stays null if either fails. Being
     * volatile, the value written by the login thread is visible to the threads that call the
     * methods below.
     */
    private volatile XMPPTCPConnection mConnection;

    /**
     * A local binder that gives bound clients direct access to this service instance.
     */
    public class CoreServiceBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    /**
     * An explicit intent built on the application context, for starting or binding this service
     * from anywhere.
     */
    public static Intent getIntent() {
        return new Intent(MyApplication.getInstance(), CoreService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and every binder returns this same service.
        return new CoreServiceBinder();
    }

    @Override
    public void onCreate() {
        // Read on the main thread before the worker starts, so mLoginUser must be set by the time
        // the service is created.
        User user = MyApplication.getInstance().mLoginUser;
        // Connecting runs off the main thread because Android rejects network I/O there.
        new Thread(() -> {
            try {
                // The host comes from the xmpp.host system property, with a fixed default. The
                // domain stays XMPP_DOMAIN whatever host is used, and the credentials are the
                // user's id and password.
                XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setHostAddress(InetAddress.getByName(System.getProperty("xmpp.host", "203.0.113.10")))
                        .setXmppDomain(XMPP_DOMAIN).setUsernameAndPassword(user.getUserId(), user.getPassword())
                        .setSecurityMode(SecurityMode.disabled).build());
                // Login needs the connection to be open first. A failure in either step is only
                // logged and leaves mConnection null.
                connection.connect().login();
                mConnection = connection;
            } catch (Exception e) {
                Log.e("CoreService", "login", e);
            }
        }).start();
    }

    /**
     * Sends the message, serialised to JSON, as a chat body to toUserId@weichat.
     */
    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        try {
            // Any exception is logged and swallowed, so the caller gets no sign that sending
            // failed.
            ChatManager.getInstanceFor(mConnection).chatWith(JidCreate.entityBareFrom(toUserId + "@" + XMPP_DOMAIN))
                    .send(new Gson().toJson(message));
        } catch (Exception e) {
            Log.e("CoreService", "send", e);
        }
    }

    public void exitMucChat(String roomId) {
        try {
            // Failures here are also only logged.
            MultiUserChatManager.getInstanceFor(mConnection)
                    .getMultiUserChat(JidCreate.entityBareFrom(roomId + "@muc." + XMPP_DOMAIN)).leave();
        } catch (Exception e) {
            Log.e("CoreService", "leave", e);
        }
    }
}
