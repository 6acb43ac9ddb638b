/*
 * Lists pharmacies in a vertical RecyclerView under its own toolbar and opens DetailActivity for a
 * tapped row. onCreate reads the list from the arguments and sets the activity title from the
 * emergency preference. onCreateView finds the views and calls setupList, which sizes the toolbar,
 * records in preferences that navigation came from the list, hides MainActivity's controls and
 * attaches an adapter if a list is present. setPharmacies can attach a list later, once the views
 * exist, and pressing Up clears the list flag before going back.
 */
package com.evnodex.android.pharmacyfinder.map;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evnodex.android.pharmacyfinder.activities.DetailActivity;
import com.evnodex.android.pharmacyfinder.activities.MainActivity;
import com.evnodex.android.pharmacyfinder.adapters.PharmacyListAdapter;
import com.evnodex.android.pharmacyfinder.helper.AppUtils;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;
import com.evnodex.android.pharmacyfinder.listeners.PharmacyClickListener;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;

import de.apertomove.apotheken.R;

import java.util.List;

public class PharmacyListFragment extends Fragment implements PharmacyClickListener {

    private RecyclerView recyclerView;
    private PharmacyListAdapter adapter;
    /**
     * Shared with the adapter and indexed by onItemClick, so row positions match this list; it
     * stays null until the arguments or setPharmacies supply one.
     */
    private List<PharmacyResponse.Pharmacy> pharmacies;
    private View rootView;
    private RelativeLayout statusBarLayout;
    private Toolbar toolbar;

    /**
     * The bundle starts empty and context is not read, so onCreate finds no ARGUMENT_PHARMACY_LIST
     * and pharmacies stays null until setPharmacies.
     */
    public static PharmacyListFragment newInstance(Context context) {
        Bundle bundle = new Bundle();
        PharmacyListFragment fragment = new PharmacyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupList() {

        // Same status bar sizing as the info screen: the toolbar height becomes action bar plus
        // status bar height, with top padding equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int statusBarHeight = AppUtils.getInstance().getStatusBarHeight(getActivity());
            int actionBarHeight = AppUtils.getInstance().getActionBarHeight(getActivity());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = actionBarHeight + statusBarHeight;
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        // Marks the list as where navigation came from; onOptionsItemSelected sets it back to
        // false on Up.
        PreferenceHelper.getInstance().putBoolean(getActivity(), "PREF_IS_NAV_FROM_LIST", true);

        ((MainActivity) getActivity()).hideControls();
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getString(R.string.content_back_to_map));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // With no list yet, the RecyclerView stays without an adapter until setPharmacies supplies
        // one.
        if (pharmacies != null) {
            adapter = new PharmacyListAdapter(getActivity(), pharmacies, this);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pharmacy_list, container, false);

        statusBarLayout = (RelativeLayout) rootView.findViewById(R.id.layout_status_bar);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_pharmacy_list);

        setupList();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs while the activity is attached, so getActivity() is usable; setPharmacies calls it
        // again so the title follows the emergency preference at the time new data arrives.
        showTitle();

        if (getArguments() != null) {
            // Unchecked cast: the argument must be a serializable List of Pharmacy, and a missing
            // key leaves pharmacies null.
            pharmacies = (List<PharmacyResponse.Pharmacy>) getArguments().getSerializable("ARGUMENT_PHARMACY_LIST");
            Log.d("PharmacyListFragment", "placeholder");

        }
    }

    private void showTitle() {
        if (PreferenceHelper.getInstance().getBoolean(getActivity(), "PREF_IS_EMERGENCY_PHARMACY")) {
            getActivity().setTitle(R.string.emergency_pharmacy);
        } else {
            getActivity().setTitle(R.string.title_apotheken);
        }
    }

    /**
     * Lists pharmacies that loaded after this fragment was set up, as the tablet's list pane.
     */
    public void setPharmacies(List<PharmacyResponse.Pharmacy> pharmacies) {
        this.pharmacies = pharmacies;
        showTitle();
        // Uses recyclerView, so it may be called only after onCreateView has run; it replaces any
        // earlier adapter with a new one over the given list.
        adapter = new PharmacyListAdapter(getActivity(), pharmacies, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Cleared before going back, so the flag no longer marks the list as origin; the
            // result of super is returned, so this method does not itself report the item as
            // handled.
            PreferenceHelper.getInstance().putBoolean(getActivity(), "PREF_IS_NAV_FROM_LIST", false);
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onItemClick(View v, int position) {

        // Shows the details in a new activity, marks the origin as not the map and passes the
        // Pharmacy at the tapped position, which must be a valid index into pharmacies.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("EXTRA_IS_NAV_FROM_MAP", false);
        intent.putExtra("EXTRA_PHARMACY", pharmacies.get(position));
        startActivity(intent);

    }

}
