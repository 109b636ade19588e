// Stand-in for the Places SDK's search box (its server can't be had here): a one-line box whose
// text, on the keyboard's search action, goes to the platform Geocoder. The first match becomes
// the selected place; no match, an empty box or a geocoder failure is reported as an error.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private static final int STATUS_NETWORK_ERROR = 7;
    private static final int STATUS_NO_RESULTS = 9012;
    private PlaceSelectionListener listener;

    /**
     * The field list is ignored here, whereas the SDK returns only the requested fields.
     */
    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText searchBox = new EditText(inflater.getContext());
        searchBox.setSingleLine(true);
        searchBox.setHint("Search");
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(view.getText().toString().trim());
            return true;
        });
        return searchBox;
    }

    private void search(String text) {
        if (listener == null) {
            return;
        }
        try {
            List<Address> matches = text.isEmpty() ? null
                    : new Geocoder(requireContext()).getFromLocationName(text, 1);
            if (matches == null || matches.isEmpty()) {
                listener.onError(new Status(STATUS_NO_RESULTS, "No place matches \"" + text + "\""));
                return;
            }
            Address match = matches.get(0);
            // The place's name is the typed text and its id is null, where the SDK gives the
            // matched place's own name and id.
            listener.onPlaceSelected(new Place(null, text, new LatLng(match.getLatitude(), match.getLongitude())));
        } catch (IOException e) {
            listener.onError(new Status(STATUS_NETWORK_ERROR, e.getMessage()));
        }
    }
}
