/*
 * Callback for DialogAutoValidation: receives true for OK and false for Cancel.
 */
package com.cybevik.quotationmaker.Dialogs;

public interface DialogAutoValidListener {
    void listen(boolean confirmed);
}
