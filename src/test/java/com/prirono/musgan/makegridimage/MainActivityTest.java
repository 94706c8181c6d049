/*
 * Robolectric tests that drive MainActivity and CollectionsActivity through their views. Taps go
 * in as real touch events, started activities and dialogs are read from shadows, and results are
 * fed back by hand. The pick, crop and save flow runs end to end with a real CropImage, and the
 * gallery tests first create empty files in the folder that save_grid writes to. Counts such as
 * six pieces assume that folder starts empty.
 */
package com.prirono.musgan.makegridimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirono.musgan.makegridimage.grid_style.CropImage;
import com.prirono.musgan.makegridimage.grid_style.ShadowMediaStoreBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the same path save_grid builds, so the tests can read its output and place gallery
     * files there.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "makegridimage");

    static void tap(RecyclerView list, int position) {
        View cell = list.getChildAt(position);
        // Five pixels in from the cell's top-left corner lands inside the cell, where
        // findChildViewUnder will find it.
        float x = cell.getX() + 5, y = cell.getY() + 5;
        // A down and an up 50 ms apart make a tap for the GestureDetector, well short of the
        // long-press timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs work posted to the main looper, such as showing a dialog, before the caller checks
        // the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A 60x30 PNG whose red grows to the right and green downwards.
    public static String picture = MainActivityTest.class.getResource("/picture.png").toString();

    @Test
    public void startShowsTheStylesAndOpensTheGallery() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);

        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name_style);
            assertEquals("3 x " + (i + 1), name.getText().toString());
        }

        activity.findViewById(R.id.btn_gallery).performClick();
        assertEquals(CollectionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowMediaStoreBitmap.class)
    public void aStyleCutsTheCropIntoPiecesInTheFolder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity main = shadowOf(activity);

        // Position 1 is the 3 x 2 style, so the crop is asked for at 3:2 and cut into 3 x 2 = 6
        // pieces.
        tap(activity.findViewById(R.id.list), 1);
        Intent pick = main.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns the picture's resource URL as the picked uri, which the shadowed getBitmap can
        // open.
        main.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));

        Intent crop = main.getNextStartedActivityForResult().intent;
        // CropImage is built separately from the intent MainActivity asked for, and its result is
        // handed back through receiveResult.
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropImage.findViewById(R.id.btn_crop).performClick();
        Intent result = shadowOf(cropImage).getResultIntent();
        main.receiveResult(crop, shadowOf(cropImage).getResultCode(), result);

        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("extra_result_crop"));
        File[] pieces = folder.listFiles();
        assertEquals(6, pieces.length);
        for (File file : pieces) {
            Bitmap piece = BitmapFactory.decodeFile(file.getPath());
            // The expected sizes use the same integer division as save_grid.
            assertEquals(cropped.getWidth() / 3, piece.getWidth());
            assertEquals(cropped.getHeight() / 2, piece.getHeight());
            if (file.getName().endsWith("_1.jpg")) {
                // Piece 1 is the top-left cut, so its pixel (9,9) is the cropped picture's (9,9);
                // the margin of 12 allows for JPEG loss.
                assertEquals(Color.red(cropped.getPixel(9, 9)), Color.red(piece.getPixel(9, 9)), 12);
                assertEquals(Color.green(cropped.getPixel(9, 9)), Color.green(piece.getPixel(9, 9)), 12);
            }
        }
        // After saving, the result branch ends by opening the gallery.
        assertEquals(CollectionsActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
    }

    /** Makes the files, then opens the gallery from MainActivity's Gallery Images button. */
    CollectionsActivity openGallery(String... names) throws IOException {
        for (String name : names) {
            // The folder is made only when there are names, so openGallery() with no names leaves
            // it absent.
            folder.mkdirs();
            new File(folder, name).createNewFile();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building the activity from the intent MainActivity started checks that the button's
        // intent is enough to open the gallery.
        return Robolectric.buildActivity(CollectionsActivity.class, intent).setup().get();
    }

    /** Picks an item of the cell's dialog; gives back the latest dialog's title. */
    static String option(CollectionsActivity activity, int position, int item) {
        tap(activity.mRecyclerView, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryListsEveryFileInTwoColumns() throws IOException {
        CollectionsActivity activity = openGallery("a.jpg", "b.jpg", "c.jpg");

        assertEquals("Gallery Images", activity.getTitle().toString());
        assertEquals(2, ((GridLayoutManager) activity.mRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(3, activity.mRecyclerView.getChildCount());
    }

    @Test
    public void galleryIsEmptyWithoutTheFolder() throws IOException {
        // With no names there is no folder, and the gallery must still show zero items.
        assertEquals(0, openGallery().mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheItemsContentUri() throws IOException {
        CollectionsActivity activity = openGallery("a.jpg");

        assertEquals("Option", option(activity, 0, 0));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The file under the folder is shared as a content uri, so the receiving app reads it
        // through the granted permission flag rather than through a file path.
        assertEquals(Uri.parse("content://com.prirono.musgan.makegridimage/makegridimage/a.jpg"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags());
    }

    @Test
    public void deleteAsksThenCancelKeepsAndOkDeletes() throws IOException {
        CollectionsActivity activity = openGallery("a.jpg", "b.jpg");
        // The name is read from the activity's own list, so the test does not assume any listing
        // order.
        String name = activity.data.get(1).getName();

        assertEquals("Delete " + name + ". Are you sure?", option(activity, 1, 1));
        // The negative button keeps the file; the same item is then chosen again and confirmed.
        press(BUTTON_NEGATIVE);
        assertTrue(new File(folder, name).exists());

        option(activity, 1, 1);
        press(BUTTON_POSITIVE);
        assertFalse(new File(folder, name).exists());
        // One child left shows that the list was updated after the delete.
        assertEquals(1, activity.mRecyclerView.getChildCount());
    }

    @Test
    public void upArrowClosesTheGallery() throws IOException {
        CollectionsActivity activity = openGallery();

        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }
}
