// Stand-in for the XPopup library: builds and shows a popup view.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        /** The popup view carries its own context. */
        public Builder(Context context) {
        }

        /** The dialog is kept for a later show(); dropping it is left to the garbage collector. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            return this;
        }

        /** Popups here are never dragged, so this has no effect. */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            return popup;
        }
    }
}
