/*
 * Plain holder for one grid style entry: an index, a drawable resource id for its preview image,
 * and a display name, all set in the constructor and changeable through setters.
 */
package com.prirono.musgan.makegridimage;

public class MainModel {

    int image = 0;
    String styleName = "";
    int index = 0;

    public MainModel(int index, int image, String styleName) {
        this.index = index;
        this.image = image;
        this.styleName = styleName;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImage() {

        return image;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {

        return index;
    }

    public void setStyleName(String styleName){
        this.styleName = styleName;
    }

    public String getStyleName() {

        return styleName;
    }
}
