/*
 * Holds process-wide state. onCreate publishes this Application as a static singleton and builds
 * the Volley request queue, the location helper and the global ImageLoader, which other classes
 * then reach through getInstance(). mLoginUser is assigned from outside and read by the friend
 * lists and the chat service, so it must be set before they run.
 */
package com.yx.weichat;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yx.weichat.bean.User;
import com.yx.weichat.util.BdLocationHelper;

public class MyApplication extends Application {
    /**
     * Null until onCreate runs, then fixed for the life of the process.
     */
    private static MyApplication INSTANCE;
    /**
     * Shared display options that draw images with their corners rounded by a radius of 10.
     */
    public static DisplayImageOptions mAvatarRoundImageOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(10)).build();
    public User mLoginUser;
    public RequestQueue mRequestQueue;
    private BdLocationHelper mBdLocationHelper;

    public static MyApplication getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        mRequestQueue = Volley.newRequestQueue(this);
        mBdLocationHelper = new BdLocationHelper(this);
        // The global ImageLoader must be initialised once before any display call, here with its
        // default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public BdLocationHelper getBdLocationHelper() {
        return mBdLocationHelper;
    }
}
