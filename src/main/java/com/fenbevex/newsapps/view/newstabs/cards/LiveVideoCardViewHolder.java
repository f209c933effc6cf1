package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

import com.fenbevex.newsapps.R;

/**
 * A live stream card with a play button.
 */
public class LiveVideoCardViewHolder extends BaseStoryCardViewHolder {

    public View playButton;

    public LiveVideoCardViewHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.video_play_button);
    }
}
