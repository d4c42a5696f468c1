/*
 * A page bar that sets the city filter of the radio list, either from a popup picker or from the
 * nearest city to the device's last known location. Both paths store the city in selectedVille,
 * copy its ID into the list's ville_id (an empty string when there is no city), reload the list
 * and redraw the bar's texts. Each time the bar is shown it reapplies the stored city to the list.
 * Only on its first display does it also ask for fine location permission or fetch the nearest
 * city. The popup is built on the first tap and reused afterwards.
 */
package com.brivano.uruguay.bar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.radios.radiolib.objet.Ville;
import com.radios.radiolib.wrapper.WrapperVilleNearest;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.brivano.uruguay.MainActivity;
import com.brivano.uruguay.R;
import com.brivano.uruguay.include.PopupVille;

public class BarVille extends MyPage {
    MainActivity activity;
    TextView tvText;
    TextView tvEdit;
    RelativeLayout grisLayout;
    /**
     * Null means no city is chosen: refresh then shows the "look for a city" text in regular type
     * and hides the edit label.
     */
    Ville selectedVille = null;
    /**
     * Stays null until the first tap on the grey layout, so closePopup and Menu check it before
     * use.
     */
    public PopupVille popupVille = null;

    // the location is only requested the first time the bar is shown
    boolean locationRequested = false;

    public BarVille(View root, MainActivity activity, final RelativeLayout pvLayout, final RelativeLayout pvRlBack) {
        super(root);
        this.activity = activity;

        tvText = root.findViewById(R.id.tv_text);
        tvEdit = root.findViewById(R.id.tv_edit);
        grisLayout = root.findViewById(R.id.rl_gris);
        grisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built once and kept, so later taps only show the same popup again.
                if (popupVille == null) {
                    popupVille = new PopupVille(activity, pvLayout, pvRlBack, new PopupVille.OnEvent() {
                        @Override
                        public void onVilleSelected(Ville ville) {
                            selectedVille = ville;
                            // A null selection clears the filter with an empty ID instead of
                            // failing on ville.ID.
                            activity.myListViewRadio.wrapperRadios.ville_id = ville == null ? "" : ville.ID;
                            activity.myListViewRadio.reload();
                            refresh();
                        }
                    });
                }
                popupVille.setDisplay(true);
            }
        });

        // With false the override only hides the bar, so construction neither reloads the list nor
        // asks for location.
        setDisplayed(false);
    }

    /**
     * Reads the fused provider's cached location. A null location, when none is cached, ends here
     * without any lookup. A found city goes through the same steps as a popup choice. Lookup
     * errors are ignored, and a failed location task is only printed.
     */
    private void fetchNearestVille() {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            WrapperVilleNearest wrapperVilleNearest = new WrapperVilleNearest(activity.wsApi, activity.getString(R.string.code_pays));
                            wrapperVilleNearest.setOnEvent(new WrapperVilleNearest.OnEventDataReceived() {
                                @Override
                                public void OnGetData(Ville ville) {
                                    selectedVille = ville;
                                    activity.myListViewRadio.wrapperRadios.ville_id = ville == null ? "" : ville.ID;
                                    activity.myListViewRadio.reload();
                                    refresh();
                                }
                                @Override
                                public void OnError(String erreur) {
                                }
                            });
                            // Latitude is passed first and longitude second, each as its decimal
                            // string.
                            wrapperVilleNearest.execute(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    public void closePopup() {
        if (popupVille != null)
            popupVille.setDisplay(false);
    }

    public void refresh() {
        tvEdit.setVisibility(selectedVille == null ? View.GONE : View.VISIBLE);
        tvText.setTypeface(selectedVille == null ? activity.mf.getDefautRegular() : activity.mf.getDefautBold());
        tvText.setText(selectedVille == null ? activity.getString(R.string.look_for_a_city) : selectedVille.getComplet());
    }

    /**
     * Without the permission it only asks and returns. The grant is reported to the activity under
     * LOCATION_PERMISSION_REQUEST_CODE, not here, so fetchNearestVille runs directly only when
     * access is already granted.
     */
    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity.LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            fetchNearestVille();
        }
    }

    @Override
    public void setDisplayed(boolean visible) {
        super.setDisplayed(visible);
        if (visible) {
            // Reapplied on every display, so the list is filtered by this bar's city whenever the
            // bar becomes visible.
            activity.myListViewRadio.wrapperRadios.ville_id = selectedVille == null ? "" : selectedVille.ID;
            activity.myListViewRadio.reload();
            refresh();
            // The flag is set whatever the permission outcome, so a refusal is not asked again on
            // later displays.
            if (!locationRequested) {
                requestLocation();
                locationRequested = true;
            }
        }
    }
}
