/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra.
 * The agreement always loads from a bundled asset. The policy is fetched from the server, and the
 * bundled privacy page is used whenever the server gives nothing usable. After each page finishes
 * loading, JavaScript calls put the company name and app name into the page, and for vivo builds a
 * notice as well.
 */
package tp.qooeiryz.phone.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.entity.ApiConfig;
import tp.qooeiryz.phone.base.BaseActivity;
import tp.qooeiryz.phone.entity.ApiConfig;
import tp.qooeiryz.phone.entity.PolicyModel;

/**
 * type 取值
 * 0 隐私政策
 * 1 用户协议
 */
public class PrivacyActivity extends BaseActivity {
    /**
     * 隐私政策规则
     */
    public static final int ShowPolicy = 0;
    /**
     * 用户协议规则
     */
    public static final int ShowUserAgreement = 1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * type should be ShowPolicy or ShowUserAgreement. init treats any value other than ShowPolicy
     * as the agreement.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("type", ShowPolicy);

        // JavaScript must be on for the setCompany, textModify and setNotice calls to run inside
        // the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, bundled or from the server, so each page is expected
                // to define the functions called below.
                super.onPageFinished(view, url);
                webView.evaluateJavascript("setCompany(\'" + getString(R.string.companyname) + "\')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                webView.evaluateJavascript("textModify(\'" + getString(R.string.app_name) + "\')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                // The notice is injected only when the build's channel string is "vivo".
                if("vivo".equals(getString(R.string.channel))){
                    webView.evaluateJavascript("setNotice(\'穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。\')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            }
        });

        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * 获得政策
     */
    private void getPolicy() {
        // The loading indicator stays up until the request ends, and it is hidden in onNext,
        // onError and onComplete.
        showLoading("加载中...");
        RxHttp.postForm(ApiConfig.getPolicy)
                .add("umengid", "tp.qooeiryz.phone")
                .asClass(PolicyModel.class).to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel bean) {
                        hideLoading();
                        // A bad response code, a null obj or empty content all fall back to the
                        // bundled privacy_policy.html.
                        if (bean.code == PolicyModel.SUCCESSCODE) {
                            if (bean.obj != null) {
                                String privContent = bean.obj.privContent;
                                if (!TextUtils.isEmpty(privContent)) {
                                    // fromHtml(...).toString() decodes entities and drops tags.
                                    // Escaped markup such as "&lt;p&gt;" becomes "<p>", which the
                                    // WebView then renders as HTML, while raw tags in privContent
                                    // would be stripped out.
                                    String html = Html.fromHtml(privContent).toString();
                                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                } else {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                }
                            } else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure also shows the bundled policy, so the
                        // screen never stays blank.
                        hideLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }
}
