package tp.qooeiryz.phone.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import tp.qooeiryz.phone.base.BaseActivity;

/**
 * Screens with ads: banners, and a video ad in front of a tapped action. Whatever happens to the
 * video ad (ads off, too soon, no fill, closed), the close callback runs so the action goes on.
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * When the last video ad was closed, and the least time (ms) before the next one.
     * onlyOneVideo lets the first video ad after launch through without that wait.
     */
    public static long lastWatchVideo;
    public static boolean onlyOneVideo = true;
    public static int AdDelay = 60 * 1000;

    protected void showVideoAd() {
        showVideoAd(this::adCloseCallBack);
    }

    protected void adCloseCallBack() {
    }

    void showVideoAd(Runnable onClose) {
        if (AdConfig.adDisable || !TTAdSdk.isInitSuccess()
                || (!onlyOneVideo && System.currentTimeMillis() - lastWatchVideo < AdDelay)) {
            onClose.run();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getVideoCodeId()).build();
        TTAdManagerHolder.get().createAdNative(this).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onClose.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        lastWatchVideo = System.currentTimeMillis();
                        onlyOneVideo = false;
                        onClose.run();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showFullScreenVideoAd(AdActivity.this);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * One banner in each container; a container is hidden while ads are off or none fills.
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup banner1, ViewGroup banner2) {
        loadBanner(banner1);
        loadBanner(banner2);
    }

    private void loadBanner(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        if (AdConfig.adDisable || !TTAdSdk.isInitSuccess()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).setAdCount(1)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(this), 0).build();
        TTAdManagerHolder.get().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || isFinishing()) {
                    return;
                }
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
                container.setVisibility(View.VISIBLE);
                ads.get(0).render();
            }
        });
    }
}
