package com.cybevik.quotationmaker.Models;

/**
 * One row of DbHelper's image table: a saved header or footer. imageName is the file name inside
 * GeneralHelper's header or footer folder, and imageType is "header" or "footer".
 */
public class ImageItem {
    String imageID = "", imageName = "", imageLocation = "", imageType = "";

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
