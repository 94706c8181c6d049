/*
 * Robolectric tests of CropImage on the shared test picture with a 3:2 ratio: rotation and crop
 * output, a crop whose write fails, and a picture that cannot load. Native graphics mode makes the
 * pixel checks real, and the shadow lets CropImage read the picture from its uri.
 */
package com.prirono.musgan.makegridimage.grid_style;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.prirono.musgan.makegridimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.prirono.musgan.makegridimage.MainActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class CropImageTest {

    /**
     * The index becomes part of the output file name, so an index that names a missing folder
     * makes the write fail.
     */
    static CropImage start(String uri, String index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra(CropImage.EXTRA_URI_IMAGE, uri)
                .putExtra(CropImage.EXTRA_RATIO_X, 3)
                .putExtra(CropImage.EXTRA_RATIO_Y, 2)
                .putExtra(CropImage.EXTRA_INDEX_GRID, index);
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    @Test
    public void rotateTurnsThatWayAndCropReturnsTheRatio() {
        CropImage activity = start(picture, "2");
        // The 60x30 picture comes back as 1000x500, so CropImage scales what it loads, and the
        // pixel checks below depend on that.
        assertEquals(1000, activity.bitmap.getWidth());
        assertEquals(500, activity.bitmap.getHeight());

        activity.findViewById(R.id.btn_rot_left).performClick();
        // Turned left, the red right side comes to the top.
        assertTrue(Color.red(activity.bitmap.getPixel(9, 9)) > 200);
        activity.findViewById(R.id.btn_rot_right).performClick();
        activity.findViewById(R.id.btn_rot_right).performClick();
        // One turn right in all: the green bottom comes to the left.
        assertTrue(Color.green(activity.bitmap.getPixel(9, 9)) > 200);
        assertTrue(Color.red(activity.bitmap.getPixel(9, 9)) < 50);

        // Runs posted main-looper work before the crop button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        String path = activity.getExternalCacheDir() + "/edit_2";
        // The crop is written to the external cache directory as edit_ followed by the grid index.
        assertEquals(path, result.getStringExtra("extra_result_crop"));
        assertEquals(activity.source, result.getStringExtra("extra_result_source"));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // 3 by 2 gives 1.5, and the margin of 0.02 allows for rounding of the cropped size.
        assertEquals(1.5, (double) cropped.getWidth() / cropped.getHeight(), 0.02);
    }

    @Test
    public void aFailedWriteShowsTheToastAndStays() {
        CropImage activity = start(picture, "missing/1");

        activity.findViewById(R.id.btn_crop).performClick();

        assertEquals("Pastikan anda melakukan crop pada area gambar", ShadowToast.getTextOfLatestToast());
        // The screen stays open and sets no result.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPictureThatCannotLoadClosesTheScreen() {
        // A uri that cannot be read makes the activity finish during setup.
        assertTrue(start(picture + ".missing", "1").isFinishing());
    }
}
