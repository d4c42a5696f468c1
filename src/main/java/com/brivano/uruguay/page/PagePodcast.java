/*
 * Shows one podcast: a header with logo, title, counts, categories, language, a collapsible
 * description, follow and notification toggles, and a RecyclerView of its emissions through
 * RecycleViewEmission. setPodcast builds the list adapter and a WrapperPodcast whose data callback
 * swaps in the first podcast the server returns and repaints the header. reload() runs that
 * wrapper with the stored audio/video preference. Follow and notification clicks change the
 * podcast's fields locally, send them through wrappers, then call refreshDisplay. For the
 * description, each refreshDisplay re-arms a layout listener that checks the line count once and
 * collapses text longer than six lines.
 */
package com.brivano.uruguay.page;

import android.animation.ObjectAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.objet.Podcasts;
import com.radios.radiolib.wrapper.WrapperPodcast;
import com.radios.radiolib.wrapper.WrapperSetFavorisPodcast;
import com.radios.radiolib.wrapper.WrapperSetNotif;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;
import com.toastfix.toastcompatwrapper.ToastHandler;
import com.brivano.adapter.RecycleViewEmission;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.BtFollow;
import com.brivano.uruguay.include.Menu;

public class PagePodcast extends MyPage {
    public Podcast podcast;
    public RecycleViewEmission recycleViewEmission;
    public WrapperPodcast wrapperPodcast;
    MainActivity mainActivity;
    View root;
    RecyclerView recyclerView;
    BtFollow followButton;
    LinearLayout playingLayout;
    SwipeRefreshLayout swipeRefresh;
    RoundedImageView logoImage;
    ImageView notifIcon;
    ImageView videoIcon;
    TextView sortByPopularityText;
    TextView titleText;
    TextView sortByTimeText;
    TextView viewsText;
    TextView podcastsCountText;
    LinearLayout newPodcastsLayout;
    TextView newPodcastsText;
    TextView categoriesText;
    TextView languageText;
    TextView descriptionText;
    TextView readMoreText;
    LinearLayout backLayout;
    WrapperSetNotif setNotifWrapper;
    /**
     * True while the description is open to 1000 lines; toggleDescription flips it and
     * refreshDisplay resets it.
     */
    boolean descriptionExpanded = false;
    /**
     * Makes collapseIfLong act only on the first layout pass after each refreshDisplay.
     */
    boolean linesChecked = false;
    /**
     * One final listener instance, so refreshDisplay can remove it before adding it again and
     * never register it twice.
     */
    final ViewTreeObserver.OnGlobalLayoutListener collapseListener = () -> collapseIfLong();

