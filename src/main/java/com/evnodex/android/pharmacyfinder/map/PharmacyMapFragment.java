package com.evnodex.android.pharmacyfinder.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.evnodex.android.pharmacyfinder.activities.DetailActivity;
import com.evnodex.android.pharmacyfinder.activities.MainActivity;
import com.evnodex.android.pharmacyfinder.adapters.MapMarkerAdapter;
import com.evnodex.android.pharmacyfinder.listeners.PharmacyCallback;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;
import com.evnodex.android.pharmacyfinder.helper.NetworkManager;
import com.evnodex.android.pharmacyfinder.helper.PermissionHelper;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import de.apertomove.apotheken.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This fragment displays a map with pharmacies and a current location marker.
 * It handles the logic with the location and map.
 */
public class PharmacyMapFragment extends Fragment implements
        PharmacyCallback, GoogleApiClient.ConnectionCallbacks, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback {

    private static final String TAG = "PharmacyMapFragment";
    private GoogleApiClient googleApiClient;
    private GoogleMap googleMap;
    private LatLng cameraTarget;
    private float searchRadius = 1;
    private List<PharmacyResponse.Pharmacy> pharmacies;
    private PharmacyResponse.Pharmacy selectedPharmacy;
    private PharmacyResponse pharmacyResult;
    private LatLng centerLatLng;
    private Location currentLocation;
    private View rootView;

    /**
     * Requests a single location update and falls back to the last known location after a timeout.
     */
    @SuppressLint("MissingPermission") // A permission check is done in the initLocation method. This is only safety.
    private void requestLocation() {
        final LocationManager locationManager = (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            final Timer timer = new Timer();
            final LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Only one fix is wanted; removing the listener keeps later callbacks from
                    // reloading the pharmacies again.
                    locationManager.removeUpdates(this);
                    timer.cancel();
                    // The screen may have been left before the fix arrived.
                    if (getActivity() == null) return;
                    currentLocation = location;
                    centerLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    googleMap.setMyLocationEnabled(true);
                    updateMapView();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    // This function has to be overwritten
                }

                @Override
                public void onProviderEnabled(String provider) {
                    // This function has to be overwritten
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // This function has to be overwritten
                }
            };
            //60 seconds timeout to check if the GPS is too slow. if it times out, it means that the GPS took to long to update. Than just use the last known location.
            // If no fix arrives within 60000 ms, the last known position is used instead. A fix
            // cancels the timer, so it does not reload at the last known location afterwards.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, while map and view updates must run
                    // on the UI thread; if the screen has been left, there is nothing to update.
                    final Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locationManager.removeUpdates(locationListener);
                            //Update location. Or else searching won't work because currentLocation is null
                            final String provider = locationManager.getBestProvider(criteria, false);
                            // getLastKnownLocation can return null, e.g. on a device that never
                            // had a fix; nothing is loaded then.
                            Location location = locationManager.getLastKnownLocation(provider);
                            if (location != null) {
                                currentLocation = location;
                                centerLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                googleMap.setMyLocationEnabled(true);
                                updateMapView();
                            }
                            timer.cancel();
                        }
                    });
                }
            }, 60000);
            //Checking for updates
            locationManager.requestSingleUpdate(criteria, locationListener, null);
        }
    }

    /**
     * This method updates the map view.
     */
    private void updateMapView() {
        ((MainActivity) Objects.requireNonNull(getActivity()))
                .toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).locationButton.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).emergencyToolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).pharmacyListButton.setVisibility(View.VISIBLE);

        if (currentLocation != null) {
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Zoom level 12 is applied before loading, so the camera centers on the user while the
            // request runs.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
            ((MainActivity) Objects.requireNonNull(getActivity()))
                    .showProgress();
            // The search uses the device location, not the camera target; loadPharmaciesAtCenter
            // covers the camera-based search.
            NetworkManager.getInstance().getPharmacies(getActivity(),
                    this,
                    String.valueOf(currentLocation.getLatitude()),
                    String.valueOf(currentLocation.getLongitude()),
                    PreferenceHelper.getInstance().getString(getActivity(), "PREF_PHARMACY_TYPE"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PharmacyMapFragment", "onCreateView PharmacyMapFragment called");
        // rootView survives view recreation; it must be detached from its old parent
        // before it can be returned again, or adding it would fail.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // Inflating the layout again can fail because the nested map fragment already exists; the
        // old rootView is then reused.
        try {
            rootView = inflater.inflate(R.layout.fragment_pharmacy_map, container, false);
        } catch (InflateException e) {
            // Map is already there, just return view as it is.
        }

        // Registering for the map here means onMapReady runs once it is ready, and that in
        // turn triggers the first updateMapView.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 200 is the request code passed by initLocation when asking for the location
            // permissions.
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        for (String permission : permissions) {
                            // A toast is shown only when the system would still show a rationale,
                            // so a permanently denied permission stays silent.
                            if (shouldShowRequestPermissionRationale(permission)) {
                                //Show error that location permission is needed
                                Toast.makeText(getActivity(), R.string.apo_positioning_disabled_explanation,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, String pharmacyName) {
        // Empty on purpose
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        googleApiClient = new GoogleApiClient.Builder(Objects.requireNonNull(getActivity()))
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        pharmacies = new ArrayList<>();
        //We move the loadPharmacies to the moment when the google map is drawn.
    }

    /**
     * Is called after a network call is DONE. It loads the pharmacies.
     *
     * @param result Contains pharmacies
     */
    @Override
    public void onPharmaciesLoaded(PharmacyResponse result) {
        pharmacyResult = result;
        showPharmaciesOnMap();
        ((MainActivity) Objects.requireNonNull(getActivity()))
                .hideProgress();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // With accessibility services on, the click opens the details directly and
                // returning true consumes the event so the info window is not shown; otherwise
                // false lets the map show the info window, whose click is handled separately.
                PharmacyMapFragment.this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                AccessibilityManager accessibilityManager = (AccessibilityManager) Objects.requireNonNull(getActivity()).getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (accessibilityManager.isEnabled()) {
                    for (PharmacyResponse.Pharmacy pharmacy : pharmacies) {
                        // Pharmacies are matched by the marker's position, so a pharmacy sharing
                        // another's name does not open a second detail screen.
                        if (marker.getPosition().equals(new LatLng(Double.parseDouble(pharmacy.getLatitude()), Double.parseDouble(pharmacy.getLongitude())))) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("EXTRA_IS_NAV_FROM_MAP", true);
                            intent.putExtra("EXTRA_PHARMACY", pharmacy);
                            PharmacyMapFragment.this.startActivity(intent);
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        this.googleMap.setOnInfoWindowClickListener(this);
        updateMapView();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        for (int i = 0; i < pharmacyResult.getPharmacies().size(); i++) {
            double lat = Double.parseDouble(pharmacyResult.getPharmacies().get(i).getLatitude());
            double lng = Double.parseDouble(pharmacyResult.getPharmacies().get(i).getLongitude());

            LatLng pharmacy = new LatLng(lat, lng);
            // Matching is by exact coordinates, parsed the same way as when the markers were
            // placed; if no pharmacy matches, selectedPharmacy keeps its previous value.
            if (marker.getPosition().equals(pharmacy)) {
                selectedPharmacy = pharmacyResult.getPharmacies().get(i);
            }
        }

        // The own-location marker carries this title and must not open the detail screen.
        if (!marker.getTitle().equals(getString(R.string.apomap_my_location_text))) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("EXTRA_IS_NAV_FROM_MAP", true);
            intent.putExtra("EXTRA_PHARMACY", selectedPharmacy);

            /* If the user uses the talk back service of the phone another event gets
               handled in the marker click listener first.
               (when the user clicks on an marker)*/

            startActivity(intent);
        }
    }

    /**
     * Is called before loading pharmacies to load them at the current position or at the position the user is seeing at the moment.
     */
    public void initLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            // Request the location permissions if they are not granted yet.
            if (!PermissionHelper.getInstance().checkAndRequestPermissions(getActivity(), PERMISSIONS, 200)) {
                return;
            }
        }
        // Request the device location once, then reset the flag
        if (PreferenceHelper.getInstance().getBoolean(getActivity(), "PREF_IS_CURRENT_LOCATION")) {
            requestLocation();
            PreferenceHelper.getInstance().putBoolean(getActivity(), "PREF_IS_CURRENT_LOCATION", false);
        }
        if (currentLocation != null) {
            centerLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        // googleMap is only set once the map is ready; calling this before that throws.
        googleMap.setMyLocationEnabled(true);
        updateMapView();
    }

    /**
     * Called by a button in the map. This refreshes the pharmacies around the current camera target.
     */
    public void loadPharmaciesAtCenter() {
        // Clearing centerLatLng marks that the search no longer follows the device position.
        centerLatLng = null;

        // cameraTarget is set by the camera listener.
        if (cameraTarget != null) {
            try {
                ((MainActivity) Objects.requireNonNull(getActivity()))
                        .showProgress();
                NetworkManager.getInstance().getPharmacies(getActivity(), this, String.valueOf(cameraTarget.latitude), String.valueOf(cameraTarget.longitude), PreferenceHelper.getInstance().getString(getActivity(), "PREF_PHARMACY_TYPE"));
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            }
        }
    }

    /**
     * Shows all pharmacies on the map and zooms them in.
     */
    public void showPharmaciesOnMap() {
        //Clear previously added markers
        if (pharmacies != null) {
            pharmacies.clear();
        }
        if (googleMap != null) {
            googleMap.clear();
        }

        if (pharmacyResult != null && pharmacyResult.getPharmacies() != null) {
            //Listen to the marker icon and with this the popup-bubble is created.
            MapMarkerAdapter mapMarkerAdapter = new MapMarkerAdapter(getActivity(), pharmacyResult.getPharmacies());
            googleMap.setInfoWindowAdapter(mapMarkerAdapter);
            googleMap.setOnCameraIdleListener(this);
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();

            // LatLngBounds.Builder.build() throws when nothing was included, so the camera move
            // only runs when a pin is drawn: in emergency-only mode that needs an emergency pharmacy.
            if (!pharmacyResult.getPharmacies().isEmpty() && (!PreferenceHelper.getInstance().getBoolean(getActivity(), "PREF_IS_EMERGENCY_PHARMACY") || hasEmergencyPharmacy(pharmacyResult.getPharmacies()))) {
                for (int i = 0; i < pharmacyResult.getPharmacies().size(); i++) {
                    double lat = Double.parseDouble(pharmacyResult.getPharmacies().get(i).getLatitude());
                    double lng = Double.parseDouble(pharmacyResult.getPharmacies().get(i).getLongitude());
                    String strDescr = pharmacyResult.getPharmacies().get(i).getName();

                    LatLng pharmacy = new LatLng(lat, lng);
                    // In normal mode every pharmacy is drawn and included in the bounds, with a
                    // different pin for emergency ones; in emergency mode only emergency
                    // pharmacies are drawn, listed and included.
                    if (!(PreferenceHelper.getInstance().getBoolean(getActivity(), "PREF_IS_EMERGENCY_PHARMACY"))) { // Show all Pharmacies
                        if (!pharmacyResult.getPharmacies().get(i).isEmergencyPharmacy()) {
                            MarkerOptions opts = new MarkerOptions()
                                    .position(pharmacy)
                                    .title(strDescr)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
                            googleMap.addMarker(opts);
                            // Add it to the list of pharmacies
                            pharmacies.add(i, pharmacyResult.getPharmacies().get(i));
                        } else {
                            // The Emergency pharmacy pins
                            googleMap.addMarker(new MarkerOptions()
                                    .position(pharmacy)
                                    .title(strDescr)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_emergency)));
                            pharmacies.add(pharmacyResult.getPharmacies().get(i));
                        }
                        boundBuilder.include(pharmacy);
                    } else { // Show emergency pharmacies only
                        // Get only Emergency pharmacies
                        if (pharmacyResult.getPharmacies().get(i).isEmergencyPharmacy()) {
                            // The Emergency pharmacy pins
                            googleMap.addMarker(new MarkerOptions()
                                    .position(pharmacy)
                                    .title(strDescr)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_emergency)));
                            boundBuilder.include(pharmacy);
                            pharmacies.add(pharmacyResult.getPharmacies().get(i));
                        }
                    }
                }
                int padding = getResources().getDimensionPixelSize(R.dimen.map_inset_margin); // offset from edges of the map in pixels
                // Padding order is left, top, right, bottom; the larger top value keeps pins out
                // from under the toolbars shown over the map.
                googleMap.setPadding(padding, 600, padding, padding);
                // Padding 0 here relies on the map padding set just above, so the markers stay
                // clear of the 600 px top area and the inset margins.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 0);
                googleMap.animateCamera(cu, new CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // Hide the map search button
                        try {
                            ((MainActivity) Objects.requireNonNull(getActivity()))
                                    .mapSearchButton.setVisibility(View.GONE);

                            // In this case the current location is the position you just searched.
                            // Set search in the center each time a search button is pressed.
                            if (!PreferenceHelper.getInstance().getBoolean(getActivity(), "PREF_IS_CURRENT_LOCATION")) {
                                // This overwrites the coordinates of the existing currentLocation
                                // object; when no location has ever been obtained, currentLocation
                                // is null and the catch below swallows the exception, which also
                                // skips the radius update.
                                LatLng latLng = googleMap.getCameraPosition().target;
                                currentLocation.setLatitude(latLng.latitude);
                                currentLocation.setLongitude(latLng.longitude);
                            }

                            // Derive the search radius from the visible region
                            VisibleRegion bounds = googleMap.getProjection().getVisibleRegion();
                            LatLng ll1 = bounds.nearLeft;
                            LatLng lr1 = bounds.nearRight;
                            LatLng ul1 = bounds.farLeft;
                            LatLng ur1 = bounds.farRight;
                            // Each edge midpoint averages a top and a bottom corner, e.g. corners
                            // at latitude 52.6 and 52.4 give a midpoint at 52.5, so the distance
                            // is measured across the middle of the visible map.
                            LatLng leftMidPointCenter1 = new LatLng((ul1.latitude + ll1.latitude) / 2, (ul1.longitude + ll1.longitude) / 2);
                            LatLng rightMidPointCenter1 = new LatLng((ur1.latitude + lr1.latitude) / 2, (ur1.longitude + lr1.longitude) / 2);
                            float[] upperDiff = {0, 0};
                            // distanceBetween writes the distance in meters into element 0;
                            // element 1 only receives the initial bearing because the array has
                            // length 2.
                            Location.distanceBetween(leftMidPointCenter1.latitude, leftMidPointCenter1.longitude, rightMidPointCenter1.latitude, rightMidPointCenter1.longitude, upperDiff);

                            // This pass reads the same four corners as the first one, so lowerDiff
                            // always equals upperDiff and the comparison below picks the same
                            // value either way.
                            LatLng ll2 = bounds.nearLeft;
                            LatLng lr2 = bounds.nearRight;
                            LatLng ul2 = bounds.farLeft;
                            LatLng ur2 = bounds.farRight;
                            LatLng leftMidPointCenter2 = new LatLng((ul2.latitude + ll2.latitude) / 2, (ul2.longitude + ll2.longitude) / 2);
                            LatLng rightMidPointCenter2 = new LatLng((ur2.latitude + lr2.latitude) / 2, (ur2.longitude + lr2.longitude) / 2);
                            float[] lowerDiff = {0, 0};
                            Location.distanceBetween(leftMidPointCenter2.latitude, leftMidPointCenter2.longitude, rightMidPointCenter2.latitude, rightMidPointCenter2.longitude, lowerDiff);

                            // The radius is half the larger horizontal width in meters; with a
                            // visible width of 4000 m the search radius becomes 2000 m.
                            if (upperDiff[0] > lowerDiff[0]) {
                                searchRadius = upperDiff[0] / 2;
                            } else {
                                searchRadius = lowerDiff[0] / 2;
                            }
                        } catch (NullPointerException nullPointer) {
                            nullPointer.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // CancelableCallback implementation - empty on purpose
                    }
                });
                // Hide the search button when we searched these Pharmas -> otherwise User sees the same search button constantly
                if (((MainActivity) Objects.requireNonNull(getActivity()))
                        .mapSearchButton.getVisibility() == View.VISIBLE) {
                    ((MainActivity) getActivity()).mapSearchButton.setVisibility(View.GONE);
                    // The area around the last camera target now counts as searched, so
                    // centerLatLng follows it.
                    centerLatLng = cameraTarget;
                }
            }
            ((MainActivity) Objects.requireNonNull(getActivity()))
                    .setPharmacies(pharmacies);
        }
    }

    private static boolean hasEmergencyPharmacy(List<PharmacyResponse.Pharmacy> pharmacies) {
        for (PharmacyResponse.Pharmacy pharmacy : pharmacies) {
            if (pharmacy.isEmergencyPharmacy()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCameraIdle() {
        // cameraTarget records where the camera rests after every move, and loadPharmaciesAtCenter
        // searches there.
        cameraTarget = googleMap.getCameraPosition().target;
        // Show the map search button when moving the map to search in a more precise place.
        if (cameraTarget != null) {
            ((MainActivity) Objects.requireNonNull(getActivity()))
                    .mapSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /*               CALLBACKS OF GOOGLE APIs   CLASS                  */

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "No it didn't work: " + cause);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The location flow starts only once the API client is connected.
        initLocation();
        Log.wtf(TAG, "onConnected");
    }

    /*               OTHER   CALLBACKS                 */

    /**
     * Searches pharmacies matching the given query.
     *
     * @param search Query of the search.
     */
    public void loadPharmacies(String search) {
        NetworkManager.getInstance().searchPharmacies(getActivity(), this, search);
    }

    @Override
    public void onProgress(int progress) {
        // Empty on purpose
    }

    @Override
    public void onStart() {
        super.onStart();
        Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
        // The client is connected when the fragment starts and disconnected in the stop callback
        // below, so the connection callbacks can fire again on every start.
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
        Log.wtf(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.wtf(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.wtf(TAG, "onDestroy");
    }
}
