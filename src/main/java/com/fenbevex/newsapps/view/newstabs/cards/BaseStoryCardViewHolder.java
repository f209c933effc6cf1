package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.bookmarks.BookmarkButton;

/**
 * A story card: title, image, "breaking" header, update time, share and bookmark buttons and the
 * insider icon. A layout may leave
 * out the optional views; their fields are then null.
 */
public class BaseStoryCardViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTextView;
    public ImageView imageView;
    public BreakingView breakingView;
    public TextView minutesAgoTextView;
    public ImageButton shareButton;
    public BookmarkButton bookmarkButton;
    public ImageView insiderIcon;

    public BaseStoryCardViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.title_text);
        imageView = itemView.findViewById(R.id.image);
        breakingView = itemView.findViewById(R.id.breaking_view);
        minutesAgoTextView = itemView.findViewById(R.id.minutes_ago_text);
        shareButton = itemView.findViewById(R.id.share_btn);
        bookmarkButton = itemView.findViewById(R.id.bookmark_button);
        insiderIcon = itemView.findViewById(R.id.insider_icon);
    }
}
