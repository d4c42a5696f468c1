// Stand-in for the maker's radio library (com.radios.radiolib): the Android Auto browse tree.
package com.radios.radiolib.utils;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.radios.radiolib.objet.UneRadio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Browse tree for Android Auto, used by the media browser service: the root holds two browsable
 * nodes, all radios and the favourites ("fav_radios", titled by getTextFavorites()); each node's
 * playable radios come from the app's setMediaItems. Media ids are UneRadio.getIdString().
 */
public abstract class AndroidAutoService {

    public static final String ROOT_ID = "root";
    public static final String ALL_ID = "all_radios";
    public static final String FAV_ID = "fav_radios";

    protected Context context;

    /** Every radio listed so far, by media id: a head unit may play an item of an earlier list. */
    private final Map<String, UneRadio> known = new HashMap<>();

    public AndroidAutoService(Context context) {
        this.context = context;
    }

    /** The radios known locally (last list loaded). */
    public abstract List<UneRadio> getRadios();

    /** Title of the favourites node. */
    public abstract String getTextFavorites();

    /** Sends the playable radios of a node (ALL_ID or FAV_ID) to the result. */
    public abstract void setMediaItems(MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result,
                                       String parentId);

    public MediaBrowserServiceCompat.BrowserRoot getRoot() {
        return new MediaBrowserServiceCompat.BrowserRoot(ROOT_ID, null);
    }

    /**
     * The children of a node: the two lists for the root, the radios for any other node.
     */
    public void loadChildren(String parentId,
                             MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        remember();
        if (ROOT_ID.equals(parentId)) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            items.add(browsable(ALL_ID, "Radios"));
            items.add(browsable(FAV_ID, getTextFavorites()));
            result.sendResult(items);
        } else {
            setMediaItems(result, parentId);
        }
    }

    /**
     * The radio of a media id among those listed so far, or null.
     */
    public UneRadio findRadio(String mediaId) {
        remember();
        return known.get(mediaId);
    }

    private void remember() {
        List<UneRadio> radios = getRadios();
        if (radios != null) {
            for (UneRadio r : radios) {
                known.put(r.getIdString(), r);
            }
        }
    }

    private static MediaBrowserCompat.MediaItem browsable(String id, String title) {
        return new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                .setMediaId(id)
                .setTitle(title)
                .build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }
}
