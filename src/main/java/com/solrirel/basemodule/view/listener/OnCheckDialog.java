package com.solrirel.basemodule.view.listener;

/**
 * Callback of the two-button dialog: the right button confirms, the left one cancels.
 */
public interface OnCheckDialog {
    void onConfirmClick();

    void onCancelClick();
}
