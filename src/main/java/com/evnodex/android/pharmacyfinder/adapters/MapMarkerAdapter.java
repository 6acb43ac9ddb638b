/*
 * Builds the content of a Google Maps marker's info window by finding the pharmacy whose
 * coordinates equal the marker's position. It shows that pharmacy's name and distance, or only a
 * title when no distance is available.
 */
package com.evnodex.android.pharmacyfinder.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.apertomove.apotheken.R;

import java.util.List;

/**
 * Adapter for custom InfoWindows
 */
public class MapMarkerAdapter implements GoogleMap.InfoWindowAdapter {

  private Context context;
  private List<PharmacyResponse.Pharmacy> pharmacies;
  private PharmacyResponse.Pharmacy selectedPharmacy;

  public MapMarkerAdapter(Context context, List<PharmacyResponse.Pharmacy> pharmacies) {
    this.context = context;
    this.pharmacies = pharmacies;
  }

  /**
   * Returning null makes the map keep its default window frame and call getInfoContents for the
   * inner view.
   */
  @Override
  public View getInfoWindow(Marker marker) {
    return null;
  }

  @Override
  public View getInfoContents(Marker marker) {

    View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_map_marker, null);
    TextView title = (TextView) v.findViewById(R.id.text_marker_title);
    TextView distance = (TextView) v.findViewById(R.id.text_marker_distance);

    // Find the pharmacy at the marker's position
    selectedPharmacy = null;
    // Coordinates are parsed from strings on every call, so a malformed value throws
    // NumberFormatException. The match needs exact LatLng equality, and the loop has no break, so
    // when several pharmacies share a position the last one wins.
    for (int i = 0; i < pharmacies.size(); i++) {

      double latitude = Double.parseDouble(pharmacies.get(i).getLatitude());
      double longitude = Double.parseDouble(pharmacies.get(i).getLongitude());
      LatLng pharmacyPos = new LatLng(latitude, longitude);

      if (marker.getPosition().equals(pharmacyPos))selectedPharmacy = pharmacies.get(i);
    }

    title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.wtf("MapMarkerAdapter", "Infowindow clicked");
      }
    });

    // A marker with no matching pharmacy shows its own title.
    if (selectedPharmacy != null && selectedPharmacy.getDistance() != null && !selectedPharmacy.getDistance().equals("")) {
      title.setText(selectedPharmacy.getName());
      distance.setText(selectedPharmacy.getDistanceText(context));

    } else {
      title.setText(selectedPharmacy != null ? selectedPharmacy.getName() : marker.getTitle());
      distance.setVisibility(View.GONE);
    }

    return v;
  }
}
