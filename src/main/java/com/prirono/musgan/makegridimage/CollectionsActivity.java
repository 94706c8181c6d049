/*
 * Lists every entry in the makegridimage folder on external storage as a two-column grid and lets
 * the user share or delete one by tapping it. onCreate scans the folder once into data, hands that
 * same list to CollectionsAdapter, and sends each tap to open_option with the tapped position.
 * open_option reads from the list the adapter shows, so a delete has to remove the entry from data
 * and then notify the adapter to keep grid positions and list indexes in line. onActivityResult
 * only redraws the grid; it does not rescan the folder.
 */
package com.prirono.musgan.makegridimage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

public class CollectionsActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    CollectionsAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so removals here show in the grid once the adapter is
     * notified.
     */
    ArrayList<CollectionModels> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);
        setTitle("Gallery Images");

        ActionBar toolbar = getSupportActionBar();
        toolbar.setDisplayShowHomeEnabled(true);
        toolbar.setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.list);

        // The trailing slash lets a file name be appended directly when building each URL, e.g.
        // ".../makegridimage/" + "a.jpg".
        String directory_path = Environment.getExternalStorageDirectory() + "/makegridimage/";

        System.out.println(directory_path);
        File folder = new File(directory_path);
        if(folder.isDirectory()){
            System.out.println("dir xxxxxxxxxxxxx");
            // listFiles returns null on an I/O error; that case and a missing folder both leave
            // data empty, so the grid starts blank.
            File[] list_files = folder.listFiles();
            if(list_files != null){
                // Every entry is added, subdirectories included, in whatever order listFiles
                // returns, which is not sorted.
                for (int i=0; i<list_files.length; i++){
                    CollectionModels model = new CollectionModels();
                    model.setName(list_files[i].getName());
                    model.setUrl(directory_path+list_files[i].getName());
                    data.add(model);
                }
            }
        }else {
            System.out.println("no dir xxxxxxxxxxxxx");
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CollectionsAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);

        // Only short taps do anything; long presses are ignored.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
               open_option(position);
            }
            @Override
            public void onLongClick(View view, int position) {}
        }));


    }

    void open_option(final int position){
        // The index of each label here is the which value the switch below receives: 0 is Share
        // and 1 is Delete.
        final String option[] = {"Share", "Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(CollectionsActivity.this);
        builder.setTitle("Option");
        builder.setItems(option, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0 : Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            // The authority is the package name, so a FileProvider must be
                            // registered under that authority or getUriForFile throws.
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CollectionsActivity.this,
                                    getPackageName(), new File(data.get(position).getUrl())));
                            // Without this grant the receiving app could not open the content URI.
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            startActivity(share);
                        break;
                    case 1 :
                        AlertDialog.Builder alert = new AlertDialog.Builder(CollectionsActivity.this);
                        alert.setTitle("Delete "+data.get(position).getName()+". Are you sure?");
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The list entry is removed only when the file is really deleted,
                                // so the grid keeps showing a file that could not be removed; a
                                // failed delete gives no message.
                                File file = new File(data.get(position).getUrl());
                                if (file.delete()) {
                                    data.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        alert.show();
                        break;
                }
                // Closes the option list after either choice; the delete confirmation is a
                // separate dialog and stays open.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate arrives here, and finishing returns to the previous
            // screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only redraws the current data; files added to the folder meanwhile are not picked up.
        if(resultCode == RESULT_OK){
            mAdapter.notifyDataSetChanged();
        }
    }
}
