/*
 * Checks how MainActivity sets up its view under Robolectric: cache clearing and cookie
 * acceptance, the hub URL built from installed sibling launcher apps, the offline toast and
 * bundled page, remote debugging tied to the debuggable flag, and lifecycle calls reaching the
 * view. Tests set device state through Start's helpers before starting the activity, then read
 * what the view's shadow recorded.
 */
package org.evdeto.freeslotunicorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Builds a fresh activity through create, start and resume, and returns its view's shadow,
     * whose recorded calls and last loaded URL the assertions read.
     */
    private static ShadowWebView startedWebView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        XWalkView webView = activity.findViewById(R.id.xwalkWebView);
        return shadowOf(webView);
    }

    /**
     * Both offline tests share this check. It also opens the same asset and checks that its text
     * carries the toast's message, so the page and the toast must say the same thing.
     */
    private static void assertOfflinePageShown() throws Exception {
        ShadowWebView webView = startedWebView();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/1.html", webView.getLastLoadedUrl());
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("1.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Network Not Available"));
        }
    }

    @Test
    public void startClearsCacheAndAcceptsCookies() {
        assertTrue(startedWebView().wasClearCacheCalled());
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void onlineLoadsHubWithInstalledAppsInCodeOrder() {
        // Gryphon is installed first, yet the expected query lists sparta first and the activity's
        // own name leads, so the order comes from MainActivity rather than from install order.
        Start.installLauncherApp("org.evdeto.freeslotgryphon");
        Start.installLauncherApp("org.evdeto.freeslotsparta");
        assertEquals("https://slots-hub.example/gambles/unicorn.php?freeslotunicorn&freeslotsparta&freeslotgryphon&",
                startedWebView().getLastLoadedUrl());
    }

    @Test
    public void offlineShowsToastAndLoadsOfflinePage() throws Exception {
        Start.setActiveNetwork(null);
        assertOfflinePageShown();
    }

    @Test
    public void networkNotConnectedIsOfflineToo() throws Exception {
        // This Wi-Fi network is available but disconnected, and the test expects an active network
        // that is not connected to count as offline.
        Start.setActiveNetwork(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertOfflinePageShown();
    }

    @Implements(WebView.class)
    public static class ShadowDebuggingWebView extends ShadowWebView {
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = ShadowDebuggingWebView.class)
    public void remoteDebuggingOnlyInDebuggableBuilds() {
        startedWebView();
        assertEquals(false, ShadowDebuggingWebView.debugging);
        // The flag is set only after the first start, so that start sees the default
        // non-debuggable flags while the second activity reads the changed ones.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        startedWebView();
        assertEquals(true, ShadowDebuggingWebView.debugging);
    }

    @Test
    public void lifecycleReachesWebView() {
        // The controller stops short of resume so the first assertion can see that the view has
        // not been resumed yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        XWalkView webView = controller.get().findViewById(R.id.xwalkWebView);
        assertFalse(shadowOf(webView).wasOnResumeCalled());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
