/*
 * Asks for consent to the privacy policy and the user agreement, with both titles in the message
 * linking to PrivacyActivity. showPrivacy checks a stored flag, and the dialog writes that flag
 * only when the user agrees. Refusing stores nothing, so the dialog comes back on the next call.
 */
package tp.qooeiryz.phone.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.activty.PrivacyActivity;

/**
 * First-launch privacy consent. Agreeing is remembered, so later launches skip the dialog.
 */
public class PrivacyDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private PrivacyDialog(Activity activity, OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        // Back and outside taps cannot close it, so the user must choose one of the two buttons.
        setCancelable(false);
        // privacy_tip must contain both bracketed titles, because link looks them up in this
        // formatted text.
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.privacy_tip, activity.getString(R.string.app_name)));
        link(activity, text, "《隐私政策》", PrivacyActivity.ShowPolicy);
        link(activity, text, "《用户协议》", PrivacyActivity.ShowUserAgreement);
        TextView content = findViewById(R.id.tv_content);
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // Uses the same preferences file and key that showPrivacy reads; apply writes in the
            // background.
            activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onNegtiveClick();
        });
    }

    private static void link(Context context, SpannableStringBuilder text, String word, int type) {
        // Only the first occurrence of the word gets the link.
        int start = text.toString().indexOf(word);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(context, type);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the dialog unless the user agreed before; returns whether it showed.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        if (activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("agreed", false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }
}
