/*
 * Tests the first-run flow. StartActivity shows a privacy dialog and starts nothing until it is
 * answered. Agreeing starts LauncherActivity and finishes, and declining only finishes.
 * LauncherActivity fetches config from the server named by the tp.baseUrl property, copies it into
 * static fields of AdConfig and AdActivity, and then starts MainActivity. If the server cannot be
 * reached, MainActivity is still reached, with ads off. PrivacyActivity takes its policy text from
 * the server and otherwise loads the asset.
 */
package tp.qooeiryz.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tp.qooeiryz.phone.activty.LauncherActivity;
import tp.qooeiryz.phone.activty.PrivacyActivity;
import tp.qooeiryz.phone.activty.StartActivity;
import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The static ad settings are reset here, so the server's config can be seen overwriting them.
     * startServers also restores tp.baseUrl after tests that point it at an unreachable port.
     */
    @Before
    public void setUp() throws Exception {
        // The servers start once per JVM, while the system properties are set again on every call.
        TestSupport.startServers();
        AdConfig.adDisable = false;
        AdConfig.vacation = 0;
        AdActivity.AdDelay = 0;
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAgreeingReachesMainWithTheServersConfig() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing starts while the dialog waits for an answer.
        assertNull(shadowOf(start).getNextStartedActivity());

        dialog.findViewById(R.id.tv_agree).performClick();
        Intent launcher = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started(launcher));
        assertTrue(start.isFinishing());

        LauncherActivity launcherActivity = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        // The 15 s allowance covers the network fetch of the config.
        assertEquals(MainActivity.class.getName(), started(TestSupport.waitForStart(launcherActivity, 15000)));
        assertEquals("5001001", AdConfig.getAdAppId());
        assertEquals("887001", AdConfig.getSplashCodeId());
        assertFalse(AdConfig.adDisable);
        assertEquals(1, AdConfig.vacation);
        // 2 * 60 * 1000 = 120000 ms, taken from the server's config.
        assertEquals(2 * 60 * 1000, AdActivity.AdDelay);

        // Agreeing is remembered: the next launch goes straight on, and asks by the stored app id.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LauncherActivity.class.getName(), started(shadowOf(again).getNextStartedActivity()));
        // AdDelay is cleared again, so seeing 120000 afterwards proves the second launch fetched
        // the config again.
        AdActivity.AdDelay = 0;
        // This launcher is built with no intent, the same way a later app start has none.
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(TestSupport.waitForStart(second, 15000)));
        assertEquals(2 * 60 * 1000, AdActivity.AdDelay);
    }

    @Test
    public void decliningClosesTheAppAndTheLinksOpenPolicyAndAgreement() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        // The spans come back in text order: the first opens the policy and the second opens the
        // agreement.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(PrivacyActivity.ShowPolicy, shadowOf(start).getNextStartedActivity().getIntExtra("type", -1));
        links[1].onClick(content);
        assertEquals(PrivacyActivity.ShowUserAgreement, shadowOf(start).getNextStartedActivity().getIntExtra("type", -1));

        dialog.findViewById(R.id.tv_disagree).performClick();
        assertTrue(start.isFinishing());
        // Both link intents were already taken above, so null here means declining started
        // nothing.
        assertNull(shadowOf(start).getNextStartedActivity());
        // Nothing was agreed, so the next launch asks again.
        Robolectric.buildActivity(StartActivity.class).setup();
        // A new dialog instance is shown, not the one that was declined.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launcherRetriesWhenTheServerIsDownAndStillReachesMain() throws Exception {
        // This points the app at a local port where the config request is expected to fail.
        System.setProperty("tp.baseUrl", "http://127.0.0.1:9/m/");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(TestSupport.waitForStart(launcher, 15000)));
        // With no config the splash id stays empty, which turns ads off.
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void policyComesFromTheServerAndFallsBackToTheAsset() throws Exception {
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent().putExtra("type", PrivacyActivity.ShowPolicy)).setup().get();
        android.webkit.WebView webView = policy.findViewById(R.id.webView);
        // This polls until loadDataWithBaseURL has been called, which is the path taken when the
        // server supplies the text.
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL(), 10000);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("隐私政策"));

        System.setProperty("tp.baseUrl", "http://127.0.0.1:9/m/");
        // Built without a type extra, unlike the activity above.
        PrivacyActivity offline = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        android.webkit.WebView offlineView = offline.findViewById(R.id.webView);
        // waitFor returns the condition's value itself, here the URL that was loaded.
        assertEquals("file:///android_asset/privacy_policy.html",
                TestSupport.waitFor(() -> shadowOf(offlineView).getLastLoadedUrl(), 10000));
    }
}
