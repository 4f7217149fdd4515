/*
 * Lists Bookmarks entries one per row, showing each entry's title and video text in two TextViews.
 * Tapping a row starts SearchResultsActivity with the displayed video text as "val" and "1" as
 * "key".
 */
package com.drasavik.hdmovies.onlinedownloader.videoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.R;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.SearchResultsActivity;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.Bookmarks;

import java.util.List;

public class RecyclerViewAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Bookmarks bookmark;
    /**
     * currentBookmark is replaced on every bind, so the click handler reads the video from the
     * row's own TextView rather than from this field.
     */
    Bookmarks currentBookmark;

    private List<Bookmarks> list;
    private Context context;

    public RecyclerViewAdapterNew(Context context, List<Bookmarks> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout,viewGroup,false);

        RecyclerView.ViewHolder viewHolder = new ItemsViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

          final ItemsViewHolder itemsViewHolder = (ItemsViewHolder) viewHolder;

           // Each position maps directly to a list index; this adapter has no ad slots.
           currentBookmark = list.get(position);

            itemsViewHolder.title.setText(currentBookmark.getTitle());
          itemsViewHolder.title_v.setText(currentBookmark.getVideo());


          viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), SearchResultsActivity.class);
                // The text is read when the row is clicked, so it is whatever was last bound to
                // this holder.
                intent.putExtra("val",itemsViewHolder.title_v.getText().toString());
                intent.putExtra("key","1");
                v.getContext().startActivity(intent);
            }
        }

        );

    }

    /**
     * Looks up the title and video TextViews from item_layout.
     */
    public static class ItemsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView title_hide;
        public TextView title_v;
        public ImageView imageView;
        public ItemsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_new_playlist);
            title_v = view.findViewById(R.id.video_new_playlist);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is reused only for
        // the same position, and onCreateViewHolder, which ignores the type, inflates a new row
        // for each position.
        return position;
    }


    @Override
    public int getItemCount() {
        // One row per bookmark; an empty list shows no rows.
        return list.size();
    }


    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        AdView adView;
        public AdsViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.adViewBanner1);
        }
    }

}
