package com.cybevik.quotationmaker.Dialogs.DialogWarning;

/**
 * Told which button of DialogWarning was pressed.
 */
public interface DialogWarningListener {
    void onOkPressed();

    void onCancelPressed();
}
