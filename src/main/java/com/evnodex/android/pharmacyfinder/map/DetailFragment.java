/*
 * Shows one pharmacy's details (name, distance, opening hours, phone and address) with a small
 * fixed map and its pin, and turns taps into outside actions. onCreate reads the pharmacy from the
 * arguments. onCreateView fills the views and asks the embedded map fragment for its map, and
 * onMapReady later places the marker and camera. onClick dispatches on the tapped view's id to
 * dial, open the address in Google Maps, add a contact, or open the navigation dialog, while
 * startNavigation builds the turn-by-turn intent for a travel mode. Every step reads the pharmacy
 * field, so it must be set before the view is created.
 */
package com.evnodex.android.pharmacyfinder.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnodex.android.pharmacyfinder.helper.AppUtils;
import com.evnodex.android.pharmacyfinder.helper.NavigationDialog;
import com.evnodex.android.pharmacyfinder.listeners.TravelModeListener;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.apertomove.apotheken.R;

public class DetailFragment extends Fragment implements View.OnClickListener, TravelModeListener, OnMapReadyCallback {

    private TextView pharmacyName;
    private TextView pharmacyDistance;
    private TextView openingHours;
    private TextView phoneNumber;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private TextView address;
    private FloatingActionButton navigationButton;
    /**
     * Set only in onCreate, from the ARGUMENT_PHARMACY argument; view setup, the map callback and
     * every click case dereference it, so it must be non-null by onCreateView.
     */
    private PharmacyResponse.Pharmacy pharmacy;
    private Button addContactButton;

    /**
     * The bundle starts empty and context is not read; onCreate looks in this bundle for the
     * pharmacy under ARGUMENT_PHARMACY.
     */
    public static DetailFragment newInstance(Context context) {
        Bundle bundle = new Bundle();
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);

        // The map is a child fragment declared in the inflated layout, so it is found through the
        // child fragment manager; getMapAsync hands the map to onMapReady later instead of
        // returning it here.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map_detail);
        mapFragment.getMapAsync(this);

        pharmacyName = (TextView) rootView.findViewById(R.id.text_pharmacy_name);
        pharmacyName.setText(pharmacy.getName());

        pharmacyDistance = (TextView) rootView.findViewById(R.id.text_pharmacy_distance);
        pharmacyDistance.setText(pharmacy.getDistanceText(getActivity()));

        openingHours = (TextView) rootView.findViewById(R.id.text_opening_hours);
        // Only emergency pharmacies carry a closing time, shown as the open-until string, a space
        // and the time formatted by AppUtils; all others get a fixed not-available message.
        if (pharmacy.isEmergencyPharmacy()) {
            openingHours.setText(getActivity().getResources().getString(R.string.open_until) + " " + AppUtils.getInstance().formatTime(pharmacy.getOpenUntil()));
        } else {
            openingHours.setText(R.string.open_hours_not_available);
        }

        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.layout_phone_number);
        // The phone row, address row, navigation button and contact button all share this fragment
        // as their listener, and onClick tells them apart by view id.
        phoneLayout.setOnClickListener(this);
        phoneNumber = (TextView) rootView.findViewById(R.id.text_phone_number);
        phoneNumber.setText(pharmacy.getPhone());
        // spaces out the characters so screen readers read them one by one
        String phoneWithSpaces = pharmacy.getPhone().replace("", " ");
        phoneNumber.setContentDescription(phoneWithSpaces);

        addressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(this);
        address = (TextView) rootView.findViewById(R.id.text_address);
        address.setText(pharmacy.getStreet() + ", " + pharmacy.getZip() + " " + pharmacy.getCity());
        // Same spacing as the phone number, applied to the zip only: "12345" becomes " 1 2 3 4 5
        // ", with a space before every character and after the last, while street and city keep
        // their normal wording in the spoken address.
        String zipWithSpaces = pharmacy.getZip().replace("", " ");
        address.setContentDescription(pharmacy.getStreet() + ", " + zipWithSpaces + " " + pharmacy.getCity());

        navigationButton = (FloatingActionButton) rootView.findViewById(R.id.fab_navigation);
        navigationButton.setOnClickListener(this);

        addContactButton = (Button)rootView.findViewById(R.id.button_add_contact);
        addContactButton.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pharmacy = (PharmacyResponse.Pharmacy) getArguments().getSerializable("ARGUMENT_PHARMACY");

        }
    }

    /**
     * Builds a static preview: zoom controls, the map toolbar and scroll gestures are turned off,
     * and the camera jumps without animation to the pharmacy at zoom level 16.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // Coordinates are stored as strings and parsed here; a non-numeric value makes
        // Double.parseDouble throw NumberFormatException.
        LatLng currentLocation = new LatLng(Double.parseDouble(pharmacy.getLatitude()), Double.parseDouble(pharmacy.getLongitude()));
        // The pin shows the kind of pharmacy: the emergency icon for emergency pharmacies, the
        // plain icon otherwise.
        if (!pharmacy.isEmergencyPharmacy()) {
            googleMap.addMarker(new MarkerOptions().position(currentLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin)));
        } else {
            googleMap.addMarker(new MarkerOptions().position(currentLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_emergency)));
        }

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16));

    }

    /**
     * Builds a google.navigation URI of the form q=latitude,longitude&mode=travelMode, passing
     * travelMode through unchanged. It restricts the intent to the Google Maps package, so only
     * that app can receive it.
     */
    @Override
    public void startNavigation(String travelMode) {

        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + pharmacy.getLatitude() + "," + pharmacy.getLongitude() + "&mode=" + travelMode);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);

    }

    @Override
    public void onClick(View v) {
        // Stays null until a case builds an intent. Each case either returns early or assigns it,
        // and the default returns, so startActivity below is only reached with a built intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fab_navigation:

                // Hands this fragment to the dialog as its TravelModeListener and returns here,
                // since the navigation intent is built in startNavigation.
                NavigationDialog.getInstance().showNavigationDialog(getActivity(), this);

                return;
            case R.id.layout_phone_number:

                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pharmacy.getPhone()));
                // If no installed app handles ACTION_DIAL for the tel: URI, the tap does nothing
                // instead of launching.
                if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                    return;
                }
                break;
            case R.id.layout_address:

                // The query is "loc:latitude,longitude (name)", so it carries the exact
                // coordinates followed by the pharmacy name in parentheses.
                String uri = "http://maps.google.com/maps?q=loc:" + pharmacy.getLatitude() + "," + pharmacy.getLongitude() + " (" + pharmacy.getName() + ")";
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                mapIntent.setPackage("com.google.android.apps.maps");
                intent = mapIntent;

                break;
            case R.id.button_add_contact:

                // Opens the contacts insert screen prefilled with the name, the phone as a work
                // number, and a postal address of street, zip and city separated by single spaces.
                intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, pharmacy.getPhone()).putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, pharmacy.getStreet() + " " + pharmacy.getZip() + " " + pharmacy.getCity()).putExtra(ContactsContract.Intents.Insert.NAME, pharmacy.getName());
                break;

            default:
                return;
        }

        startActivity(intent);

    }
}
