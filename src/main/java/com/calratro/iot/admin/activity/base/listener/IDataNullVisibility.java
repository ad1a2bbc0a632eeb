/*
 * Contract letting a caller show or hide an empty-data indicator by flag.
 */
package com.calratro.iot.admin.activity.base.listener;

public interface IDataNullVisibility {
    void setDataNullVisible(boolean isNull);
}
