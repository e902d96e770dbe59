package com.solrirel.basemodule.view.listener;

/**
 * Callback of the confirm dialog; called after the dialog is dismissed.
 */
public interface OnDialog {
    void onDialogDismiss();
}
