/*
 * Inflates the layout that a subclass names, then calls the subclass's two-argument onCreateView
 * and tells it whether this instance had built a view before.
 */
package com.yx.weichat.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class EasyFragment extends Fragment {
    private View mRootView;

    protected abstract int inflateLayoutId();

    protected abstract void onCreateView(Bundle savedInstanceState, boolean isViewReCreated);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False on the first call and true whenever this fragment instance inflated a view
        // earlier, for example when it comes back after its view was destroyed.
        boolean isViewReCreated = mRootView != null;
        // A fresh view replaces the old one every time, so subclasses must bind their widgets
        // again.
        mRootView = inflater.inflate(inflateLayoutId(), container, false);
        onCreateView(savedInstanceState, isViewReCreated);
        return mRootView;
    }

    /**
     * Searches only inside this fragment's root view; mRootView is null until onCreateView has
     * run.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
