/*
 * Mutable holder for one announcement: title, description, type, image address, bullet points,
 * link maps and nested child items. Setters store the reference they are given and getters return
 * it, so a caller that changes a returned array or list changes this item too.
 */
package com.cybevik.quotationmaker.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * One announcement as shown in the list and the details screen; Serializable so it can travel in
 * an Intent extra. Fields stay null until set, and the screens check for that.
 */
public class NotificationItem implements Serializable {

    String notificationID, notificationTitle, notificationDescription, type, imageUrl;
    /**
     * Each string is one bullet point; it stays null until set, so check it before iterating.
     */
    String[] pointsArray;
    /**
     * Java serialization needs every Map placed here to be Serializable, or sending the item in an
     * Intent fails.
     */
    ArrayList<Map<String, String>> links;
    /**
     * Children are of the same type, so an item can form a tree, and serializing it writes all of
     * its descendants too.
     */
    ArrayList<NotificationItem> childContents;

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationDescription() {
        return notificationDescription;
    }

    public void setNotificationDescription(String notificationDescription) {
        this.notificationDescription = notificationDescription;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String[] getPointsArray() {
        return pointsArray;
    }

    public void setPointsArray(String[] pointsArray) {
        this.pointsArray = pointsArray;
    }

    public ArrayList<Map<String, String>> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<Map<String, String>> links) {
        this.links = links;
    }

    public ArrayList<NotificationItem> getChildContents() {
        return childContents;
    }

    public void setChildContents(ArrayList<NotificationItem> childContents) {
        this.childContents = childContents;
    }
}
