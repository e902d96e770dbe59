/* Stand-in for PickTime's DateType: which fields the date dialog offers. */
package com.codbking.widget.bean;

public enum DateType {
    /** Year, month and day. */
    TYPE_YMD
}
