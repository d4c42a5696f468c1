/*
 * Tests the radio list against the stub server that AppTestCase provides as server, with its
 * RadioApi data. Checks go both through the screen and straight to the API through WsApi, while
 * radios() reads the list adapter's items by reflection on MyRecyclerView's private mList. Several
 * tests change server data: likes, categories, logo, proposals and streams. The stream test puts
 * its stream back afterwards, and the first test stops and restarts the server. The helpers
 * choose, click and texts find order-tab entries and rows by text prefix. relaunch rebuilds
 * MainActivity, replacing controller and activity, and waits for the refresh to end.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.objet.Ville;
import com.radios.radiolib.wrapper.WrapperVilleNearest;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;
import com.brivano.uruguay.include.Menu;
import com.brivano.utils.WsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.RadioApi;
import stubserver.StubServer;

/**
 * The radio list at start, the order tabs, search, categories, cities,
 * likes, the personal category, the logo upload, proposing a radio and updating a stream.
 */
public class RadiosTest extends AppTestCase {

    @Test
    public void startShowsCacheThenApiWithPagesRefreshAndRetry() throws Exception {
        launch();
        // Right after launch the list holds a single page of PAGE_SIZE radios.
        assertEquals(RadioApi.PAGE_SIZE, radios().size());
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        // Scrolling to the last item loads the next page. The distinct-ID count then proves the
        // second page does not repeat the first.
        list.scrollToPosition(activity.myListViewRadio.getCount() - 1);
        waitFor(() -> radios().size() == 2 * RadioApi.PAGE_SIZE);
        assertEquals(2 * RadioApi.PAGE_SIZE, radios().stream().map(r -> r.ID).distinct().count());

        // Another listener likes the top radio; pulling to refresh shows it.
        UneRadio top = radios().get(0);
        // The like comes from a WsApi with another user, so this app's own like state stays
        // unchanged; runSearch then reloads the list.
        new WsApi(activity, "PAYS", "someone else").AddLike(String.valueOf(top.ID_INTERNE));
        activity.runSearch();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        // The list's top radio now shows one more like than before.
        assertEquals(top.LIKES + 1, radios().get(0).LIKES);

        // Server down: the next start shows the cached list and the retry icon.
        server.stop();
        View retry;
        try {
            // With the server stopped, the new start still shows the cached list with the extra
            // like, and shows the retry icon.
            relaunch();
            assertEquals(top.LIKES + 1, radios().get(0).LIKES);
            retry = activity.findViewById(R.id.iv_refresh);
            assertEquals(View.VISIBLE, retry.getVisibility());
        } finally {
            // Back with its first data.
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
        // Retrying on the restarted server hides the icon. The top radio's likes then match the
        // server's fresh data, no longer the cached count.
        retry.performClick();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(server.radioApi.radios.get(top.ID_INTERNE).likes, radios().get(0).LIKES);
    }

    @Test
    public void orderTabsWithFavouritesSortKeptAcrossLaunches() throws Exception {
        launch();
        // Three radios are liked by internal ID through the app's own API, in this order.
        for (int id : new int[]{1001, 1005, 1020}) {
            activity.wsApi.AddLike(String.valueOf(id));
        }
        choose(R.string.favoris);
        assertEquals(Arrays.asList("Punta FM", "Radio Carve", "Radio Universal"), names());
        View onglet = activity.findViewById(R.id.hsv_onglet_radio);
        onglet.findViewById(R.id.tv_order_by).performClick();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        // The order-by button turns the favourites list around. The sort-by button then changes
        // the sort key, and the tab label shows the count of three.
        assertEquals(Arrays.asList("Radio Universal", "Radio Carve", "Punta FM"), names());
        onglet.findViewById(R.id.tv_sort_by).performClick();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals(Arrays.asList("Punta FM", "Radio Universal", "Radio Carve"), names());
        assertEquals(activity.getString(R.string.favoris) + " 3", ((TextView) onglet.findViewById(R.id.tv_selected)).getText().toString());

        // By date, last liked first: kept after a new launch.
        relaunch();
        assertEquals(Arrays.asList("Punta FM", "Radio Universal", "Radio Carve"), names());

        // The radios played through the app head RECENT, the last one first.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        click(activity.findViewById(R.id.listView_radio), "Radio Carve");
        // Each play is awaited on the server's RECENT list before the next one.
        waitFor(() -> apiList("RECENT").size() == 1);
        click(activity.findViewById(R.id.listView_radio), "Punta FM");
        waitFor(() -> apiList("RECENT").size() == 2);
        // Back leaves the player page so the order tab can be used.
        activity.onBackPressed();
        choose(R.string.recent);
        assertEquals(Arrays.asList("Punta FM", "Radio Carve"), names());
        choose(R.string.nouveaute);
        assertEquals("Radio Esperanza", names().get(0));
        choose(R.string.discover);
        List<String> discover = names();
        // DISCOVER must leave out a radio already played, and still fill a page.
        assertTrue(!discover.contains("Radio Carve") && discover.size() == RadioApi.PAGE_SIZE);
        activity.runSearch();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        // A new search must give the same DISCOVER list, so it stays stable across refreshes.
        assertEquals(discover, names());
        choose(R.string.local);
        // The local order shows the city bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_bar_ville).getVisibility());
    }

    @Test
    public void searchByNameClearAndBack() throws Exception {
        launch();
        activity.findViewById(R.id.menu_rl_search).performClick();
        // A search without the accent must find "Radio Sarandí".
        activity.barSearch.etBarInputSearchText.setText("sarandi");
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals(Arrays.asList("Radio Sarandí"), names());

        activity.findViewById(R.id.imageView_effacer).performClick();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        // Clearing empties the field and brings back a full first page; back then returns to the
        // list page.
        assertEquals("", activity.barSearch.etBarInputSearchText.getText().toString());
        assertEquals(RadioApi.PAGE_SIZE, radios().size());
        activity.onBackPressed();
        assertEquals(Menu.page.LIST, activity.menu.getPageActive());
    }

    @Test
    public void categoryPageFiltersTheList() throws Exception {
        launch();
        activity.findViewById(R.id.menu_rl_search).performClick();
        // The category bar is made visible directly, then clicked to open the grid. More than 8
        // cells show that the grid has loaded.
        activity.barCategorie.setDisplayed(true);
        activity.findViewById(R.id.include_bar_categorie).performClick();
        RecyclerView grid = activity.findViewById(R.id.rv_categorie);
        waitFor(() -> grid.getChildCount() > 8);
        // The cell is found by the prefix "Jazz". Picking it closes the page, filters the list and
        // names the category in tv_cat_selected.
        click(grid, "Jazz");
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.include_page_categorie).getVisibility());
        assertEquals(Arrays.asList("Babel FM", "Punta FM", "Jazz Montevideo"), names());
        assertEquals("Jazz", ((TextView) activity.findViewById(R.id.tv_cat_selected)).getText().toString());
    }

    @Test
    public void cityPopupFiltersLocalAndNearestCity() throws Exception {
        launch();
        choose(R.string.local);
        // rl_gris opens the city popup. The "salto" filter must leave exactly two laid-out rows.
        activity.findViewById(R.id.rl_gris).performClick();
        RecyclerView cities = activity.findViewById(R.id.rv_ville);
        waitFor(() -> cities.getAdapter().getItemCount() > 5);
        ((TextView) activity.findViewById(R.id.et_filtre_ville)).setText("salto");
        waitFor(() -> cities.getChildCount() == 2);
        click(cities, "Salto (Salto)");
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals(Arrays.asList("Radio Tabaré", "Radio Cultural Salto"), names());
        assertEquals("Salto (Salto)", ((TextView) activity.findViewById(R.id.include_bar_ville).findViewById(R.id.tv_text)).getText().toString());

        // BarVille's lookup from a position in Buenos Aires: the nearest city of Uruguay.
        Ville[] nearest = new Ville[1];
        WrapperVilleNearest wrapper = new WrapperVilleNearest(activity.wsApi, activity.getString(R.string.code_pays));
        wrapper.setOnEvent(new WrapperVilleNearest.OnEventDataReceived() {
            @Override
            public void OnGetData(Ville ville) {
                nearest[0] = ville;
            }

            @Override
            public void OnError(String message) {
            }
        });
        wrapper.execute("-34.6037", "-58.3816");
        waitFor(() -> nearest[0] != null);
        assertEquals("Colonia del Sacramento (Colonia)", nearest[0].getComplet());
    }

    @Test
    public void likesFromListAndPlayerWithFavouritesCount() throws Exception {
        launch();
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        // The like count is read before the heart is tapped; the row must then show one more.
        int likes = radios().get(0).LIKES;
        list.getChildAt(0).findViewById(R.id.ll_coeur_likes).performClick();
        waitFor(() -> apiList("FAVORIS").size() == 1);
        assertEquals(String.valueOf(likes + 1), ((TextView) list.getChildAt(0).findViewById(R.id.case_like_radio)).getText().toString());
        // A long click on the row takes the like back, emptying this user's FAVORIS.
        list.getChildAt(0).performLongClick();
        waitFor(() -> apiList("FAVORIS").isEmpty());

        // The player page's heart likes the current radio.
        list.getChildAt(1).performClick();
        // The radio is taken from the player state after row 1 is tapped. The player's follow
        // counter must show its LIKES field once the like has reached the server.
        UneRadio second = activity.mGestionRadio.getEmissionOuRadioCourante().getRadio();
        View player = activity.findViewById(R.id.include_block_detail_lecture);
        player.findViewById(R.id.ll_like).performClick();
        waitFor(() -> apiList("FAVORIS").size() == 1);
        assertEquals(String.valueOf(second.LIKES), ((TextView) player.findViewById(R.id.tv_follow)).getText().toString());
        View onglet = activity.findViewById(R.id.hsv_onglet_radio);
        onglet.findViewById(R.id.rl_selector).performClick();
        // The order drop-down must offer the favoris label with a count of 1.
        assertTrue(texts(onglet.findViewById(R.id.ll_selector)).contains(activity.getString(R.string.favoris) + " 1"));
    }

    @Test
    public void personalCategoryAndLogoUploadOnThePlayerPage() throws Exception {
        launch();
        activity.findViewById(R.id.menu_rl_search).performClick();
        activity.barSearch.etBarInputSearchText.setText("babel");
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        // The first search result is the radio that the API checks below read as 1011.
        list.getChildAt(0).performClick();
        View player = activity.findViewById(R.id.include_block_detail_lecture);

        player.findViewById(R.id.textView_nomCategorieAdd).performClick();
        // Picking the dialog's first item saves Noticias as this radio's personal third category
        // on the server. The add link then hides, and the category line lists three entries.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "Noticias".equals(apiRadio(1011).CATEGORIE3) && apiRadio(1011).CATEGORIE_PERSO);
        assertEquals(View.GONE, player.findViewById(R.id.textView_nomCategorieAdd).getVisibility());
        assertEquals("Música, Jazz, Noticias", ((TextView) player.findViewById(R.id.tv_categories)).getText().toString());

        // The logo: permission, the image the gallery hands back, the upload, the list reload.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        player.findViewById(R.id.ci_logo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // A 256-byte image holding each byte value once, so the server's copy can be compared byte
        // for byte.
        byte[] image = new byte[256];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        File file = File.createTempFile("logo", ".png");
        Files.write(file.toPath(), image);
        // The path is set before the provider is created and registered under the test.gallery
        // authority.
        Gallery.path = file.getPath();
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        // The app must ask for an image with ACTION_PICK on the external images URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // An image whose provider answers no cursor is not sent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.provider/1")));
        // The second result comes from the registered provider. Uploading it must change the logo
        // URL to end with /logo/1011?v=1 and store the same bytes on the server.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        waitFor(() -> radios().get(0).getUrlImageBig().endsWith("/logo/1011?v=1"));
        assertArrayEquals(image, server.radioApi.radios.get(1011).logo);
        // The category line is unchanged after the list reloads.
        assertEquals("Música, Jazz, Noticias", ((TextView) player.findViewById(R.id.tv_categories)).getText().toString());
    }

    @Test
    public void proposeRadioWithChecksAndUpdateStream() throws Exception {
        launch();
        activity.findViewById(R.id.menu_rl_ajouter).performClick();
        View page = activity.findViewById(R.id.include_block_page_ajouter);
        Spinner spinner = page.findViewById(R.id.spinner_pays);
        // The country spinner is awaited until it has 11 entries. The add button stays hidden
        // until the privacy box is checked.
        waitFor(() -> spinner.getAdapter().getCount() == 11);
        View add = page.findViewById(R.id.button_ajouter);
        assertEquals(View.GONE, add.getVisibility());
        ((CheckBox) page.findViewById(R.id.cb_privacy)).setChecked(true);
        assertEquals(View.VISIBLE, add.getVisibility());

        EditText nom = page.findViewById(R.id.editText_nomRadio);
        EditText flux = page.findViewById(R.id.editText_urlFlux);
        flux.setText("https://stream.example.uy/nueva");
        // With only a stream and no name, the name turns red and no toast appears, so nothing was
        // sent.
        add.performClick();
        assertEquals(activity.getColor(R.color.inputRouge), nom.getCurrentTextColor());
        assertNull(ShadowToast.getLatestToast());

        nom.setText("Radio Nueva");
        // Spinner position 3 must come out as id_pays_ou_cat "3" in the last proposal the server
        // recorded.
        spinner.setSelection(3);
        add.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.demande_envoye), ShadowToast.getTextOfLatestToast());
        Map<String, String> proposal = server.radioApi.proposals.get(server.radioApi.proposals.size() - 1);
        assertEquals(Arrays.asList("Radio Nueva", "3"), Arrays.asList(proposal.get("nom"), proposal.get("id_pays_ou_cat")));
        // A name the server already has is refused.
        ShadowToast.reset();
        nom.setText("Radio Carve");
        flux.setText("https://stream.example.uy/carve");
        add.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.erreur_ajout), ShadowToast.getTextOfLatestToast());

        // Updating the current radio's stream and name (the offer after a stream error).
        activity.findViewById(R.id.menu_rl_search).performClick();
        activity.barSearch.etBarInputSearchText.setText("futura");
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        ((RecyclerView) activity.findViewById(R.id.listView_radio)).getChildAt(0).performClick();
        // Setting MAJ_FLUX directly reuses the same form, filled with the current radio's name.
        activity.menu.setPageActive(Menu.page.MAJ_FLUX);
        assertEquals("Radio Futura", nom.getText().toString());
        // The current stream is kept so it can be put back at the end.
        String stream = apiRadio(1008).STREAMS.get(0);
        nom.setText("Radio Futura 2");
        flux.setText("https://stream.example.uy/futura2");
        add.performClick();
        // After sending, the server holds the new name and stream, and the app returns to the
        // player page.
        waitFor(() -> "Radio Futura 2".equals(apiRadio(1008).NOM));
        assertEquals("https://stream.example.uy/futura2", apiRadio(1008).STREAMS.get(0));
        assertEquals(Menu.page.DETAIL, activity.menu.getPageActive());
        // Put back as found, for the tests that follow.
        activity.wsApi.MajStream("1008", stream, "Radio Futura");
    }

    @Test
    public void apiRulesOfPagesFiltersLikesAndProposals() throws Exception {
        // A WsApi on the application with its own user, "rules", so these checks run without the
        // screen.
        WsApi api = new WsApi(RuntimeEnvironment.getApplication(), "PAYS", "rules");
        int all = server.radioApi.radios.size();
        // Page -1 gives every radio. Page 2 gives all minus two pages, so pages count from 0 and
        // pages 0 and 1 are full; page 3 is empty.
        assertEquals(all, list(api, -1, "", false, 0).size());
        assertEquals(all - 2 * RadioApi.PAGE_SIZE, list(api, 2, "", false, 0).size());
        assertTrue(list(api, 3, "", false, 0).isEmpty());

        // A second like counts once, removing a like never given changes nothing.
        int likes = server.radioApi.radios.get(1029).likes;
        api.AddLike("1029");
        api.AddLike("1029");
        api.RemoveLike("1030");
        // Asking for liked radios matching "JAZZ" in category 8 must return only Jazz Montevideo,
        // marked liked and with one more like.
        List<UneRadio> liked = list(api, -1, "JAZZ", true, 8);
        assertEquals(Arrays.asList("Jazz Montevideo"), liked.stream().map(UneRadio::getNom).collect(Collectors.toList()));
        assertTrue(liked.get(0).LIKED && liked.get(0).LIKES == likes + 1);
        // NB_RADIOS_LIKED counts this user's likes: 1.
        assertEquals(1, api.GetRadios("PAYS", "UY", 0, "POPULAR", "", false, 0, "", "", "").NB_RADIOS_LIKED);
        // A like on 999 must throw IOException.
        assertThrows(IOException.class, () -> api.AddLike("999"));

        assertEquals("The stream URL is not valid", api.AddRadio("Otra Radio", "", "http://", "", "1", "UY").ERROR_MESSAGE);
    }

    private static List<UneRadio> list(WsApi api, int page, String search, boolean liked, int categorie) throws IOException {
        // Only the page, search, liked flag and category vary; the country, order and remaining
        // arguments are fixed.
        return api.GetRadios("PAYS", "UY", page, "POPULAR", search, liked, categorie, "", "", "").RADIOS;
    }

    /** The host's gallery: answers the picked image's file path in MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric builds the provider; the test sets it before the provider is
         * created.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** This user's radios of an order, all pages, as the API now gives them. */
    private List<UneRadio> apiList(String order) {
        try {
            // Page -1 gives every page; sorted by name, ascending.
            return activity.wsApi.GetRadios("PAYS", "UY", -1, order, "", false, 0, "", "SORT_BY_NAME", "asc").RADIOS;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A radio as the API now gives it to this user. */
    private UneRadio apiRadio(int idInterne) {
        // get() throws if this user's POPULAR list has no radio with that ID.
        return apiList("POPULAR").stream().filter(r -> r.ID_INTERNE == idInterne).findFirst().get();
    }

    private void relaunch() {
        controller.pause().stop().destroy();
        // setup() takes the new activity through create, start and resume. The field is replaced
        // so the helpers read the new screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The list is awaited until its refresh ends, so callers see it loaded.
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
    }

    /** Opens the order drop-down and picks the entry whose label starts with the string. */
    private void choose(int label) {
        View onglet = activity.findViewById(R.id.hsv_onglet_radio);
        // Opens the drop-down. A prefix match lets a label such as favoris find an entry that also
        // carries a count.
        onglet.findViewById(R.id.rl_selector).performClick();
        click(onglet.findViewById(R.id.ll_selector), activity.getString(label));
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
    }

    /** Clicks the child of the group showing a text that starts with the given one. */
    private static void click(ViewGroup group, String text) {
        // Clicks the first child having any text that starts with the given one; if none does, an
        // AssertionError is thrown.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (texts(child).stream().anyMatch(t -> t.startsWith(text))) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The TextView texts of the subtree, gathered depth first.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private List<UneRadio> radios() {
        try {
            // mList is private to MyRecyclerView, hence the reflection. Entries that are not
            // UneRadio are dropped, so only radios are counted.
            Field field = MyRecyclerView.class.getDeclaredField("mList");
            field.setAccessible(true);
            return ((List<?>) field.get(activity.myListViewRadio)).stream()
                    .filter(UneRadio.class::isInstance).map(UneRadio.class::cast).collect(Collectors.toList());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> names() {
        return radios().stream().map(UneRadio::getNom).collect(Collectors.toList());
    }
}
