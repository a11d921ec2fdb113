/*
 * Runs the launch screen: it fetches the remote ad configuration, writes the results into static
 * AdConfig and AdActivity fields, then after a 500 ms delay either shows a TTAdSdk splash ad in
 * the splash container or goes straight to MainActivity. init picks one of two config requests.
 * queryAdMethod is a first-time fetch that also stores the ad slot ids. initAdConfig only
 * refreshes the on/off flag, vacation mode and ad delay for an app id that is already stored. Both
 * requests retry on failure and end in showMain. Every splash-ad outcome (error, timeout, skip,
 * time over, no view) ends in goToMainActivity.
 */
package tp.qooeiryz.phone.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

import tp.qooeiryz.phone.MainActivity;
import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.ad.AdConfig;
import tp.qooeiryz.phone.ad.TTAdManagerHolder;
import tp.qooeiryz.phone.ad.UIUtils;
import tp.qooeiryz.phone.base.BaseActivity;
import tp.qooeiryz.phone.entity.ApiConfig;
import tp.qooeiryz.phone.entity.AdConfigModel;
import tp.qooeiryz.phone.entity.ApiConfig;

public class LauncherActivity extends BaseActivity {
    /**
     * 开屏广告加载超时时间
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Filled by LauncherActivity_ViewBinding and set back to null by its unbind, which is why
     * onSplashAdLoad and onDestroy check it for null.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * 广告配置请求次数
     */
    private int loadCount = 1;
    /**
     * 穿山甲广告
     */
    private TTAdNative mTTAdNative;
    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen's height, for example 2000
     * px becomes 1600 px.
     */
    private boolean mIsHalfSize = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag are set before super.onCreate, because
        // Android rejects requestWindowFeature once content has been added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // A launch that carries FLAG_ACTIVITY_BROUGHT_TO_FRONT means the app's task already exists
        // and was only brought forward, so this extra launcher instance closes without replaying
        // the splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Static fields outlive the activity inside one process, so these two AdActivity values
        // are reset here before a new launch fetches any config.
        AdActivity.lastWatchVideo = 0;
        AdActivity.onlyOneVideo = true;

