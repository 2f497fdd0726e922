// Stand-in for the support library's android.support.v7.app.AppCompatActivity, handing on to
// android.app.Activity and its android.app.FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
