/* Stand-in for appcompat's ActionBarActivity (an AAR that needs Gradle): on the platform action bar. */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
