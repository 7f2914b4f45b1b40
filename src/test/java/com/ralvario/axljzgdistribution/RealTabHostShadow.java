package com.ralvario.axljzgdistribution;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowTabHost keeps the tabs in a list of its own and adds each indicator to
 * the TabHost rather than to its TabWidget, so MainActivity's getTabWidget().getChildAt(i) is null
 * and FragmentTabHost never switches tabs. These shadows implement nothing: registered in
 * robolectric.properties in place of the two, they let the real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
