/*
 * Describes one grid cell's picture: the source image URI string, the URI string of its cropped
 * copy, and width and height scale values. Accessors only store and return values, with no checks,
 * so nulls or zero scales pass through unchanged.
 */
package com.prirono.musgan.makegridimage.grid_style;

public class ConfigListImage {

    String uri_image, uri_image_crop;
    int scale_w = 0, scale_h = 0;

    /**
     * The constructor takes width before height, even though it assigns them in the reverse order.
     */
    public ConfigListImage(String uri_image, String uri_image_crop, int scale_w, int scale_h) {
        this.uri_image = uri_image;
        this.uri_image_crop = uri_image_crop;
        this.scale_h = scale_h;
        this.scale_w = scale_w;
    }

    public void setScale_h(int scale_h) {
        this.scale_h = scale_h;
    }

    public int getScale_h() {
        return scale_h;
    }

    public void setScale_w(int scale_w) {
        this.scale_w = scale_w;
    }

    public int getScale_w() {
        return scale_w;
    }

    public void setUri_image(String uri_image) {
        this.uri_image = uri_image;
    }

    public String getUri_image() {
        return uri_image;
    }

    public void setUri_image_crop(String uri_image_crop) {
        this.uri_image_crop = uri_image_crop;
    }

    public String getUri_image_crop() {
        return uri_image_crop;
    }
}
