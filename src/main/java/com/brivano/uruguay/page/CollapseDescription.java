/*
 * Runnable that, when run, shows the podcast page's read-more link and caps its description at six
 * lines.
 */
package com.brivano.uruguay.page;

import android.view.View;

class CollapseDescription implements Runnable {
    final PagePodcast pagePodcast;

    CollapseDescription(PagePodcast pagePodcast) {
        this.pagePodcast = pagePodcast;
    }

    @Override
    public void run() {
        pagePodcast.readMoreText.setVisibility(View.VISIBLE);
        pagePodcast.descriptionText.setMaxLines(6);
    }
}
