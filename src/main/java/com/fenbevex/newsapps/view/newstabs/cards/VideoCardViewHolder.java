/*
 * Looks up a video card's picture, title, update time, play button and share button once, when the
 * holder is created.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * A video card: its picture, title, time, play and share buttons.
 */
public class VideoCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public View shareButton;
    public TextView titleTextView;
    public View playButton;
    public TextView minutesAgoTextView;

    public VideoCardViewHolder(View itemView) {
        super(itemView);
        // The picture and share button use video-specific ids, while the title and time use the
        // same ids as the story cards.
        imageView = itemView.findViewById(R.id.video_image);
        shareButton = itemView.findViewById(R.id.video_share_btn);
        titleTextView = itemView.findViewById(R.id.title_text);
        playButton = itemView.findViewById(R.id.video_play_button);
        // A lookup returns null when the layout has no view with that id.
        minutesAgoTextView = itemView.findViewById(R.id.minutes_ago_text);
    }
}
