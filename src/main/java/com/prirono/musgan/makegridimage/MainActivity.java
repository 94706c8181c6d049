/*
 * Lets the user pick a grid style and then runs a chain of two results. The system picker returns
 * an image uri, CropImage crops it to a COLUMNS-by-rows ratio, and the cropped file is cut into
 * pieces on external storage before the gallery opens. The chosen style is held in a field between
 * the two results, so the chain relies on this instance still being there when each result comes
 * back.
 */
package com.prirono.musgan.makegridimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirono.musgan.makegridimage.grid_style.ConfigListImage;
import com.prirono.musgan.makegridimage.grid_style.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the grid styles. A tapped style asks for a picture, has CropImage crop it and
 * saves the pieces for the gallery.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These codes tell onActivityResult which step has returned, so they must be different.
     */
    static final int REQUEST_PICK = 1, REQUEST_CROP = 2;
    // Every style has three columns; a style's index is its number of rows.
    static final int COLUMNS = 3;

    /**
     * Filled once in onCreate; the position the touch listener reports indexes straight into this
     * list.
     */
    List<MainModel> list = new ArrayList<>();
    /**
     * Set on each tap and read in both result branches; it is not kept in the saved instance
     * state.
     */
    MainModel style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        list.add(new MainModel(1, R.drawable.grid_3x1, "3 x 1"));
        list.add(new MainModel(2, R.drawable.grid_3x2, "3 x 2"));
        list.add(new MainModel(3, R.drawable.grid_3x3, "3 x 3"));

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new MainAdapter(list));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                style = list.get(position);
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK);
            }
            @Override
            public void onLongClick(View view, int position) {}
        }));

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CollectionsActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or crop changes nothing.
        if(resultCode != RESULT_OK){
            return;
        }
        if(requestCode == REQUEST_PICK){
            Intent crop = new Intent(this, CropImage.class);
            // data.getData() is the picked content uri, passed on as a string; the ratio extras
            // ask for a crop of 3 by rows, so style 2 asks for 3:2.
            crop.putExtra(CropImage.EXTRA_URI_IMAGE, data.getData().toString());
            crop.putExtra(CropImage.EXTRA_RATIO_X, COLUMNS);
            crop.putExtra(CropImage.EXTRA_RATIO_Y, style.getIndex());
            crop.putExtra(CropImage.EXTRA_INDEX_GRID, String.valueOf(style.getIndex()));
            startActivityForResult(crop, REQUEST_CROP);
        }else if(requestCode == REQUEST_CROP){
            // The result extras give the source and the path of the cropped file; the columns and
            // rows passed here decide how save_grid cuts it.
            save_grid(new ConfigListImage(data.getStringExtra("extra_result_source"),
                    data.getStringExtra("extra_result_crop"), COLUMNS, style.getIndex()));
            startActivity(new Intent(this, CollectionsActivity.class));
        }
    }

    /** Cuts the cropped picture into scale_w x scale_h equal pieces, saved as JPEG files. */
    void save_grid(ConfigListImage config){
        Bitmap crop = BitmapFactory.decodeFile(config.getUri_image_crop());
        File folder = new File(Environment.getExternalStorageDirectory() + "/makegridimage/");
        folder.mkdirs();
        // Integer division drops the remainder: a 1000x500 crop with 3 columns and 2 rows gives
        // 333x250 pieces, and the rightmost pixel column is left out.
        int cols = config.getScale_w(), w = crop.getWidth() / cols, h = crop.getHeight() / config.getScale_h();
        // The time in the names keeps a later grid from overwriting an earlier one.
        long time = System.currentTimeMillis();

        // Piece i sits at column i%cols and row i/cols, so with 3 columns i=4 starts at x=w, y=h;
        // files are numbered from 1 in row order.
        for (int i=0; i<cols*config.getScale_h(); i++){
            Bitmap piece = Bitmap.createBitmap(crop, i%cols*w, i/cols*h, w, h);
            try(FileOutputStream out = new FileOutputStream(new File(folder, "grid_"+time+"_"+(i+1)+".jpg"))) {
                // Quality 100 is the highest JPEG setting; a failed write is only printed, and the
                // loop goes on to the next piece.
                piece.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
