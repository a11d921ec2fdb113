/*
 * Displays one article in a web view. showDetail starts the activity with an ArticleModel as an
 * extra, and init reads it back and passes its url to getArticle. getArticle downloads the page on
 * a background thread and keeps only the elements of class single-content, with images stretched
 * to full width and links made inert. The resulting HTML, or an error tip on failure, is posted
 * back to the UI thread through topBar, and a banner ad is shown alongside through AdActivity.
 */
package tp.qooeiryz.phone.activty;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.entity.ArticleModel;
import tp.qooeiryz.phone.view.ProgressWebView;

public class ArticleDetailActivity extends AdActivity {
    /**
     * The banner container's id comes from the media-picker library's R class, unlike the other
     * two views.
     */
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @BindView(tp.qooeiryz.phone.R.id.webView)
    ProgressWebView webView;
    @BindView(tp.qooeiryz.phone.R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * 详情
     *
     * @param activity
     */
    public static void showDetail(Context activity, ArticleModel articleModel) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        // The model goes in under the "model" key, which init reads back with
        // getSerializableExtra.
        intent.putExtra("model", articleModel);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return tp.qooeiryz.phone.R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar.addLeftImageButton(tp.qooeiryz.phone.R.mipmap.back_white_icon, tp.qooeiryz.phone.R.id.topbar_right_btn).setOnClickListener(v -> finish());
        // Precondition: the activity was started through showDetail, so the "model" extra is
        // present and has a url.
        ArticleModel articleModel = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        getArticle(articleModel.url);
        showSecondPageAd_TwoBanner(bannerView, findViewById(tp.qooeiryz.phone.R.id.container));

    }

    private void getArticle(String url) {
        showLoading("加载中...");
        // Jsoup.connect().get() blocks on the network, so it runs on its own thread, and every UI
        // change goes back through topBar.post.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.connect(url).get();
                    Elements content = doc.getElementsByClass("single-content");
                    Elements imgList = doc.getElementsByTag("img");
                    for (Element img : imgList) {
                        // Inline styles are dropped first so the width 100% and height auto
                        // attributes set next decide image size.
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    Elements aList = doc.getElementsByTag("a");
                    for (Element link : aList) {
                        // Without href the link text stays visible but tapping it does nothing in
                        // the web view.
                        link.removeAttr("href");
                    }
                    Elements elements = doc.getElementsByClass("reply-read");
                    if (elements != null) {
                        // content holds live elements of the same tree, so removing these nodes
                        // from doc also strips any inside content; this must happen before html()
                        // is read.
                        elements.remove();
                    }
                    // If no element has class single-content, content is empty and html() gives an
                    // empty string, so a blank page loads.
                    String finalResult = content.html();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // A null base URL makes the web view use about:blank as the base for
                            // relative links and images.
                            webView.loadDataWithBaseURL(null, finalResult, "text/html",
                                    "utf-8", null);
                        }
                    });
                } catch (IOException e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