        // An app id of "1" or an empty splash slot id sends the full query, which also fills in
        // every ad slot id. Any other stored app id uses the lighter refresh in initAdConfig.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }
    }


    /**
     * Called only from showMain's ads-enabled branch, so analytics are set up just before the ad
     * SDK, and only when ads are on.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId,
                getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//页面统计使用
    }

    @Override
    public void finish() {
        // Because finish is overridden, every exit from this screen skips the transition
        // animation, including the early finish in init and the one in goToMainActivity.
        super.finish();
        // 关闭 item 进入和退出的目标 activity 时候的动画
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // With no splash slot id there is nothing to request, so ads are switched off whatever the
        // server sent.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        //如果存在开屏广告，做延时处理。
        new Handler().postDelayed(() -> {
            // Runs on the main thread 500 ms after showMain, because the Handler is created there
            // and showMain is reached from main-thread callbacks. adDisable is read at that
            // moment, so it reflects the config response.
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                // If the SDK is already initialised from an earlier launch in the same process,
                // the splash ad is requested at once instead of initialising again.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i("广告TAG", "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i("广告TAG", "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i("广告TAG", "初始化失败");
                            // A failed SDK start also turns adDisable on, so other screens that
                            // read AdConfig skip ads for the rest of the process.
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                //直接进入主页面
                goToMainActivity();
            }
        }, 500);
    }

    /**
     * 请求广告
     */
    private void queryAdMethod() {
        // The form key here is the fixed package string. RxLife.toMain delivers the result on the
        // main thread and stops it when this activity is destroyed.
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", "tp.qooeiryz.phone")
                .asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> bean = adConfigModel.getObj();
                            if (bean != null) {
                                // Keys that are missing from the map pass null into these setters,
                                // replacing the stored slot ids. That is how an empty splash id
                                // later forces ads off in showMain.
                                AdConfig.setAdAppId(bean.get("appName"));
                                AdConfig.setSplashCodeId(bean.get("huawei"));
                                AdConfig.setVideoCodeId(bean.get("vivo"));
                                AdConfig.setDialogCodeId(bean.get("xiaomi"));
                                AdConfig.setBannerCodeId(bean.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(bean.get("three"));
                                String channel = getString(R.string.channel);
                                //是否关闭广告
                                if (adConfigModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = "1.5".equalsIgnoreCase(bean.get(channel));
                                } else {
                                    if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                    } else {
                                        AdConfig.adDisable = "1.5".equalsIgnoreCase(bean.get(channel));
                                    }
                                }

                                // Later steps override earlier ones, so the "meizu" entry wins.
                                // For example, vacation 2, status "0" and meizu "1" end as
                                // vacation 1.
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(bean.get("status"))) {
                                    AdConfig.vacation = 0;
                                }
                                String adKey = bean.get("meizu");
                                if ("1".equals(adKey)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adKey)) {
                                    AdConfig.vacation = 2;
                                }
                                String timeKey = bean.get("baidu");
                                if (!TextUtils.isEmpty(timeKey)) {
                                    try {
                                        //结果为分钟转换为毫秒
                                        AdActivity.AdDelay = Integer.parseInt(timeKey) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // With no map, or a response code other than 200, only closeAd is
                                // applied. The slot ids, vacation and AdDelay keep whatever they
                                // held before.
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // loadCount starts at 1, so failures at 1 and 2 retry and the failure at 3
                        // gives up. That makes three requests at most, after which showMain runs
                        // with the AdConfig values left from before.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    // Nothing happens here, because showMain is already driven by onNext or
                    // onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获得广告请求 然后加载是否显示广告需要此方法
     */
    private void initAdConfig() {
        // Posts the stored app id as the key and never touches the slot ids, so they keep their
        // earlier values.
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel bean) {
                        if (bean.getCode() == 200) {
                            Map<String, String> configBean = bean.getObj();
                            if (configBean != null) {
                                String status = configBean.get("status");
                                // A status of "0" combined with a "1.5" channel entry turns ads
                                // off directly. Every other case falls through to the same closeAd
                                // and channel rule as queryAdMethod.
                                if ("0".equals(status) && "1.5".equalsIgnoreCase(configBean.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    if (bean.getCloseAd() == -1) {
                                        AdConfig.adDisable = "1.5".equalsIgnoreCase(configBean.get(channel));
                                    } else {
                                        if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                            AdConfig.adDisable = bean.getCloseAd() == 1;
                                        } else {
                                            AdConfig.adDisable = "1.5".equalsIgnoreCase(configBean.get(channel));
                                        }
                                    }
                                }
                                // Same order of precedence as queryAdMethod: the server vacation,
                                // then status "0" forces 0, then a "meizu" value of "1" or "2" has
                                // the final say.
                                AdConfig.vacation = bean.getVacation();
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String adKey = configBean.get("meizu");
                                if ("1".equals(adKey)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adKey)) {
                                    AdConfig.vacation = 2;
                                }
                                String timeKey = configBean.get("baidu");
                                if (!TextUtils.isEmpty(timeKey)) {
                                    try {
                                        // 结果为分钟转换为毫秒
                                        AdActivity.AdDelay = Integer.parseInt(timeKey) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = bean.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = bean.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Shares loadCount with queryAdMethod. That is harmless because init
                        // starts only one of the two request chains.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        // The express size is sent in dp and the image size in pixels, because the two AdSlot
        // setters take different units. The width comes from the screen width in each unit, and
        // the dp height is converted from the pixel height.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int expressViewWidth2 = UIUtils.getScreenWidthInPx(this);
        int expressViewHeight2 = UIUtils.getScreenHeight(this);
        float expressViewHeight = UIUtils.px2dip(this, expressViewHeight2);
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 4.0f / 5.0f;
            expressViewHeight2 = (int) (expressViewHeight2 * 4 / 5.0f);
        }
        // A fresh TTAdNative is created for this activity on each load.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                //模板广告请求设置
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(expressViewWidth2, expressViewHeight2)
                .build();
        // If no ad arrives within AD_TIME_OUT (3000 ms), onTimeout sends the user on to
        // MainActivity.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is attached only while the container is still bound and the activity
                // is not finishing. Otherwise the user goes straight to MainActivity.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    // Clears the container first so a splash view from an earlier load does not
                    // stack under the new one.
                    mSplashContainer.removeAllViews();
                    //把広告view添加到container中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    //广告关闭时禁止点击开屏广告
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }
                //设置广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and impressions are only logged. Navigation happens only on skip or
                    // when the ad's time runs out.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping the ad and letting it run out both end the splash screen the
                        // same way.
                        Log.d("广告TAG", "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                //设置下载监听，仅下载类型广告需要
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // Attached only for download-type ads. None of its callbacks affects
                    // navigation.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    final void goToMainActivity() {
        // Finishing right after starting MainActivity removes the launcher from the back stack, so
        // Back never returns to the splash screen.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the ad view before the activity is destroyed. The null check covers a container
        // already cleared by unbind.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }
}
