/*
 * Shows a list of photos in a RecyclerView, loading each image from its URL with Picasso while a
 * wave spinner runs. The constructor keeps the caller's list and moves the main photo to position
 * 0 before any row is bound. Each bound row shows a delete button only when the adapter was built
 * with isSelf. A tap on that button passes the row's photo to the ItemClickListener.
 */
package io.ellefen.amaretto.ui.profile;

import adult.dating.secret.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.Wave;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.ellefen.amaretto.model.PhotoUI;
import io.ellefen.util.logging.logging.Log;

import java.util.Collections;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    public Context context;
    /**
     * This is the caller's own list, not a copy: sortPhotos reorders it in place, and getDataset
     * hands back the same reference.
     */
    private List<PhotoUI> mDataset;
    private ItemClickListener listener;
    /**
     * Fixed at construction; decides on every bind whether the delete button is shown and wired.
     */
    boolean isSelf;

    /**
     * Returns null instead of throwing when pos is outside the list, because the lookup exception
     * is swallowed.
     */
    public PhotoUI getItem(int pos) {
        PhotoUI ui = null;
        try {
            ui = mDataset.get(pos);
        } catch (Exception e) {

        }
        return ui;
    }

    public interface ItemClickListener {

        /**
         * Receives the PhotoUI of the row whose delete button was tapped.
         */
        void onDeleteClicked(PhotoUI photo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public ImageView delBtn;
        public ProgressBar progressSpin;
        public PhotoUI mItem;

        public ViewHolder(View v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.imageView);
            delBtn = (ImageView) v.findViewById(R.id.delBtn);
            progressSpin = (ProgressBar) v.findViewById(R.id.progressSpin);
        }

        /**
         * The spinner is made visible before the load and hidden in both callbacks, so a failed
         * download does not leave it spinning.
         */
        public void setItem(Context context, PhotoUI item, int pos, ItemClickListener listener) {
            mItem = item;
            Wave wave = new Wave();
            progressSpin.setIndeterminateDrawable(wave);
            progressSpin.setVisibility(View.VISIBLE);
            Picasso.with(context).load(item.getUrl()).into(mImageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressSpin.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressSpin.setVisibility(View.GONE);
                }
            });

            // Visibility is set on every bind, so a recycled holder always matches this adapter's
            // isSelf.
            if (isSelf) {
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setOnClickListener(view -> listener.onDeleteClicked(item));
                if (item.isMain()) {

                }
            } else {
                delBtn.setVisibility(View.GONE);
            }
        }
    }

    public PhotoAdapter(Context context, List<PhotoUI> myDataset, ItemClickListener listener, boolean isSelf) {
        // Serializes the whole list to JSON for the debug log each time an adapter is built.
        Log.d("PhotoAdapter", "PhotoAdapter: " + new Gson().toJson(myDataset));
        this.isSelf = isSelf;
        this.context = context;
        this.listener = listener;
        mDataset = myDataset;
        // Must run after mDataset is assigned, because it reads and swaps that list.
        sortPhotos();
    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selfie_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(context, mDataset.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows instead of throwing if reading the size fails.
        int count = 0;
        try {
            count = mDataset.size();
        } catch (Exception e) {

        }
        return count;
    }

    public List<PhotoUI> getDataset() {
        return mDataset;
    }

    /**
     * Only moves one photo, so this is not a full sort: the last index flagged main is swapped
     * with index 0. For example, flags [false, true, false] give index 1, the main photo moves to
     * the front and the old first photo moves to slot 1. With no main photo, swap(0, 0) changes
     * nothing. On an empty list the swap throws, and the exception is ignored.
     */
    private void sortPhotos() {
        int index = 0;
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i).isMain()) {
                index = i;
            }
            Log.d("PhotoAdapter", "sortPhotos: " + mDataset.get(i).getId() + " : " + mDataset.get(i).isMain());
        }
        try {
            Collections.swap(mDataset, index, 0);
        } catch (Exception e) {

        }
    }

}
