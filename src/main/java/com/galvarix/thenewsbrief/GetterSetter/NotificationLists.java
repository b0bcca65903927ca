/*
 * Holds one notification as three strings: the post id, the title and a URL. The fields are
 * package-private, so classes in the same package can set them directly as well as through the
 * setters.
 */
package com.galvarix.thenewsbrief.GetterSetter;

public class NotificationLists {

    String notificationPostId;
    String notificationTitle;
    String notificationUrl;

    public String getNotificationPostId() {
        return notificationPostId;
    }

    public void setNotificationPostId(String notificationPostId) {
        this.notificationPostId = notificationPostId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }
}
