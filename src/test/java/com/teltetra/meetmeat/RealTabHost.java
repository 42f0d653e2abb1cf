/*
 * Robolectric shadow with no methods of its own: declaring it for TabHost replaces the default
 * shadow, so calls run the real framework code.
 */
package com.teltetra.meetmeat;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost (and TabSpec) run in place of Robolectric's ShadowTabHost, which
 * keeps the tabs in a list of its own: ContactFragment reaches into the TabWidget for the group
 * tab's indicator, and the main screen badges the tab indicators. Both are set for every test in
 * robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty nested shadow, so that TabSpec also runs its real code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
