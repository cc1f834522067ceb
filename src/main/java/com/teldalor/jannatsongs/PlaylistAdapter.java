/*
 * Shows one list holding both songs and native ads in a RecyclerView, picking each row's layout by
 * whether the entry is a NativeAd. The list object is the caller's own, not a copy, so anything
 * the caller or the filter does to it is what the rows show. A row tap hands the song at the
 * tapped position to the listener, and the favourite button stores that song through
 * FavoriteStorage and shows a toast. The filter searches the copy taken at construction and then
 * rewrites the shared list in place before redrawing.
 */
package com.teldalor.jannatsongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The song list: song rows and the native ads that MainActivity spreads between them, both held in
 * the list that MainActivity shares with this adapter.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int SONG_ROW = 0;
    private static final int AD_ROW = 1;

    private final Context context;
    private final List<Object> items;
    /**
     * Copy of the list as it stood when the adapter was built; the filter reads only this copy,
     * never the live list.
     */
    private final List<Object> itemsFull;
    private final OnSongClickListener listener;
    private final FavoriteStorage favoriteStorage;

    public interface OnSongClickListener {
        void onSongClick(songsItem item);
    }

    public PlaylistAdapter(Context context, List<Object> items, OnSongClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Taken once, so entries that the caller adds to the shared list later never appear in a
        // filter result.
        itemsFull = new ArrayList<>(items);
        favoriteStorage = new FavoriteStorage(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a NativeAd gets the ad layout; every other entry is treated as a song, and
        // onBindViewHolder and song() cast it to songsItem.
        return items.get(position) instanceof NativeAd ? AD_ROW : SONG_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == AD_ROW) {
            return new AdViewHolder(inflater.inflate(R.layout.item_native_ad, parent, false));
        }
        return new SongViewHolder(inflater.inflate(R.layout.item_news_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The holder class follows the view type chosen above, so an ad holder is always bound to
        // a NativeAd entry at that position.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).adView.setNativeAd((NativeAd) item);
        } else {
            ((SongViewHolder) holder).title.setText(((songsItem) item).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SongViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SongViewHolder(View itemView) {
            super(itemView);
            // The holder keeps the title view so binding a recycled row only has to set its text.
            title = itemView.findViewById(R.id.titleSong);
            Button favIcon = itemView.findViewById(R.id.favIcon);
            // The click handlers are set once per holder and look up the song when tapped, because
            // a recycled holder moves between positions.
            itemView.setOnClickListener(v -> {
                songsItem song = song();
                if (song != null) listener.onSongClick(song);
            });
            favIcon.setOnClickListener(v -> {
                songsItem song = song();
                if (song == null) return;
                // insertWithOnConflict with CONFLICT_IGNORE keeps a single row per key id, so a
                // second tap changes nothing, though the toast still shows each time.
                favoriteStorage.insert_fav(song.getKey_id(), song.getTitle());
                StyleableToast.makeText(context, "تمت إضافة الأغنية إلى قائمتك المفضلة", Toast.LENGTH_SHORT, R.style.stylablegreentoast).show();
            });
        }

        private songsItem song() {
            // NO_POSITION comes back while the row is being removed or before it is laid out;
            // returning null lets both click handlers do nothing then.
            int position = getBindingAdapterPosition();
            // The entry is read from the shared list at tap time, so after filtering the tap
            // reaches the song now shown at that position.
            return position == RecyclerView.NO_POSITION ? null : (songsItem) items.get(position);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final NativeAdView adView;

        AdViewHolder(View itemView) {
            super(itemView);
            // The ad layout's root view must itself be a NativeAdView for this cast to succeed.
            adView = (NativeAdView) itemView;
            adView.setHeadlineView(itemView.findViewById(R.id.ad_headline));
        }
    }

    @Override
    public Filter getFilter() {
        return songFilter;
    }

    /**
     * Filters by title from the copy taken at construction; an empty query restores every song.
     */
    private final Filter songFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs performFiltering on a worker thread, so this builds a new list and does
            // not touch the shared one.
            List<Object> filtered = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filtered.addAll(itemsFull);
            } else {
                // The query is trimmed and lowercased but titles are only lowercased: " Song "
                // becomes "song" and matches "Song One".
                String pattern = constraint.toString().toLowerCase().trim();
                for (Object item : itemsFull) {
                    if (((songsItem) item).getTitle().toLowerCase().contains(pattern)) {
                        filtered.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling the same list object keeps the caller's reference showing the
            // result; publishResults runs on the main thread.
            items.clear();
            items.addAll((List<?>) results.values);
            // The whole list is redrawn because any number of rows may have come or gone.
            notifyDataSetChanged();
        }
    };
}
