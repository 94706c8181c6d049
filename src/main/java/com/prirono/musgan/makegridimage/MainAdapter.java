/*
 * Shows MainModel entries as grid_list cells, each with a style name and a drawable resource
 * image. Holder looks up the two views once per inflated cell, so onBindViewHolder only copies
 * values from the model at that position.
 */
package com.prirono.musgan.makegridimage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.Holder>{

    private List<MainModel> list;

    public MainAdapter(List<MainModel> list) {
        // Held by reference, so later changes to the caller's list appear once the adapter is
        // notified.
        this.list = list;
    }

    @Override
    public MainAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_list, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(MainAdapter.Holder holder, int position) {

        MainModel model = list.get(position);
        holder.txt_name_style.setText(model.getStyleName());
        // image is a drawable resource id, read directly from the field, the same value getImage
        // returns.
        holder.img_style.setImageResource(model.image);

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public TextView txt_name_style;
        public ImageView img_style;

        public Holder(View view) {
            super(view);

            txt_name_style = view.findViewById(R.id.txt_name_style);
            img_style = view.findViewById(R.id.img_style);
        }
    }
}
