/*
 * Plays a car head unit against MyMediaBrowserService. The app first likes one radio through
 * MainActivity. A MediaBrowserCompat then connects to a service instance that Robolectric built,
 * and walks the browse tree, the liked list, a server outage and a play command. children
 * subscribes to one node and returns its first delivery. playFromMediaId hands the command to the
 * service's media session the way the system would.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivano.utils.MyMediaBrowserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * A head unit binds to the media browser service, browses the radio lists and plays one.
 */
public class AndroidAutoTest extends AppTestCase {

    @Test
    public void headUnitBrowsesTheRadiosAndPlaysOne() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        launch();
        ((RecyclerView) activity.findViewById(R.id.listView_radio)).getChildAt(0).performClick();
        // The click on the first row made it the current radio, and LikeRadio likes it.
        activity.LikeRadio();
        String liked = activity.mGestionRadio.getEmissionOuRadioCourante().getRadio().getIdString();
        // Stopped so the later play check starts from a silent player.
        activity.player.stop();

        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        ServiceController<MyMediaBrowserService> car = Robolectric.buildService(MyMediaBrowserService.class, bind).create();
        MyMediaBrowserService service = car.get();
        ComponentName name = new ComponentName(app, MyMediaBrowserService.class);
        // Robolectric has no real binding; registering the binder for this component name lets the
        // browser's bind reach this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(bind));
        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        waitFor(browser::isConnected);

        List<MediaBrowserCompat.MediaItem> root = children(browser, browser.getRoot());
        // The root holds the browsable list of all radios and the favourites node.
        assertEquals(2, root.size());
        assertTrue(root.get(0).isBrowsable());
        assertEquals(activity.getString(R.string.favoris), root.get(1).getDescription().getTitle().toString());
        List<MediaBrowserCompat.MediaItem> all = children(browser, root.get(0).getMediaId());
        // There are more items than one server page, so the service gathers beyond the first page.
        assertTrue(all.size() > stubserver.RadioApi.PAGE_SIZE);
        MediaBrowserCompat.MediaItem last = all.get(all.size() - 1);
        assertTrue(last.isPlayable());
        assertTrue(last.getDescription().getSubtitle().length() > 0);
        assertTrue(all.get(0).getDescription().getIconUri().toString().startsWith("http"));
        // The favourites node loads asynchronously, so the check subscribes again until it holds
        // exactly the liked id.
        waitFor(() -> ids(children(browser, "fav_radios")).equals(List.of(liked)));
        // LikeRadio on the already liked radio removes the like, which empties the favourites
        // node.
        activity.LikeRadio();
        waitFor(() -> children(browser, "fav_radios").isEmpty());

        // Server down: the head unit is told that the list failed, and waits no more.
        server.stop();
        // An array so the callback can set it; onError is the only signal the wait watches.
        boolean[] failed = {false};
        try {
            browser.subscribe("fav_radios", new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onError(@NonNull String id) {
                    failed[0] = true;
                }
            });
            waitFor(() -> failed[0]);
        } finally {
            // Restarted in finally even if the wait fails, because all test classes of the run
            // share the server.
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
        browser.unsubscribe("fav_radios");

        // The last item of the all-radios list is played, so its title must match the player's
        // radio name.
        playFromMediaId(service, last.getMediaId());
        waitFor(() -> activity.player.isPlaying());
        assertEquals(title(last), activity.player.mService.getRadioEnCours().getNom());
        // Disconnecting and destroying release the binding and the service before the next test.
        browser.disconnect();
        car.destroy();
    }

    private static String title(MediaBrowserCompat.MediaItem item) {
        return item.getDescription().getTitle().toString();
    }

    /**
     * The host's part: the system hands a head unit's command to the service's media session.
     */
    private static void playFromMediaId(MyMediaBrowserService service, String mediaId) {
        // Reads the private session field and the framework session's callback stub by reflection;
        // if those names change, the test fails here.
        MediaSessionCompat session = ReflectionHelpers.getField(service, "session");
        Object stub = ReflectionHelpers.getField(session.getMediaSession(), "mCbStub");
        // Calls the stub as the system would: a caller package, pid and uid 0, the media id and no
        // extras.
        ReflectionHelpers.callInstanceMethod(stub, "onPlayFromMediaId",
                ReflectionHelpers.ClassParameter.from(String.class, "com.google.android.projection.gearhead"),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(String.class, mediaId),
                ReflectionHelpers.ClassParameter.from(Bundle.class, null));
    }

    private static List<String> ids(List<MediaBrowserCompat.MediaItem> items) {
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            ids.add(item.getMediaId());
        }
        return ids;
    }

    /**
     * A node's children, as the head unit receives them.
     */
    private static List<MediaBrowserCompat.MediaItem> children(MediaBrowserCompat browser, String parentId) {
        // Only the first onChildrenLoaded is kept; done ends the wait at it.
        List<MediaBrowserCompat.MediaItem> children = new ArrayList<>();
        boolean[] done = {false};
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String id, @NonNull List<MediaBrowserCompat.MediaItem> items) {
                children.addAll(items);
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // Unsubscribing lets a later call for the same node start a fresh subscription and load.
        browser.unsubscribe(parentId);
        return children;
    }
}
