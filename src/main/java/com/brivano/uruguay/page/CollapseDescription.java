package com.brivano.uruguay.page;

import android.view.View;

/**
 * Collapses the description to six lines and shows the read-more link.
 */
class CollapseDescription implements Runnable {
    final PagePodcast podcast;

    CollapseDescription(PagePodcast pagePodcast) {
        podcast = pagePodcast;
    }

    @Override
    public void run() {
        podcast.readMoreText.setVisibility(View.VISIBLE);
        podcast.descriptionText.setMaxLines(6);
    }
}