    public PagePodcast(View root, MainActivity mainActivity, Podcast podcastInfo) {
        super(root);
        this.mainActivity = mainActivity;
        this.podcast = podcastInfo;
        this.root = root;

        recyclerView = root.findViewById(R.id.rv_list);
        followButton = new BtFollow(root.findViewById(R.id.bt_follow), mainActivity);
        playingLayout = root.findViewById(R.id.ll_playing);
        swipeRefresh = root.findViewById(R.id.swipe);
        logoImage = root.findViewById(R.id.logo);
        notifIcon = root.findViewById(R.id.iv_notif);
        videoIcon = root.findViewById(R.id.iv_is_video);
        sortByPopularityText = root.findViewById(R.id.tv_sort_by_popularity);
        titleText = root.findViewById(R.id.titre);
        sortByTimeText = root.findViewById(R.id.tv_sort_by_time);
        viewsText = root.findViewById(R.id.nb_visionnage);
        podcastsCountText = root.findViewById(R.id.nb_podcasts);
        newPodcastsLayout = root.findViewById(R.id.ll_podcasts_new);
        newPodcastsText = root.findViewById(R.id.nb_podcasts_new);
        categoriesText = root.findViewById(R.id.categories);
        languageText = root.findViewById(R.id.tv_langue);
        descriptionText = root.findViewById(R.id.tv_description);
        readMoreText = root.findViewById(R.id.tv_description_read_more);
        backLayout = root.findViewById(R.id.ll_back);

        titleText.setTypeface(mainActivity.mf.getDefautBold());
        viewsText.setTypeface(mainActivity.mf.getDefautBold());
        languageText.setTypeface(mainActivity.mf.getDefautBold());

        // setPodcast needs recyclerView, swipeRefresh and root to be assigned already. It creates
        // recycleViewEmission and wrapperPodcast, which later code uses.
        setPodcast(this.podcast);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_green_light);
        // Pull-to-refresh reloads only the emission list, not the podcast header.
        swipeRefresh.setOnRefreshListener(() -> onRefresh());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swipe-refresh is enabled only when the first attached child's top is at or below
                // the list's top, i.e. scrolled to the top. A top of -40 disables it, and an empty
                // list counts as 0, which enables it.
                int topPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topPosition >= 0);
            }
        });

        backLayout.setOnClickListener(v -> onBackClick(v));
        refreshDisplay();

        // One notification wrapper is built here and reused for every toggle.
        setNotifWrapper = new WrapperSetNotif(mainActivity.wsApiPodcast);
        notifIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning notifications on also marks the podcast as followed; turning them off
                // leaves the follow state unchanged.
                podcast.withNotif = !podcast.withNotif;
                if (podcast.withNotif && !podcast.isFavoris) {
                    podcast.isFavoris = true;
                }
                setNotifWrapper.execute(podcast.withNotif, podcast);
                refreshDisplay();
            }
        });

        followButton.setOnEvent(() -> onFavoriteClick());
        sortByPopularityText.setOnClickListener(v -> sortByPopularity(v));
        sortByTimeText.setOnClickListener(v -> sortByTime(v));

        // The now-playing strip is hidden on this page.
        playingLayout.setVisibility(View.GONE);
        reload();
        refreshDisplay();
    }

    private void onRefresh() {
        recycleViewEmission.reload();
    }

    private void onBackClick(View v) {
        mainActivity.menu.setPageActive(Menu.page.LIST);
    }

    /**
     * Following adds one to nbFavoris and turns notifications on, and unfollowing does the
     * reverse: 10 followers become 11 with withNotif true. The change is then sent to the server,
     * mirrored through plusUn/moinsUn on the activity's ongletOrderPodcast, and announced in a
     * toast.
     */
    private void onFavoriteClick() {
        podcast.isFavoris = !podcast.isFavoris;
        if (podcast.isFavoris) {
            podcast.nbFavoris++;
            podcast.withNotif = true;
        } else {
            podcast.nbFavoris--;
            podcast.withNotif = false;
        }
        WrapperSetFavorisPodcast setFavorisWrapper = new WrapperSetFavorisPodcast(mainActivity.wsApiPodcast);
        setFavorisWrapper.execute(podcast.isFavoris, podcast);
        if (podcast.isFavoris) {
            mainActivity.ongletOrderPodcast.plusUn();
        } else {
            mainActivity.ongletOrderPodcast.moinsUn();
        }
        ToastHandler.getToastInstance(mainActivity, mainActivity.getString(podcast.withNotif ? R.string.notif_enabled : R.string.notif_disabled), Toast.LENGTH_SHORT).show();
        refreshDisplay();
    }

    /**
     * Sets the sort flag on the emission wrapper before reloading so the new request uses it; the
     * two labels are recoloured to show which sort is selected.
     */
    private void sortByPopularity(View v) {
        recycleViewEmission.wrapperEmission.sortByPopularity = true;
        recycleViewEmission.reload();
        sortByPopularityText.setTextColor(ContextCompat.getColor(mainActivity, R.color.bleu));
        sortByTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.gris_sort_emissions_unselected));
    }

    private void sortByTime(View v) {
        recycleViewEmission.wrapperEmission.sortByPopularity = false;
        recycleViewEmission.reload();
        sortByTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.bleu));
        sortByPopularityText.setTextColor(ContextCompat.getColor(mainActivity, R.color.gris_sort_emissions_unselected));
    }

    /**
     * Runs on every global layout, but linesChecked limits it to the first pass after a
     * refreshDisplay. Nine lines post CollapseDescription, which sets six lines and shows
     * read-more; four lines are left as they are.
     */
    private void collapseIfLong() {
        if (!linesChecked) {
            linesChecked = true;
            if (descriptionText.getLineCount() > 6) {
                mainActivity.runOnUiThread(new CollapseDescription(this));
            }
        }
    }

    /**
     * Animates maxLines over 100 ms: 1000 shows the full text and hides read-more, and 6 collapses
     * it again and shows the link.
     */
    private void toggleDescription(View v) {
        if (!descriptionExpanded) {
            descriptionExpanded = true;
            ObjectAnimator.ofInt(descriptionText, "maxLines", 1000).setDuration(100).start();
            readMoreText.setVisibility(View.GONE);
        } else {
            descriptionExpanded = false;
            ObjectAnimator.ofInt(descriptionText, "maxLines", 6).setDuration(100).start();
            readMoreText.setVisibility(View.VISIBLE);
        }
    }

    private void refreshDisplay() {
        // An empty logo URL loads the grey note image itself instead of a remote logo.
        if (!podcast.logo.equals("")) {
            Glide.with(mainActivity).load(podcast.logo).fitCenter().centerCrop().placeholder(R.mipmap.note_carre_gris).into(logoImage);
        } else {
            Glide.with(mainActivity).load(R.mipmap.note_carre_gris).fitCenter().centerCrop().into(logoImage);
        }

        videoIcon.setVisibility(podcast.isVideo ? View.VISIBLE : View.GONE);
        titleText.setText(podcast.title);
        viewsText.setText(String.valueOf(podcast.nbVisionnage));
        podcastsCountText.setText(mainActivity.getString(R.string.nb_podcasts, String.valueOf(podcast.ttEmissions)));
        notifIcon.setImageResource(podcast.withNotif ? R.mipmap.notif_on : R.mipmap.notif_off);

        // The new-episodes row shows only for a positive count.
        if (podcast.ttNewEmissions > 0) {
            newPodcastsLayout.setVisibility(View.VISIBLE);
            newPodcastsText.setText(mainActivity.getString(R.string.new_podcasts, String.valueOf(podcast.ttNewEmissions)));
        } else {
            newPodcastsLayout.setVisibility(View.GONE);
        }

        if (podcast.getListCategorie().size() == 0) {
            categoriesText.setVisibility(View.GONE);
        } else {
            categoriesText.setVisibility(View.VISIBLE);
            // Categories are joined with commas, e.g. News and Sport give "News, Sport"; an empty
            // list hides the view.
            categoriesText.setText(TextUtils.join(", ", podcast.getListCategorie()));
        }

        languageText.setText(podcast.langue.libelle);

        // Clears the collapse state so the text set below is measured again on the next layout;
        // removing before adding keeps a single listener registration.
        descriptionExpanded = false;
        linesChecked = false;
        descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(collapseListener);
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(collapseListener);
        readMoreText.setOnClickListener(v -> toggleDescription(v));

        // An empty description hides the view; any other text is parsed as HTML.
        if (podcast.description.isEmpty()) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(Html.fromHtml(podcast.description));
        }

        followButton.setFavoris(podcast.isFavoris, podcast.nbFavoris);
    }

    @Override
    public void displayChanged(boolean displayed) {
        reload();
    }

    /**
     * Applies the stored audio/video setting, starts the podcast request, and points the emission
     * list at the podcast currently held.
     */
    public void reload() {
        wrapperPodcast.setAudioVideo(mainActivity.myBddParam.getParametrePodcastTypeAV());
        wrapperPodcast.execute();
        recycleViewEmission.setPodcast(podcast);
    }

    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
        // Each call builds a new adapter bound to the given podcast and the page's progress bar,
        // replacing the previous one.
        recycleViewEmission = new RecycleViewEmission(recyclerView, mainActivity, swipeRefresh, podcast,
                root.findViewById(R.id.progress_bar));
        recycleViewEmission.setOnEventListener(new RecycleViewEmission.OnEventRecycleViewArticles() {
            @Override
            public void onClickEmission(Emission emission) {
                // Attaches the page's current podcast to the clicked emission before the activity
                // opens the emission page.
                emission.podcast = PagePodcast.this.podcast;
                mainActivity.updatePageEmission(emission);
            }

            @Override
            public void onClickDownloadEmission(Podcast podcast, Emission emission) {
            }
        });

        // wrapperPodcast must be assigned before reload() below, which executes it.
        wrapperPodcast = new WrapperPodcast(mainActivity.wsApiPodcast, mainActivity.myBddParam.dateLancementApp, String.valueOf(this.podcast.id),
                new MyWrapper.MyOnEventLoading() {
                    @Override
                    public void startLoading() {

                    }

                    @Override
                    public void endLoading() {

                    }
                }, new WrapperPodcast.OnEventDataReceived() {
            @Override
            public void onError(String message) {
                // Server errors are shown only as a short toast.
                ToastHandler.getToastInstance(mainActivity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGetData(Podcasts listPodcasts, boolean tempData) {
                try {
                    // Only the first returned podcast replaces the page's one; an empty result
                    // keeps the current podcast. Any exception, e.g. a null result, ends in a
                    // generic error toast.
                    if (listPodcasts.podcasts.size() >= 1) {
                        PagePodcast.this.podcast = listPodcasts.podcasts.get(0);
                    }
                    recycleViewEmission.setPodcast(PagePodcast.this.podcast);
                    refreshDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHandler.getToastInstance(mainActivity, mainActivity.getString(com.ravencorp.ravenesslibrary.R.string.une_erreur_est_survenue),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The adapter is attached before reload() so its data has a list to fill.
        recyclerView.setAdapter(recycleViewEmission);
        reload();
        refreshDisplay();
    }
}
