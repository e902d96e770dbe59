/*
 * A typed callback for event bus messages, along with shared string constants for message types.
 */
package com.solrirel.basemodule.listener;

public interface EventBusMsgListener<T> {

    String SetThemStyle = "SetThemStyle";
    String OpenDrawer = "OpenDrawer";
    String HomeRequestType = "HomeRequestType";
    String ScannerZxing_Register = "ScannerZxing_Register";

    void onEventBusMessage(T t);

}
