// Stand-in for Crosswalk's XWalkView, which no registry here serves:
// the framework's WebView does the work (clearCache, pauseTimers and resumeTimers are its own).
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Crosswalk's XWalkView extends FrameLayout, not WebView.
 */
public class XWalkView extends WebView {
    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url, String content) {
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "utf-8", null);
        }
    }

    public void onHide() {
        onPause();
    }

    public void onShow() {
        onResume();
    }

    public void onDestroy() {
        destroy();
    }
}
