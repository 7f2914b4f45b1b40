// Stand-in for the NBS (networkbench) monitoring agent: click tracing. Monitoring stays off (no
// licence key is accepted), so clicks are not recorded.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {
    public static void onClickEvent(View view) {
    }
}
