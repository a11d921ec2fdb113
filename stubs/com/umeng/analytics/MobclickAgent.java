// Stand-in for the Umeng analytics SDK: page collection is accepted and ignored.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
