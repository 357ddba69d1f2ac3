/*
 * Holds a title, a description and an int screen image value, set once in the constructor and read
 * through package-private getters.
 */
package com.evralor.download;

class FullViewItem {
    private String Title,Description;
    private int ScreenImg;

    FullViewItem(String title, String description, int screenImg) {
        Title = title;
        Description = description;
        ScreenImg = screenImg;
    }

    String getTitle() {
        return Title;
    }

    String getDescription() {
        return Description;
    }

    int getScreenImg() {
        return ScreenImg;
    }
}
