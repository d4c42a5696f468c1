/*
 * Shows the podcast notification feed in a RecyclerView with pull-to-refresh, with loading, the
 * empty state and item views left to ListViewRadio. The list loads once when the page is built and
 * again on each swipe or call to reload. A scroll listener turns swipe-to-refresh on only while
 * the list sits at its top. Tapping a podcast opens it through mainActivity.affichePodcast, and
 * the other list events do nothing here.
 */
package com.brivano.uruguay.page;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.radios.radiolib.objet.Podcast;
import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.brivano.adapter.ListViewRadio;
import com.brivano.objet.JsonData;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;

public class PageNotifications extends MyPage {
    MainActivity mainActivity;
    SwipeRefreshLayout swipeRefresh;
    public ListViewRadio myListViewRadio;
    RecyclerView recyclerView;

    public PageNotifications(View rootview, MainActivity mainActivity) {
        super(rootview);
        this.mainActivity = mainActivity;

        recyclerView = rootview.findViewById(R.id.rv_list);

        swipeRefresh = rootview.findViewById(R.id.swipe);
        // The refresh icon comes from the activity's layout, not this page's root; the progress
        // bar and the no-podcast text come from the page itself.
        myListViewRadio = new ListViewRadio(mainActivity, mainActivity.myBddParam,
                mainActivity.myBddParam.getParamGestionApp(),
                mainActivity.getString(R.string.type_radio),
                mainActivity.getString(R.string.code_pays),
                swipeRefresh,
                rootview.findViewById(R.id.progress_bar),
                mainActivity.findViewById(R.id.iv_refresh),
                recyclerView,
                rootview.findViewById(R.id.tv_no_podcast), true);

        // Four spinner colours, with light green given twice.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);

        swipeRefresh.setOnRefreshListener(this::onRefresh);

        recyclerView.setAdapter(myListViewRadio);
        LinearLayoutManager llm = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(llm);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the top of the first attached child, e.g. a top of -40 while scrolled
                // disables swiping and a top of 0 enables it; an empty list counts as 0 and stays
                // refreshable.
                int topRowVerticalPosition = recyclerView.getChildCount() == 0 ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        // Only podcast taps act; radio clicks, long clicks and data events are ignored.
        myListViewRadio.setOnEventListener(new ListViewRadio.OnEventRecycleView() {
            @Override
            public void onClickRadio(UneRadio radio) {

            }

            @Override
            public void onClickPodcast(Podcast podcast) {
                mainActivity.affichePodcast(podcast);
            }

            @Override
            public void onLongClickRadio(UneRadio radio) {

            }

            @Override
            public void OnGetData(JsonData data) {

            }
        });

        // First load happens as soon as the page is built, before it is shown.
        reload();
    }

    /**
     * Pull-to-refresh and the public reload both call the list's reload.
     */
    private void onRefresh() {
        myListViewRadio.reload();
    }

    public void reload() {
        myListViewRadio.reload();
    }
}
