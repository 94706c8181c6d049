/*
 * Feeds a RecyclerView from a list of CollectionModels and reuses MainAdapter.Holder for each
 * cell, so a change to grid_list's view ids must suit both adapters.
 */
package com.prirono.musgan.makegridimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Binds CollectionModels entries to grid_list cells, held as in MainAdapter: the picture decoded
 * from the item's path and its name. The list is kept by reference.
 */
public class CollectionsAdapter extends RecyclerView.Adapter<MainAdapter.Holder>{

    private Context context;
    private ArrayList<CollectionModels> list;

    public CollectionsAdapter(Context context, ArrayList<CollectionModels> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MainAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.grid_list, parent, false);

        return new MainAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(MainAdapter.Holder holder, int position) {

        CollectionModels model = list.get(position);
        holder.txt_name_style.setText(model.getName());
        // The whole file is decoded on the main thread at every bind; decodeFile returns null for
        // a missing or unreadable path, which leaves the cell with no image.
        holder.img_style.setImageBitmap(BitmapFactory.decodeFile(model.getUrl()));

    }

    @Override
    public int getItemCount() {

        // Reports the shared list's current size, so whoever changes that list must notify the
        // adapter afterwards.
        return list.size();
    }
}
