package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import com.brivano.utils.MyMediaBrowserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 19: a head unit binds to the media browser service and browses the radio lists.
 */
public class AndroidAutoTest extends AppTestCase {

    @Test
    public void headUnitBrowsesTheRadios() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        MyMediaBrowserService service = Robolectric.buildService(MyMediaBrowserService.class, bind).create().get();
        ComponentName name = new ComponentName(app, MyMediaBrowserService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(bind));

        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        waitFor(browser::isConnected);

        List<String> root = children(browser, browser.getRoot());
        assertEquals(2, root.size());
        assertEquals("fav_radios", root.get(1));
    }

    /**
     * The media ids of a node's children, as the head unit receives them.
     */
    private static List<String> children(MediaBrowserCompat browser, String parentId) {
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String id, @NonNull List<MediaBrowserCompat.MediaItem> items) {
                for (MediaBrowserCompat.MediaItem item : items) {
                    ids.add(item.getMediaId());
                }
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        browser.unsubscribe(parentId);
        return ids;
    }
}
