/*
 * Supplies radio lists to an in-car media browser. The constructor reads the locally stored list
 * so getRadios has data from the start. Each browse request reloads radios through WrapperRadios
 * and answers with one playable item per radio, and a successful load also replaces the cached
 * list that getRadios returns.
 */
package com.brivano.utils;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.AndroidAutoService;
import com.ravencorp.ravenesslibrary.divers.MyWrapper;
import com.brivano.objet.JsonData;
import com.brivano.uruguay.R;

import java.util.ArrayList;
import java.util.List;

public class MyAndroidAutoService
        extends AndroidAutoService {

    public MyAndroidAutoService(Context context) {
        super(context);
        // Opens the local database and takes the stored list, so getRadios has an answer before
        // any network load.
        myBddParam = new MyBddParam(new MyBdd(context).getLink());
        radioList = myBddParam.getJsonData().RADIOS;
    }

    List<UneRadio> radioList;

    public MyBddParam myBddParam;

    @Override
    public List<UneRadio> getRadios() {
        return radioList;
    }

    @Override
    public String getTextFavorites(){
        return context.getString(R.string.favoris);
    }

    @Override
    public void setMediaItems(@NonNull final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result, final String parentId) {

        // Detaching tells the media browser framework that the answer will come later, from the
        // wrapper's callback, rather than when this method returns.
        result.detach();

        WrapperRadios wrapperRadios = new WrapperRadios(new WsApi(context, context.getString(R.string.type_radio), myBddParam.getIdentifiant(context)), context.getString(R.string.type_radio), context.getString(R.string.code_pays), new MyWrapper.MyOnEventLoading() {
            @Override
            public void startLoading() {

            }

            @Override
            public void endLoading() {

            }
        }, new WrapperRadios.OnEventDataReceived() {
            @Override
            public void onGetData(JsonData tableauRadio, boolean isLocal) {

                // Replaces the cache used by getRadios, whether the data came from a local copy or
                // not.
                radioList = tableauRadio.RADIOS;

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                for (UneRadio radio : tableauRadio.RADIOS) {
                    // Each item uses the radio's string id as media id, its categories as both
                    // artist and genre, its large image as art and icon, and its name as title.
                    // Every item is flagged playable only, never browsable.
                    MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(
                            new MediaMetadataCompat.Builder()
                                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, radio.getIdString())
                                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, radio.getCATEGORIES())
                                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, radio.getCATEGORIES())
                                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, radio.getUrlImageBig())
                                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, radio.getUrlImageBig())
                                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, radio.getNom())
                                    .build()
                                    .getDescription(),
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    );
                    mediaItems.add(mediaItem);
                }
                result.sendResult(mediaItems);
            }

            @Override
            public void onError(String error) {
                // A null result tells the head unit that the list could not be loaded.
                result.sendResult(null);
            }
        });

        wrapperRadios.setOrder("POPULAR");
        // Only the parent id fav_radios turns the liked filter on. Every other parent id gets the
        // unfiltered request with the same order, sort and page settings.
        wrapperRadios.setFiltreLiked(parentId.equals("fav_radios"));
        wrapperRadios.sortBy = "SORT_BY_NAME";
        wrapperRadios.orderBy = "asc";
        wrapperRadios.setPage(-1);
        wrapperRadios.execute();
    }
}
