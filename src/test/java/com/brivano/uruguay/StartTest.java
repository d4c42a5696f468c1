/*
 * Launches the main activity and checks that the radio list has laid out more than one row and
 * that the first row's radio-name view shows non-empty text.
 */
package com.brivano.uruguay;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/**
 * The main screen opens and its list shows the radios of the web API.
 */
public class StartTest extends AppTestCase {

    @Test
    public void mainScreenListsTheApiRadios() {
        launch();
        RecyclerView list = activity.findViewById(R.id.listView_radio);
        assertTrue(list.getChildCount() > 1);
        TextView name = list.getChildAt(0).findViewById(R.id.case_nom_radio);
        assertTrue(name.getText().length() > 0);
    }
}
