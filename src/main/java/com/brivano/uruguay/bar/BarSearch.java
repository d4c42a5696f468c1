/*
 * Runs the search bar. It restores the saved query and triggers MainActivity's search after every
 * edit and on the keyboard's search or done action. It logs focus and submit events and delegates
 * the clear button. When the page display changes, the hint switches between podcast and radio
 * wording depending on the active menu choice.
 */
package com.brivano.uruguay.bar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.MenuChoice;

public class BarSearch extends MyPage {

    MainActivity mainActivity;
    public EditText etBarInputSearchText;
    private ImageView clearImageView;

    public BarSearch(View view, MainActivity mainActivity)
    {
        super(view);
        this.mainActivity= mainActivity;

        clearImageView = root.findViewById(R.id.imageView_effacer);
        etBarInputSearchText = root.findViewById(R.id.editText_text);

        etBarInputSearchText.setTypeface( mainActivity.mf.getDefautRegular());
        // The text watcher is added after this, so restoring the saved query does not itself start
        // a search.
        etBarInputSearchText.setText(mainActivity.myBddParam.getSearchText());

        etBarInputSearchText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        etBarInputSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the field, runs a new search immediately.
                mainActivity.runSearch();
            }
        });
        etBarInputSearchText.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        clearImageView.setOnClickListener((v) -> onClearClick(v));
    }

    private static boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            MyFlurry.logEvent("search_focus");
        }
        // Returning false leaves the touch unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }

    private void onClearClick(View v) {
        mainActivity.clearRecherche();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE)
        {
            // The keyboard is hidden before the search runs, and returning false below still lets
            // the default action handling proceed.
            mainActivity.imm.hideSoftInputFromWindow (etBarInputSearchText.getWindowToken (), 0);
            mainActivity.runSearch ();

            MyFlurry.logEvent("search_ok");

        }
        return false;
    }

    @Override
    public void displayChanged(boolean display)
    {
        // The display argument is not used, so the hint is refreshed on both show and hide.
        if (mainActivity.menuChoice.getPageActive() == MenuChoice.Choice.podcasts)
            etBarInputSearchText.setHint(R.string.tapez_ici_le_nom_d_un_podcast);
        else
            etBarInputSearchText.setHint(R.string.cherchez_un_nom_de_radio);
    }

}
