// Stand-in for Tencent Bugly crash reporting: there is no report service here, so nothing is set up.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
