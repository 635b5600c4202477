/*
 * Runs MainActivity once and prints what it showed instead of asserting: the latest toast, if any,
 * and the URL the view last loaded. The two static helpers shape device state through Robolectric
 * shadows and are shared with MainActivityTest; they only take effect when called before the
 * activity is built.
 */
package org.evdeto.freeslotunicorn;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: MainActivity run in its host, Robolectric, with the device's part done here.
 * -Dsiblings=a,b marks those packages as installed launcher apps; -Doffline=true takes the network away.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Registers a component named packageName.MainActivity with a MAIN/LAUNCHER filter, which
     * makes the package show up to package manager queries for launcher activities.
     */
    static void installLauncherApp(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * Passing null leaves no active network at all.
     */
    static void setActiveNetwork(NetworkInfo network) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    @Test
    public void start() throws Exception {
        // An unset property gives one empty entry, and a,,b gives an empty middle one; both are
        // skipped.
        for (String packageName : System.getProperty("siblings", "").split(",")) {
            if (!packageName.isEmpty()) {
                installLauncherApp(packageName);
            }
        }
        // This is true only when the property reads true, ignoring case; any other value leaves
        // the network as it is.
        if (Boolean.getBoolean("offline")) {
            setActiveNetwork(null);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        WebView webView = activity.findViewById(R.id.xwalkWebView);
        System.out.println("URL: " + shadowOf(webView).getLastLoadedUrl());
    }
}
