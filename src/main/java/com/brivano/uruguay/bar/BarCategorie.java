/*
 * Drives the bar that shows which radio or podcast category filters the search. It starts hidden
 * and shows itself once a category with a positive id is chosen, or when the keyboard changes
 * while the search page is active. A radio pick stores a Categorie; a podcast pick stores a
 * CategoriePodcast and nulls categorie. Both the keyboard listener and the setters read that
 * shared state. Taps on the bar ask the listener to open the category page, and setOnEvent must
 * run before anything shows the bar, since showing it calls the listener.
 */
package com.brivano.uruguay.bar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.objet.CategoriePodcast;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.Menu;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class BarCategorie {

    public boolean hasTextInSearch = false;
    MainActivity mainActivity;

    TextView catTextView, selectedCatTextView;
    ImageView filterImageView;
    View root;
    Categorie categorie;
    CategoriePodcast catPodcastSelected = new CategoriePodcast();

    public BarCategorie(View root, MainActivity mainActivity)
    {
        this.mainActivity=mainActivity;
        this.root = root;
        closeKeyboard();

        catTextView = root.findViewById(R.id.tv_cat);
        selectedCatTextView = root.findViewById(R.id.tv_cat_selected);
        filterImageView = root.findViewById(R.id.iv_filter);

        catTextView.setTypeface(mainActivity.mf.getDefautRegular());
        selectedCatTextView.setTypeface(mainActivity.mf.getDefautBold());

        categorie = Categorie.createDefautAll(mainActivity.getString(R.string.all));

        root.setOnClickListener(this::onBarClick);

        // This call is safe before setOnEvent, because the hide branch of setDisplayed never
        // touches the listener.
        setDisplayed(false);

        KeyboardVisibilityEvent.setEventListener(mainActivity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // categorie is null once a podcast category has been selected
                if (!isOpen && !hasTextInSearch && (categorie == null || categorie.ID <= 0) && catPodcastSelected.id <= 0)
                    return;
                // This is reached when the keyboard opens, or when it closes while there is search
                // text or a selected category. The bar is shown only on the search page and is
                // never hidden here.
                if (mainActivity.menu.getPageActive() == Menu.page.SEARCH)
                {
                    setDisplayed(true);
                }

            }
        });
    }

    private void onBarClick(View view) {
        onEvent.askDisplayPageCategorie();
        closeKeyboard();
    }

    public void clear()
    {
        selectedCatTextView.setText(R.string.all);
    }

    public boolean isDisplayed()
    {
        return root.getVisibility() == View.VISIBLE;
    }

    public void setDisplayed(boolean display)
    {
        if (display)
        {
            root.setVisibility(View.VISIBLE);
            onEvent.isDisplayed();
        }
        else
            root.setVisibility(View.GONE);
    }

    protected onEvent onEvent=null;

    public interface onEvent
    {
        public void askDisplayPageCategorie();
        public void isDisplayed();
    }

    public void setCatPodcastSelected(CategoriePodcast cat) {
        categorie = null;
        catPodcastSelected = cat;
        selectedCatTextView.setText(cat.libelle);
        // An id of zero or less leaves the bar as it is rather than hiding it; the same holds for
        // radio categories below.
        if (cat.id > 0)
            setDisplayed(true);
    }

    public void setCatSelected(Categorie cat) {
        categorie = cat;
        selectedCatTextView.setText(cat.LIBELLE);
        if (categorie.ID > 0)
            setDisplayed(true);
    }

    public void setOnEvent(BarCategorie.onEvent onEvent) {
        this.onEvent = onEvent;
    }

    public void closeKeyboard() {
        UIUtil.hideKeyboard(mainActivity);
    }
}
