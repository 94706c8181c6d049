/*
 * Plain holder for one gallery entry's name and file path; both start as empty strings, and the
 * setters accept any value.
 */
package com.prirono.musgan.makegridimage;

/**
 * Holds one saved image of the gallery: its file name and its path.
 */
public class CollectionModels {

    String name = "";
    String url = "";

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {

        return url;
    }
}
