/*
 * Binds a list of absolute picture paths to RecyclerView rows, loading each file into the row's
 * image with Glide. Each row's tap is forwarded to one OnTClickLIstner with the row's view, path
 * and position, so the screen that owns the adapter decides what a tap does.
 */
package com.elvivia.sindhi.lekhkarphototextpro.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvivia.sindhi.lekhkarphototextpro.R;
import com.elvivia.sindhi.lekhkarphototextpro.interfaces.OnTClickLIstner;

import java.util.List;

/**
 * Shows the saved picture at each path. A tap on a row hands its view, path and position on.
 */
public class ViewSavedArtAdapter extends RecyclerView.Adapter<ViewSavedArtAdapter.ViewHolder> {

    Context context;
    private List<String> paths;
    private OnTClickLIstner onTClickLIstner;

    /**
     * Keeps the given list object itself; getItemCount and binding read it directly.
     */
    public ViewSavedArtAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Must be called before a row can be tapped, because each row's click handler calls this
     * listener directly.
     */
    public void setOnClickLIstner(OnTClickLIstner onTClickLIstner) {
        this.onTClickLIstner = onTClickLIstner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.saved_art_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String path = paths.get(position);
        Glide.with(context).load(Uri.parse("file://" + path)).crossFade().into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is passed as the type argument. The position is the one captured when
                // this row was bound.
                onTClickLIstner.onClick(v, path, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_art);
        }
    }
}
