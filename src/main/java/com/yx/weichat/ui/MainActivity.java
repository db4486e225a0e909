/*
 * Home screen that places DepartmentFragment directly in the content area.
 */
package com.yx.weichat.ui;

import android.os.Bundle;

import com.yx.weichat.ui.base.BaseActivity;
import com.yx.weichat.ui.department.DepartmentFragment;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DepartmentFragment()).commit();
        }
    }
}
