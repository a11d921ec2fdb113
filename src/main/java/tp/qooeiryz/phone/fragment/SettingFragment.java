/*
 * Drives the settings screen. init paints the personalised-recommendation switch from
 * TTAdManagerHolder's stored state. viewClick, wired up by ButterKnife, flips that state, opens
 * feedback or shows a policy document.
 */
package tp.qooeiryz.phone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.activty.FeedbackActivity;
import tp.qooeiryz.phone.activty.PrivacyActivity;
import tp.qooeiryz.phone.ad.TTAdManagerHolder;
import tp.qooeiryz.phone.base.BaseFragment;

public class SettingFragment extends BaseFragment {

   @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

   @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected void init() {
        topBar.setTitle("个人中心");

        // The icon mirrors getNoticeState each time init runs, so it matches the stored value.
        if (TTAdManagerHolder.getNoticeState()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        }else{
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);

        }

    }

    @OnClick({R.id.feedback,R.id.policy,R.id.qib_user_notice,R.id.layoutPrivacy})
    public void viewClick(View view){
        // Each case matches one id listed in @OnClick; any other id does nothing.
        switch (view.getId()){
            case R.id.qib_user_notice:
                // The toggle reads the current state and then switches the icon, the stored value
                // (through updateNotice) and a short toast to the opposite setting, keeping all
                // three in step.
                if (TTAdManagerHolder.getNoticeState()){
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭",Toast.LENGTH_SHORT).show();
                }else{
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.feedback:
                // Opens the feedback screen from the host activity.
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                // The rule passed picks which document PrivacyActivity shows: the privacy policy
                // here, the user agreement for policy.
                PrivacyActivity.showRule(getContext(),PrivacyActivity.ShowPolicy);
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(),PrivacyActivity.ShowUserAgreement);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment; it must contain every id bound for this fragment.
        return R.layout.fragment_setting_ui;
    }
}
