/*
 * Shows favourite songs in a RecyclerView, one title per row, and filters them by title. It keeps
 * two lists: FavoriteList, the caller's own list that the view shows, and FavoriteListfull, a copy
 * of all favourites that searches run against. The favourite button deletes the song from
 * FavoriteStorage and from both lists, and when none remain it returns to the dashboard. Row taps
 * go to the listener set through setOnItemClickListener, which each holder captures when it is
 * created.
 */
package com.teldalor.jannatsongs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.FavoriteViewHolder> implements Filterable {

    /**
     * The caller's list itself, not a copy, so filtering and removal change the caller's list too.
     */
    private List<songsItem> FavoriteList;
    /**
     * Copy taken in the constructor; later changes made to the caller's list outside this adapter
     * do not reach it.
     */
    private List<songsItem> FavoriteListfull;
    private FavoriteStorage favoriteStorage;
    private Context context;
    /**
     * Read in onCreateViewHolder, so setting it after rows exist leaves those rows with the old
     * listener.
     */
    private OnItemClickListener fListener;
    private Activity favoriteActivity;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public Filter getFilter() {
        return favoriteFilter;
    }

    private Filter favoriteFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<songsItem> filteredList = new ArrayList<>();
            // Null or empty text shows every favourite; otherwise it matches a lowercase substring
            // of the title, so "ab" matches "Habibi".
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(FavoriteListfull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (songsItem item : FavoriteListfull) {
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown contents in place, so the caller's list reference stays valid.
            FavoriteList.clear();
            FavoriteList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        fListener = listener;
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        TextView SongName;
        Button favBtn;

        public FavoriteViewHolder(View itemV, OnItemClickListener listener) {
            super(itemV);
            SongName = itemV.findViewById(R.id.titleSong);
            favBtn = itemV.findViewById(R.id.favIcon);
            favBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // The item may already be gone, e.g. on a quick second tap
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Deletes from storage by key first, then from the lists; favoriteStorage is
                    // set in onCreateViewHolder, which runs before any holder exists.
                    favoriteStorage.remove_fav(FavoriteList.get(position).getKey_id());
                    removeItem(position);
                    // When the last favourite goes, even under a search, the user is sent back to
                    // the dashboard after 2 seconds, letting the toast show first.
                    if (FavoriteListfull.size() == 0) {
                        StyleableToast.makeText(context, "قائمتك المفضلة فارغة العودة الى القائمة الرئيسية",2,R.style.stylableredtoast).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(favoriteActivity, dashboard.class);
                                favoriteActivity.startActivity(intent);
                                favoriteActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                favoriteActivity.finish();
                            }
                        }, 2000);
                    } else {
                        StyleableToast.makeText(context,"تم حذف هذه الاغنية من قائمتك المفضلة",Toast.LENGTH_SHORT,R.style.stylableredtoast).show();
                    }
                }
            });
            itemV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public FavoriteListAdapter(Activity favoriteActivity, List<songsItem> favoriteList) {
        FavoriteList = favoriteList;
        // Application context is used for the toasts, while the activity is kept for starting the
        // dashboard and finishing.
        context = favoriteActivity.getApplicationContext();
        this.favoriteActivity = favoriteActivity;
        FavoriteListfull = new ArrayList<>(FavoriteList);
        setHasStableIds(false);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_card, parent, false);
        TextView textView = v.findViewById(R.id.titleSong);
        textView.setGravity(Gravity.CENTER);
        // Each created holder makes a new FavoriteStorage, and the latest one serves every row.
        favoriteStorage = new FavoriteStorage(favoriteActivity);
        return new FavoriteViewHolder(v, fListener);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        songsItem item = FavoriteList.get(position);

        holder.SongName.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (FavoriteList == null) {
            return 0;
        } else {
            return FavoriteList.size();
        }
    }

    void removeItem(int position) {
        // Dropped from the full copy too, so a later search does not bring it back.
        FavoriteListfull.remove(FavoriteList.remove(position));
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one, because each of them has moved up one position.
        notifyItemRangeChanged(position, FavoriteList.size());
    }
}
