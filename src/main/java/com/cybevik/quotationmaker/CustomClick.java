package com.cybevik.quotationmaker;

public interface CustomClick {
    /**
     * Callback carrying a value and its display name back to the caller.
     */
    public void clicked(String value, String name);
}
