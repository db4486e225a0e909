/*
 * Hosts two switchable fragment tabs, friends and attention, and gives them access to the XMPP
 * core service. onCreate recovers fragment references after re-creation, wires the radio group
 * that swaps fragments through changeFragment, registers a receiver that refreshes both fragments
 * on a card update broadcast, and binds CoreService. The service reference arrives asynchronously
 * through mServiceConnection, so exitMucChat and sendNewFriendMessage do nothing until it is
 * connected. onDestroy removes the receiver registration and the binding.
 */
package com.yx.weichat.ui.find;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.yx.weichat.R;
import com.yx.weichat.bean.message.NewFriendMessage;
import com.yx.weichat.broadcast.CardcastUiUpdateUtil;
import com.yx.weichat.ui.base.BaseActivity;
import com.yx.weichat.ui.cardcast.AttentionFragment;
import com.yx.weichat.ui.cardcast.FriendFragment;
import com.yx.weichat.xmpp.CoreService;

public class MyFriendActivity extends BaseActivity {
    private static final String TAG_FRIEND = "friend";
    private static final String TAG_ATTENTION = "attention";

    /**
     * Fragment currently attached in find_content_chat; changeFragment detaches it before showing
     * another.
     */
    private Fragment mLastFragment;
    private FriendFragment mFriendFragment;
    private AttentionFragment mAttentionFragment;
    private RadioGroup mRadioGroup;
    private CoreService mXmppService;
    /**
     * Result of bindService; unbindService is only called when this is true.
     */
    private boolean mBind;

    /**
     * Sets mXmppService when the bound service connects and clears it when the service
     * disconnects, so callers check it for null.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mXmppService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            CoreService.CoreServiceBinder binder = (CoreService.CoreServiceBinder) service;
            mXmppService = binder.getService();
        }
    };

    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the card update action refreshes the lists, and fragments not yet created are
            // skipped.
            if (intent.getAction().equals("com.yx.weichat.action.cardcast.update_ui")) {
                if (mFriendFragment != null) {
                    mFriendFragment.update();
                }
                if (mAttentionFragment != null) {
                    mAttentionFragment.update();
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener mRadioGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each tab's fragment is created on first selection and then reused, so switching back
            // keeps the same instance.
            switch (checkedId) {
                case R.id.double_rb:
                    if (mFriendFragment == null) {
                        mFriendFragment = new FriendFragment();
                    }
                    changeFragment(mFriendFragment, TAG_FRIEND);
                    break;
                case R.id.single_rb:
                    if (mAttentionFragment == null) {
                        mAttentionFragment = new AttentionFragment();
                    }
                    changeFragment(mAttentionFragment, TAG_ATTENTION);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat);
        getSupportActionBar().hide();
        getSupportActionBar().setTitle(R.string.myfriend);
        // After re-creation the fragment manager already holds the fragments, so their references
        // are recovered by tag instead of making new instances.
        if (savedInstanceState != null)
            restoreState(savedInstanceState);
        initView(savedInstanceState);

        registerReceiver(mUpdateReceiver, CardcastUiUpdateUtil.getUpdateActionFilter());
        // 绑定xmpp
        mBind = bindService(CoreService.getIntent(), mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        // mLastFragment becomes whatever fragment occupies the container, so the next switch
        // detaches the right one.
        mLastFragment = getSupportFragmentManager().findFragmentById(R.id.find_content_chat);
        mFriendFragment = (FriendFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRIEND);
        mAttentionFragment = (AttentionFragment) getSupportFragmentManager().findFragmentByTag(TAG_ATTENTION);
    }

    private void initView(Bundle savedInstanceState) {
        mRadioGroup = findViewById(R.id.radio_group_chat);
        mRadioGroup.setOnCheckedChangeListener(mRadioGroupChangeListener);
        // On a fresh start the friend tab is checked, which fires the listener and shows the
        // friend fragment. After re-creation the restored checked state is left alone.
        if (savedInstanceState == null)
            mRadioGroup.check(R.id.double_rb);
        findViewById(R.id.actionbarTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void exitMucChat(String roomId) {
        if (mXmppService != null)
            mXmppService.exitMucChat(roomId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
        if (mBind)
            unbindService(mServiceConnection);
    }

    /**
     * The message is dropped without notice when the service is unbound or not yet connected.
     */
    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        if (mBind && mXmppService != null)
            mXmppService.sendNewFriendMessage(toUserId, message);

    }

    /**
     * 切换碎片布局
     *
     * @param addFragment 要添加的碎片
     * @param tag 碎片的标签
     */
    private void changeFragment(Fragment addFragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Selecting the tab that is already shown does nothing.
        if (mLastFragment != addFragment) {
            if (mLastFragment != null && mLastFragment != addFragment)
                fragmentTransaction.detach(mLastFragment);
            if (addFragment != null) {
                // A fragment is added with its tag the first time and only re-attached on later
                // switches, so the manager never holds two copies and restoreState can find it by
                // tag.
                if (!addFragment.isAdded())
                    fragmentTransaction.add(R.id.find_content_chat, addFragment, tag);
                if (addFragment.isDetached()) {
                    fragmentTransaction.attach(addFragment);
                }
                mLastFragment = addFragment;
                // commitAllowingStateLoss lets a switch run even after the activity state has been
                // saved, but then that switch is not kept in the saved state.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

}
