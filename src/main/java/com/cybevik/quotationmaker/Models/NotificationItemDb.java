package com.cybevik.quotationmaker.Models;

/**
 * One stored row of the notifications table. isRead holds the text "false" while unread, and date
 * the receive time in epoch milliseconds as text.
 */
public class NotificationItemDb {

    String id, title, body, isRead, date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
