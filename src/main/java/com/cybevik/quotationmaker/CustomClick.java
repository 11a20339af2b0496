package com.cybevik.quotationmaker;

public interface CustomClick {
    /**
     * Callback carrying the chosen image's path and its row id back to the caller.
     */
    public void clicked(String image, String imageId);
}
