// Stand-in for the support library's ActionBarActivity, which no registry here serves:
// MainActivity uses only Activity's own members, so it is a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
