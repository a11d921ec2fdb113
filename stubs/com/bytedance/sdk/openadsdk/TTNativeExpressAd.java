// Stand-in for the Pangle ad SDK: a template (express) banner ad (never served by the stand-in).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}
