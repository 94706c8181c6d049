/*
 * Replaces MediaStore.Images.Media.getBitmap in tests that name this class in @Config, opening the
 * uri through the ContentResolver and decoding that stream.
 */
package com.prirono.musgan.makegridimage.grid_style;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test shadow, not app code: Android's MediaStore.Images.Media.getBitmap for the Robolectric host,
 * whose own ignores the uri, so that CropImage works on the test's picture.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreBitmap {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // try-with-resources closes the stream even when decoding fails; decodeStream returns null
        // for data it cannot read.
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
