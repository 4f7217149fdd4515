/*
 * Feeds a RecyclerView with SearchModel rows mixed with banner ads. Position 0 and every fourth
 * position after it are ad slots, and the three positions between them map to consecutive list
 * entries. getItemCount adds one ad slot for each started group of three entries, getItemViewType
 * picks the kind of slot, and onBindViewHolder turns a position back into a list index. Tapping a
 * row's image starts DailyPlayer with that row's video.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.DailyPlayer;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.R;
import com.drasavik.hdmovies.onlinedownloader.videoplayer.model.SearchModel;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
/**
 * Overwritten on every bind; the click listener captures the video in a final local, so each row
 * keeps its own.
 */
SearchModel model;
    private List<SearchModel> list;
    private Context context;

    public RecyclerViewAdapter(Context context, List<SearchModel> list) {
        this.context = context;
        // The list is kept, not copied, so later changes to it appear only after the adapter is
        // notified.
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (getItemCount() == 0)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_list_item,viewGroup,false);

            RecyclerView.ViewHolder viewHolder = new ItemsViewHolder(v);
            return viewHolder;

        } else if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_item, viewGroup, false);

            RecyclerView.ViewHolder viewHolder = new AdsViewHolder(v);
            return viewHolder;
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_list_item, viewGroup, false);

            RecyclerView.ViewHolder viewHolder = new ItemsViewHolder(v);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (getItemViewType(position) != TYPE_AD) {

            final ItemsViewHolder itemsViewHolder = (ItemsViewHolder) viewHolder;

            // Skips the ad slots up to this position: position 5 has the ad at 0 plus 5 / 4 = 1
            // more before it, so it reads index 5 - 1 - 1 = 3.
            model = list.get(position - position / 4 - 1);
            final String video = model.getVideo();

            itemsViewHolder.title.setText(model.getTitle());
            // Picasso fetches the image and sets it into the ImageView when it arrives.
            Picasso.get().load(model.getImage()).into(itemsViewHolder.imageView);


            itemsViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DailyPlayer.class);
                    intent.putExtra("val", video);
                    // DailyPlayer receives the video under "val" and the fixed text "allow" under
                    // "val1".
                    intent.putExtra("val1", "allow");
                    v.getContext().startActivity(intent);

                }
            });

            itemsViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else {
            final AdsViewHolder adsHolder = (AdsViewHolder) viewHolder;
            // A new ad request is built on every bind, so an ad slot that scrolls back into view
            // loads again.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adsHolder.adView.loadAd(adRequest);
        }



    }

    public static class ItemsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imageView;
        public ItemsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_new_playlist);
            imageView = view.findViewById(R.id.playlist_pic_top);
        }
    }

    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        AdView adView;
        public AdsViewHolder(View view) {
            super(view);
            // The banner layout must contain a view with id adViewBanner1.
            adView = view.findViewById(R.id.adViewBanner1);        }
    }

    // Every fourth position shows a banner ad
    @Override
    public int getItemViewType(int position) {
        return position % 4 == 0 ? TYPE_AD : TYPE_ITEM;
    }

    /**
     * Item rows use type 1 and ads type 0; onCreateViewHolder compares only against TYPE_AD.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD = 0;

    @Override
    public int getItemCount() {
        // Adds one ad slot for each started group of three entries: for 4 entries, (4 + 2) / 3 =
        // 2, giving 6 positions with ads at 0 and 4; for 0 entries the count is 0.
        return list.size() + (list.size() + 2) / 3;
    }


}
