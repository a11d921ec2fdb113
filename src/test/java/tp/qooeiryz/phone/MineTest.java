/*
 * Tests the "mine" tab and the pages it opens. Tapping the notice icon flips personalised ads off,
 * swaps the icon, shows a toast and stores the choice in shared preferences, where a new
 * MainActivity reads it back. The feedback page thanks the user and closes. The agreement page
 * loads an asset and then injects the app name by script. The About page shows a fixed version.
 * Tapping the local-video button starts MoreActivity with type 1 whether ads are disabled or the
 * SDK is up with nothing filled. AdConfig.adDisable is static, so the last test leaves it changed.
 */
package tp.qooeiryz.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import tp.qooeiryz.phone.activty.AboutActivity;
import tp.qooeiryz.phone.activty.FeedbackActivity;
import tp.qooeiryz.phone.activty.MoreActivity;
import tp.qooeiryz.phone.activty.PrivacyActivity;
import tp.qooeiryz.phone.ad.AdConfig;
import tp.qooeiryz.phone.ad.TTAdManagerHolder;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineTabSwitchesPersonalisedAdsAndOpensItsPages() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the lookups below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        ImageView notice = main.findViewById(R.id.qib_user_notice);
        // getCreatedFromResId names the resource the drawable came from, so the icon is checked by
        // id rather than by pixels.
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());
        notice.performClick();
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(notice.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        // The default passed here is true, so reading false proves the click actually wrote the
        // key.
        assertFalse(main.getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true));
        // A new screen shows the stored state.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView shown = again.findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(shown.getDrawable()).getCreatedFromResId());

        // ButterKnife lets the next click through once the looper has turned.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.feedback).performClick();
        // getNextStartedActivity removes the intent it returns, so each later assertion sees only
        // the start caused by the click just before it.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layoutPrivacy).performClick();
        // -1 as the default tells a missing extra apart from any real type value.
        assertEquals(PrivacyActivity.ShowPolicy, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.policy).performClick();
        assertEquals(PrivacyActivity.ShowUserAgreement, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        // The final idle leaves no main-thread task pending when the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The button is found by its label and clicked, or its parent is clicked if the label view
        // itself is not clickable.
        TestSupport.click(feedback.getWindow().getDecorView(), "提交");
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        // isFinishing is true once finish() has been called.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void agreementFillsInTheAppAndCompanyAndAboutShowsTheVersion() throws Exception {
        PrivacyActivity agreement = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent().putExtra("type", PrivacyActivity.ShowUserAgreement)).setup().get();
        WebView webView = agreement.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The agreement comes from the packaged asset, not from the server.
        assertEquals("file:///android_asset/user_agreement.html", url);
        try (InputStream in = agreement.getAssets().open("user_agreement.html")) {
            // With the \A delimiter the scanner returns the whole stream as one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("function setCompany") && page.contains("function textModify") && page.contains("function setNotice"));
        }
        // The shadow WebView does not load the page, so the finished-page callback is fired by
        // hand to reach the script injection.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Only the last evaluated script is checked, and it must carry the app_name string.
        assertEquals("textModify('" + agreement.getString(R.string.app_name) + "')", shadowOf(webView).getLastEvaluatedJavascript());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.5", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void tappedActionRunsWhetherAdsAreOffOrUnfilled() throws Exception {
        TestSupport.grantPermissions();
        // First pass: ads disabled. Second pass: the SDK is initialised, but no ad is filled.
        for (boolean adsOff : new boolean[]{true, false}) {
            AdConfig.adDisable = adsOff;
            if (!adsOff) {
                // The callbacks do nothing. waitFor polls isInitSuccess and fails the test if it
                // is still false after 5000 ms.
                TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
                TestSupport.waitFor(TTAdSdk::isInitSuccess, 5000);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.iv_local_video).performClick();
            // The start is polled for up to 5 s rather than read at once.
            Intent more = TestSupport.waitForStart(main, 5000);
            assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
            // Because the default is 0, reading 1 proves the extra was set.
            assertEquals(1, more.getIntExtra("type", 0));
            // Banners stay hidden: off, or nothing filled.
            MoreActivity screen = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
            // The condition holds at once, so this idles the main looper for one 100 ms slice and
            // returns. The 300 is only a cap.
            TestSupport.waitFor(() -> true, 300);
            assertEquals(View.GONE, screen.findViewById(R.id.bannerView).getVisibility());
        }
    }
}
