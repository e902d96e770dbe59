package com.solrirel.basemodule.view.listener;

/**
 * Callback of the input dialog. On confirm, onDataText gets the typed text before onConfirmClick.
 */
public interface OnEditDialog {
    void onConfirmClick();

    void onCancelClick();

    void onDataText(String text);
}
