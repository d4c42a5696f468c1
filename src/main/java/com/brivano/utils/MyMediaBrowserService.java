/*
 * On creation it builds the MyAndroidAutoService tree provider and an active media session whose
 * token is given to browser clients. Root and child requests are passed to the provider. A
 * play-by-id request looks the radio up and hands it to the shared MyPlayer.
 */
package com.brivano.utils;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import com.radios.radiolib.objet.UneRadio;

import java.util.List;

/**
 * The media browser service a car head unit binds to: the browse tree comes from
 * MyAndroidAutoService, and a chosen radio plays through the app's player.
 */
public class MyMediaBrowserService extends MediaBrowserServiceCompat {

    MyAndroidAutoService androidAuto;
    MediaSessionCompat session;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the session callback, which uses it to resolve media ids.
        androidAuto = new MyAndroidAutoService(this);
        session = new MediaSessionCompat(this, "MyMediaBrowserService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                UneRadio radio = androidAuto.findRadio(mediaId);
                // An id that the tree can't resolve is ignored, so nothing plays.
                if (radio != null) {
                    MyPlayer.getInstance(MyMediaBrowserService.this).play(radio);
                }
            }
        });
        session.setActive(true);
        // Connecting browser clients receive this token to control the session.
        setSessionToken(session.getSessionToken());
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, so the session does not outlive the service.
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return androidAuto.getRoot();
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        androidAuto.loadChildren(parentId, result);
    }
}
