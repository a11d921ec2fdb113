package tp.qooeiryz.phone.ad;

import tp.qooeiryz.phone.base.BaseFragment;

/**
 * Fragments with a video ad in front of a tapped action; the host AdActivity runs the ad and
 * fragmentAdClose() follows in every case.
 */
public abstract class AdFragment extends BaseFragment {

    protected void showVideoAd() {
        ((AdActivity) mActivity).showVideoAd(this::fragmentAdClose);
    }

    protected void fragmentAdClose() {
    }
}
