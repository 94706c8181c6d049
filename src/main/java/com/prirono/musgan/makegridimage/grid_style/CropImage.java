/*
 * Loads the image named by the EXTRA_URI_IMAGE string, shrinks it, and shows it in a crop view
 * locked to the ratio from EXTRA_RATIO_X and EXTRA_RATIO_Y. The rotate buttons replace the bitmap
 * field with a rotated copy, so later rotations build on earlier ones. crop writes the selection
 * as a JPEG into the external cache, named after EXTRA_INDEX_GRID, and returns both that path and
 * the original source string with RESULT_OK.
 */
package com.prirono.musgan.makegridimage.grid_style;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.prirono.musgan.makegridimage.R;
import com.edmodo.cropper.CropImageView;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends AppCompatActivity {

    public static String EXTRA_URI_IMAGE = "extra_uri_image";
    public static String EXTRA_RATIO_X = "extra_ratio_x";
    public static String EXTRA_RATIO_Y = "extra_ratio_y";
    public static String EXTRA_INDEX_GRID = "extra_index_grid";

    CropImageView cropImageView;
    Uri uri_image;
    String source = "";
    Button btn_crop;
    Button btn_rot_left, btn_rot_right;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        source = getIntent().getStringExtra(EXTRA_URI_IMAGE);
        uri_image = Uri.parse(source);

        bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri_image);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If decoding fails the activity closes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (bitmap == null) {
            finish();
            return;
        }

        // Caps the longer side at 1000 px before display.
        bitmap = getResizedBitmap(bitmap, 1000);

        cropImageView = findViewById(R.id.CropImageView);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setAspectRatio(getIntent().getIntExtra(EXTRA_RATIO_X, 0),
                getIntent().getIntExtra(EXTRA_RATIO_Y, 0));
        cropImageView.setFixedAspectRatio(true);

        btn_crop = findViewById(R.id.btn_crop);
        btn_rot_left = findViewById(R.id.btn_rot_left);
        btn_rot_right = findViewById(R.id.btn_rot_right);

        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        btn_rot_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation(-90);
            }
        });

        btn_rot_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation(90);
            }
        });
    }


    /**
     * Scales so the longer side equals maxSize and keeps the ratio: 4000x3000 gives ratio 1.333,
     * so 1000x750; 3000x4000 gives 750x1000; a square falls to the else branch and becomes
     * 1000x1000. Images smaller than maxSize are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    void rotation(int rot){
        Matrix matrix = new Matrix();
        matrix.postRotate(rot);
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(), true);
        // A ±90 turn swaps the dimensions, e.g. 1000x750 becomes 750x1000.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp , 0, 0, bmp .getWidth(), bmp .getHeight(), matrix, true);

        cropImageView.setImageBitmap(rotatedBitmap);
        // Storing the result makes turns add up: two right presses give 180 degrees.
        bitmap = rotatedBitmap;
    }

    void crop(){
        // The file name comes from the grid index, so each cell gets its own file and cropping the
        // same cell again overwrites it, e.g. index "2" gives ".../edit_2".
        String uri = getExternalCacheDir().getAbsolutePath()+"/edit_"+getIntent().getStringExtra(EXTRA_INDEX_GRID);
        Bitmap cropped = cropImageView.getCroppedImage();

        try(FileOutputStream out = new FileOutputStream(uri)) {
            // Saved at JPEG quality 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Intent data = new Intent();
            data.putExtra("extra_result_crop", uri);
            data.putExtra("extra_result_source", source);
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            // On a write failure the activity stays open and shows a short message without setting
            // a result.
            Toast.makeText(this, "Pastikan anda melakukan crop pada area gambar", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
