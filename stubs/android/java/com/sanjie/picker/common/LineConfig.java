/* Stand-in for the sanjie picker's LineConfig: how a wheel's divider lines are drawn. */
package com.sanjie.picker.common;

public class LineConfig {

    public enum DividerType {
        /** Lines across the whole width of the wheel. */
        FILL
    }
}
