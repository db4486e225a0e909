/*
 * Robolectric tests that run the app against the local yixinsys Server, with login user 1001 and a
 * location that geocodes to 上海市. Each test drives the home screen, the friend tabs or the chat
 * service. It then polls with idleUntil until the UI shows the expected rows, which come from the
 * server's data.json and change with it.
 */
package com.yx.weichat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.location.*;
import android.support.v4.app.ListFragment;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.google.gson.*;
import com.yx.weichat.bean.User;
import com.yx.weichat.bean.message.NewFriendMessage;
import com.yx.weichat.ui.MainActivity;
import com.yx.weichat.ui.department.DepartmentFragment;
import com.yx.weichat.ui.find.MyFriendActivity;
import com.yx.weichat.ui.tool.MyWebViewActivity;
import com.yx.weichat.xmpp.CoreService;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.jivesoftware.smack.*;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import yixinsys.Server;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Created fresh for each test. Its data JSON can be edited during a test to change what later
     * requests return.
     */
    private Server server;
    /**
     * Set by startFriends and read by assertTab.
     */
    private ActivityController<MyFriendActivity> friends;

    @Before
    public void setUp() throws Exception {
        // Listens on the port named by the http.proxyPort system property, which must be set, or
        // unboxing the null Integer throws.
        server = new Server(Integer.getInteger("http.proxyPort"));
        MyApplication app = MyApplication.getInstance();
        // Gson parses leniently by default, so the unquoted JSON gives userId "1001", password
        // "pw" and no nickname.
        app.mLoginUser = new Gson().fromJson("{userId:1001,password:pw}", User.class);
        // Any last-known fix will do, because the shadowed geocoder below answers the same address
        // whatever the coordinates.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("network", new Location(""));
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海市");
        // Reaches the helper's private Geocoder by reflection so that its shadow can return this
        // address. The field name must match BdLocationHelper.
        shadowOf((Geocoder) ReflectionHelpers.getField(app.getBdLocationHelper(), "mGeocoder"))
                .setFromLocation(List.of(address));
    }

    @After
    public void tearDown() {
        // Frees the port for the next test.
        server.stop();
    }

    /**
     * Polls up to 500 times, 20 ms apart, which is about 10 seconds. Each round runs the queued
     * main-looper tasks so that Volley callbacks get delivered, and the test fails if the
     * condition still doesn't hold.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Joins each item's toString followed by a space and compares the result with rows. For
     * example, three departments give "骨科 皮肤科 口腔科 " with a trailing space, and a null adapter
     * matches only "".
     */
    private static boolean shows(Adapter adapter, String rows) {
        String shown = "";
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            shown += adapter.getItem(i) + " ";
        }
        return shown.equals(rows);
    }

    /**
     * Creates the chat service and makes a bind to CoreService from the application return that
     * service's binder, so the activity built next reaches this instance.
     */
    private CoreService startFriends() {
        CoreService service = Robolectric.setupService(CoreService.class);
        shadowOf(MyApplication.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(service, CoreService.class), service.onBind(null));
        friends = Robolectric.buildActivity(MyFriendActivity.class).setup();
        return service;
    }

    /**
     * Checks the radio button for a tab, then waits until a fragment with that tag exists and its
     * list shows exactly the given users.
     */
    private void assertTab(int id, String tag, String users) throws InterruptedException {
        ((RadioGroup) friends.get().findViewById(R.id.radio_group_chat)).check(id);
        idleUntil(() -> friends.get().getSupportFragmentManager().findFragmentByTag(tag) != null && shows(
                ((ListFragment) friends.get().getSupportFragmentManager().findFragmentByTag(tag)).getListAdapter(), users));
    }

    @Test
    public void homeShowsTheCitysDepartmentsOpensTheirPagesReloadsAndReportsToAnalytics() throws Exception {
        // The first screen should list the departments recommended for the geocoded city and name
        // 心内科 as the first followed department.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        ListView recommended = home.findViewById(R.id.lvRecommendDepartment);
        idleUntil(() -> shows(recommended.getAdapter(), "骨科 皮肤科 口腔科 "));
        assertEquals("心内科", ((TextView) home.findViewById(R.id.firstDepartmentName)).getText().toString());
        home.findViewById(R.id.firstDepartment).performClick();
        // Clicking the first followed department starts an intent whose "url" extra points to
        // orgId 11.
        assertEquals("http://203.0.113.10:9999/new/#!/home?orgId=11&orgType=2",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // Clicking recommended row 1 yields a URL for orgId 22, which the web activity then loads
        // into its WebView.
        recommended.performItemClick(null, 1, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ViewGroup web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("http://203.0.113.10:9999/new/#!/home?orgId=22&orgType=2",
                shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());

        // Removes user 1001 from every department's fans, so nothing is followed any more and the
        // recommended list includes 心内科.
        for (JsonElement department : server.data.getAsJsonArray("departments")) {
            department.getAsJsonObject().getAsJsonArray("fans").remove(new JsonPrimitive("1001"));
        }
        ((DepartmentFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content)).updateList();
        // After the reload, the empty followed list shows txtNoData.
        idleUntil(() -> shows(recommended.getAdapter(), "心内科 儿科 骨科 "));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoData).getVisibility());
        // With the server stopped, recreate must log onPageEnd DepartmentFragment as the second
        // analytics call, and the followed section stays hidden without data.
        server.stop();
        controller.recreate();
        assertEquals("onPageEnd DepartmentFragment", ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
        assertEquals(View.GONE, controller.get().findViewById(R.id.followedContainer).getVisibility());
    }

    @Test
    public void tabsSwitchListsAreFoundAgainAfterRecreateAndReloadOnBroadcast() throws Exception {
        startFriends();
        // The attention tab lists the users who have 1001 among their fans.
        assertTab(R.id.single_rb, "attention", "赵六 ");
        friends.recreate();
        // Recreating the activity logs onPause of MyFriendActivity as the second analytics call.
        assertEquals("onPause MyFriendActivity", ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
        assertTab(R.id.double_rb, "friend", "李四 ");
        // Switching tabs detaches the other fragment instead of removing it, so it can still be
        // found by tag.
        assertTrue(friends.get().getSupportFragmentManager().findFragmentByTag("attention").isDetached());
        JsonArray users = server.data.getAsJsonArray("users");
        // Adds 1001 to the second user's friends and the first user's fans, so both users now
        // appear in both lists.
        users.get(1).getAsJsonObject().getAsJsonArray("friends").add("1001");
        users.get(0).getAsJsonObject().getAsJsonArray("fans").add("1001");
        // The update broadcast must make both lists reload with the changed data.
        friends.get().sendBroadcast(new Intent("com.yx.weichat.action.cardcast.update_ui"));
        assertTab(R.id.double_rb, "friend", "李四 赵六 ");
        assertTab(R.id.double_rb, "attention", "李四 赵六 ");
    }

    @Test
    public void chatServiceSendsNewFriendMessageAndLeavesRoom() throws Exception {
        CoreService service = startFriends();
        // Waits for the background login to set the connection.
        idleUntil(() -> ReflectionHelpers.getField(service, "mConnection") != null);
        XMPPConnection connection = ReflectionHelpers.getField(service, "mConnection");
        // The message goes to 1001, the logged-in user, so a collector on the same connection
        // receives it.
        StanzaCollector received = connection.createStanzaCollector(MessageTypeFilter.CHAT);
        NewFriendMessage message = new Gson().fromJson("{type:500,content:hi}", NewFriendMessage.class);
        friends.get().sendNewFriendMessage("1001", message);
        // The received body must equal the Gson JSON of the message.
        assertEquals(new Gson().toJson(message), received.<Message>nextResult(10000).getBody());

        MultiUserChat room = MultiUserChatManager.getInstanceFor(connection)
                .getMultiUserChat(JidCreate.entityBareFrom("room1@muc.weichat"));
        // Joins the room as 1001 so that exitMucChat has a room to leave.
        room.join(Resourcepart.from("1001"));
        friends.get().exitMucChat("room1");
        assertFalse(room.isJoined());
    }
}
