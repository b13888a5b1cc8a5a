/*
 * Binds a list owned by the caller to cards whose layout is chosen per item. Items without photos
 * get the video question layout, and the rest get the list or grid layout according to the current
 * style. Card taps, reports and video answers go to the SearchPresenter's view. Likes go through
 * the presenter's reactions interactor and are remembered in a local set, so a liked card's button
 * stays disabled. addAll, clear and itemRemoved change the list in place, and each one sends the
 * matching notification.
 */
package io.ellefen.amaretto.ui.search_users.adapters;

import adult.dating.secret.R;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.model.PhotoUI;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui.reviews.ReviewDialog;
import io.ellefen.amaretto.ui.search_users.search.SearchPresenter;
import io.ellefen.amaretto.ui.selfie.RequestsAppsAdapter;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.sdk.HPSCurrentUser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cards of the found users, as a list or as a grid. A user without photos is VideoHelper's video
 * question and gets the video card.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.Holder> {

    private static final int TYPE_LIST = 0;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_VIDEO = 2;

    private final Activity activity;
    private final List<UserUI> users;
    private final SearchPresenter presenter;
    /**
     * Ids liked through this adapter, held only in memory, so a new adapter starts with every like
     * button enabled.
     */
    private final Set<String> liked = new HashSet<>();
    private boolean gridStyle;

    /**
     * The list is kept rather than copied, so addAll, clear and itemRemoved also change the
     * caller's list. The FragmentManager is not stored.
     */
    public UserListAdapter(Activity activity, FragmentManager fragmentManager, List<UserUI> users, SearchPresenter presenter) {
        this.activity = activity;
        this.users = users;
        this.presenter = presenter;
    }

    /**
     * A full refresh is needed because the view type of every photo item changes with the style.
     */
    public void setGridStyle(boolean gridStyle) {
        this.gridStyle = gridStyle;
        notifyDataSetChanged();
    }

    /**
     * The start must be read before the add. For example, with 10 users and 5 added, positions 10
     * to 14 are reported as inserted.
     */
    public void addAll(List<UserUI> list) {
        int start = users.size();
        users.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public List<UserUI> getUsers() {
        return users;
    }

    /**
     * Positions out of range, such as the -1 of a holder that is no longer bound, are ignored.
     * Removing position 2 of 6 leaves 5 items and marks positions 2 to 4 as changed.
     */
    public void itemRemoved(int pos) {
        if (pos >= 0 && pos < users.size()) {
            users.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, users.size() - pos);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty photo list selects the video card, whatever the grid style.
        List<PhotoUI> photos = users.get(position).getPhotos();
        if (photos == null || photos.isEmpty()) {
            return TYPE_VIDEO;
        }
        return gridStyle ? TYPE_GRID : TYPE_LIST;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_VIDEO ? R.layout.item_video_question
                : viewType == TYPE_GRID ? R.layout.item_user_grid : R.layout.item_user_list;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserUI user = users.get(position);
        // Video items skip the name, photo and like bindings because they use the video question
        // layout.
        if (holder.getItemViewType() == TYPE_VIDEO) {
            bindVideo(holder, user);
            return;
        }
        holder.name.setText(user.getName() + ", " + user.getAge());
        // Only items with photos reach this point, so mainPhotoUrl gets a non-empty list.
        String url = mainPhotoUrl(user.getPhotos());
        if (url != null) {
            Picasso.with(activity).load(url).into(holder.photo);
        }
        // The UserUI is captured at bind time, while report and like read the holder's current
        // position when clicked.
        holder.itemView.setOnClickListener(v -> presenter.getView().openUsersDetails(user));
        // The report button can be missing from the inflated layout, which leaves the field null.
        if (holder.reportBtn != null) {
            holder.reportBtn.setOnClickListener(v -> presenter.getView().showReport(user, holder.getAdapterPosition()));
        }
        holder.likeBtn.setEnabled(!liked.contains(user.getId()));
        holder.likeBtn.setOnClickListener(v -> like(user, holder.getAdapterPosition()));
    }

    /**
     * Returns the first photo marked main, or else the first photo. For example, [A, B(main)]
     * gives B's URL and [A, B] gives A's.
     */
    private String mainPhotoUrl(List<PhotoUI> photos) {
        for (PhotoUI p : photos) {
            if (p.isMain()) {
                return p.getUrl();
            }
        }
        return photos.get(0).getUrl();
    }

    /**
     * A non-member's like is refused by the backend with 402, which opens the pay gate. A stored
     * like counts toward the rate-us dialog.
     */
    private void like(UserUI user, int pos) {
        // pos is the position at click time. On success only that card is rebound, which disables
        // its like button through the liked set.
        RequestsAppsAdapter.likeUser(presenter.reactionsInteractor, user, res -> {
            if (!res.isErrorHappened()) {
                liked.add(user.getId());
                ReviewDialog.incrementLikeCount();
                notifyItemChanged(pos);
            } else if (res.getError().getCode() == 402) {
                presenter.getView().showPaymentRequired(user.getId());
            } else {
                presenter.getView().showError(res.getError().getDescription());
            }
        }, err -> presenter.getView().showError(err.getMessage()));
    }

    /**
     * A view event is logged on every bind, so a card scrolled back into view is counted again;
     * the count sent is the size of the whole list. The group and member type are read once per
     * bind and shared by both click handlers.
     */
    private void bindVideo(Holder holder, UserUI user) {
        HPSUser me = HPSCurrentUser.getCurrentUser();
        String group = String.valueOf(me.getExpGroup());
        EventManager.get().videoExViewed(user.getId(), group, me.getMemberType(), getItemCount());
        holder.playBtn.setOnClickListener(v -> {
            EventManager.get().videoExPlayed(user.getId(), group, me.getMemberType());
            // The video source is set only when play is tapped, so binding the card loads no
            // video.
            holder.video.setVideoURI(Uri.parse(user.getVideo().getUrl()));
            holder.video.start();
        });
        holder.answerBtn.setOnClickListener(v -> {
            EventManager.get().videoExTapped("answer", user.getId(), group, me.getMemberType(), getItemCount());
            presenter.getView().openVideoAnswer(user, holder.getAdapterPosition());
        });
    }

    /**
     * Holds every view any of the three layouts may contain. Ids that are missing from the
     * inflated layout stay null.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        View likeBtn;
        View reportBtn;
        VideoView video;
        View playBtn;
        View answerBtn;

        Holder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.userPhoto);
            name = (TextView) v.findViewById(R.id.userName);
            likeBtn = v.findViewById(R.id.likeBtn);
            reportBtn = v.findViewById(R.id.reportBtn);
            video = (VideoView) v.findViewById(R.id.videoView);
            playBtn = v.findViewById(R.id.playBtn);
            answerBtn = v.findViewById(R.id.answerBtn);
        }
    }
}
