/*
 * Holds one bookmark row: its database ID, title, link and logo image bytes, filled by the
 * database reader and read by the list adapter.
 */
package com.miberen.bookmarks.model;

public class Bookmark {
    private int id;
    private String link;
    private byte[] logo;
    private String title;

    public int getId() {
        return this.id;
    }

    public byte[] getLogo() {
        return this.logo;
    }

    public String getLink() {
        return this.link;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(byte[] logo) {
        // Keeps the given array itself, not a copy.
        this.logo = logo;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
