package com.cybevik.quotationmaker.LanguageWork;

/**
 * Receives the code ("en", "ar") of the language picked in ChooseLanguageDialog.
 */
public interface LanguageSelecListener {
    void selectedLanguage(String code);
}
