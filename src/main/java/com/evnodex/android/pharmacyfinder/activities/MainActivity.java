/*
 * Hosts the pharmacy map and, in two-pane layouts, a pharmacy list beside it, together with the
 * search field, emergency switch, location button and progress bar that act on them. The map
 * fragment always sits in layout_fragment_container. Search, location and emergency actions look
 * it up there and call into it. Loaded results come back through setPharmacies, which stores them,
 * forwards them to the list pane and hides the progress bar. The list and info screens replace the
 * map in that same container and are put on the back stack, so back returns to the map. Each start
 * resets the emergency and current-location preferences, and the campaign is loaded only once
 * across starts.
 */
package com.evnodex.android.pharmacyfinder.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnodex.android.pharmacyfinder.helpers.DisplayHelper;
import com.evnodex.android.pharmacyfinder.helper.FileManager;
import com.evnodex.android.pharmacyfinder.helper.NetworkManager;
import com.evnodex.android.pharmacyfinder.helper.PermissionHelper;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;
import com.evnodex.android.pharmacyfinder.listeners.PharmacyCallback;
import com.evnodex.android.pharmacyfinder.map.PharmacyInfoFragment;
import com.evnodex.android.pharmacyfinder.map.PharmacyListFragment;
import com.evnodex.android.pharmacyfinder.map.PharmacyMapFragment;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;

import de.apertomove.apotheken.R;

import java.io.Serializable;
import java.util.List;

/**
 * Main Activity / Holds Map fragment or List fragment
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, PharmacyCallback {

    // Views

    public Toolbar toolbar;
    /**
     * Public view fields let the hosted fragments change these controls, as hideControls does.
     */
    public Toolbar emergencyToolbar;
    public Button pharmacyListButton;
    public Button mapSearchButton;
    public FloatingActionButton locationButton ;

    private AutoCompleteTextView searchText;
    private SwitchCompat emergencySwitch;
    private ProgressBar progressBar;

    // Members

    FragmentManager fragmentManager;
    Fragment fragment;

    /**
     * Latest result passed to setPharmacies; it stays null until the first load arrives, and it is
     * what showPharmacyList hands to a new list.
     */
    private List<PharmacyResponse.Pharmacy> pharmacies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();

        fragmentManager = getSupportFragmentManager();
        fragment = fragmentManager.findFragmentById(R.id.layout_fragment_container);

        // The list container exists only in the two-pane layout; its absence means single-pane
        // mode, where the map alone fills the screen.
        if (findViewById(R.id.layout_fragment_list_container) == null) {

            // A fragment restored after recreation is kept, so a second map is not added on top of
            // it.
            if (fragment == null) {
                fragment = new PharmacyMapFragment();
                fragmentManager.beginTransaction().add(R.id.layout_fragment_container, fragment).commit();
            }
        } else {

            if (fragment == null) {
                fragment = new PharmacyMapFragment();
                fragmentManager.beginTransaction().add(R.id.layout_fragment_container, fragment).commit();
            }

            Bundle args = new Bundle();
            // pharmacies is still null during onCreate; setPharmacies hands them to the list pane
            // once they load.
            args.putSerializable("ARGUMENT_PHARMACY_LIST", (Serializable) pharmacies);

            Fragment listFragment = PharmacyListFragment.newInstance(getApplicationContext());
            listFragment.setArguments(args);

            // replace, unlike the map's add, swaps out any list fragment restored after recreation
            // for this new one.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment_list_container, listFragment)
                    .commit();
        }

        // Put default values
        PreferenceHelper.getInstance().putBoolean(getApplicationContext(), "PREF_IS_EMERGENCY_PHARMACY", false);
        // The emergency flag is forced to false on every start and the switch follows it, so
        // emergency mode never carries over between starts; PREF_IS_CURRENT_LOCATION is likewise
        // reset to true.
        emergencySwitch.setChecked(false);
        PreferenceHelper.getInstance().putBoolean(getApplicationContext(), "PREF_IS_CURRENT_LOCATION", true);

        // Load campaign once
        if (!PreferenceHelper.getInstance().getBoolean(getApplicationContext(), "PREF_IS_CAMPAIGN_CALLED")) {
            // PREF_IS_CAMPAIGN_CALLED is stored in preferences, so after the first start this
            // block is skipped until the preferences are cleared. The flag is set right after the
            // call is issued, not when a result arrives.
            NetworkManager.getInstance().loadCampaign(getApplicationContext(), this);
            PreferenceHelper.getInstance().putBoolean(getApplicationContext(), "PREF_IS_CAMPAIGN_CALLED", true);
            Log.d("MainActivity", "Campaign called");
        }
    }

    // Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opening the info screen also hides the map-search button, which applies only to the map.
        if (id == R.id.menu_info) {
            showInfo();
            mapSearchButton.setVisibility(View.GONE);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handle Permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // 200 is the request code passed to checkAndRequestPermissions for the location button;
        // results with other codes are ignored here.
        if (requestCode == 200) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission is granted
                Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) ;
                // Only the first result is checked. When it is granted, the result is forwarded to
                // whatever fragment occupies the main container, which may not be the map.
                if (mapFragment != null) mapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)  ;
            } else {
                // Permission is denied

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // One toast is shown for each permission whose rationale should be shown, so
                    // two denied location permissions can give two toasts.
                    for (String permission : permissions) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            // User has denied permission without checking "Never ask again" - show explanation
                            Toast.makeText(MainActivity.this, R.string.apo_positioning_disabled_explanation, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    // Callback

    public void setPharmacies(List<PharmacyResponse.Pharmacy> pharmacies) {
        // Called from outside when a search finishes. It keeps the list for showPharmacyList,
        // updates the side list pane if one exists, and ends the progress bar that showProgress
        // started.
        this.pharmacies = pharmacies;
        Fragment listPane = fragmentManager.findFragmentById(R.id.layout_fragment_list_container);
        if (listPane instanceof PharmacyListFragment) ((PharmacyListFragment) listPane).setPharmacies(pharmacies);
        hideProgress();
    }

    @Override
    public void onPharmaciesLoaded(PharmacyResponse body) {
        // Do nothing
    }

    @Override
    public void onProgress(int progress) {
    }

    /**
     * The bitmap is written only when external storage is mounted; otherwise it is dropped.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap, String fileName) {
        if (FileManager.getInstance().isExternalStorageMounted()){
            Log.d("MainActivity", "Yes: " + bitmap.getByteCount());
            FileManager.getInstance().saveBitmap(getApplicationContext(), bitmap, fileName);
        }
    }

    // Clicks

    @Override
    public void onClick(View view) {

        // Looked up on each click because the main container may hold the list or info fragment
        // instead of the map, and the instanceof checks below then skip the map calls.
        Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) ;

        switch (view.getId()) {

            case R.id.button_map_search:

                if (mapFragment instanceof PharmacyMapFragment) {
                    ((PharmacyMapFragment) mapFragment).loadPharmaciesAtCenter();
                }
                break;

            case R.id.button_pharmacy_list:
                showPharmacyList();
                break;

            // Tapping the location button switches back to current-location mode before anything
            // else.
            case R.id.fab_location:

                PreferenceHelper.getInstance().putBoolean(getApplicationContext(), "PREF_IS_CURRENT_LOCATION", true);

                if (mapFragment instanceof PharmacyMapFragment) {
                    // initLocation runs here only when the helper returns true. When it returns
                    // false, initLocation is not called here, and a later grant with code 200 is
                    // forwarded to the fragment by onRequestPermissionsResult.
                    if (PermissionHelper.getInstance().checkAndRequestPermissions(MainActivity.this,
                            new String[] {
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                            }, 200)) {

                        ((PharmacyMapFragment) mapFragment).initLocation();
                    }
                }

                mapSearchButton.setVisibility(View.GONE);
                break;

            case R.id.switch_emergency_pharmacy:

                // Reads, inverts and reads back the stored flag, then sets the switch from the
                // stored value so the switch always shows the preference. With false stored, a tap
                // stores true and checks the switch before the map redraws its markers.
                boolean emergencyPreference = PreferenceHelper.getInstance().getBoolean(getApplicationContext(), "PREF_IS_EMERGENCY_PHARMACY");
                PreferenceHelper.getInstance().putBoolean(getApplicationContext(), "PREF_IS_EMERGENCY_PHARMACY", !emergencyPreference);

                emergencyPreference = PreferenceHelper.getInstance().getBoolean(getApplicationContext(), "PREF_IS_EMERGENCY_PHARMACY");
                emergencySwitch.setChecked(emergencyPreference);

                if (mapFragment instanceof PharmacyMapFragment) {
                    ((PharmacyMapFragment) mapFragment).showPharmaciesOnMap();
                }
                break;
        }
    }

    /**
     * Set up views and their listeners
     */
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        searchText = (AutoCompleteTextView) findViewById(R.id.text_search);

        // Only the key-down of Enter starts a search: it shows the progress bar, asks the map to
        // load pharmacies for the typed text and hides the keyboard. Returning true consumes
        // Enter, while false lets every other key reach the text field.
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // If the event is a key-down event on the "enter" button
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_ENTER:

                            Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);

                            if (mapFragment instanceof PharmacyMapFragment) {
                                showProgress();
                                ((PharmacyMapFragment) mapFragment).loadPharmacies(searchText.getText().toString());
                            }

                            // Hide keyboard
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            return true;

                        default:
                            break;
                    }
                }

                return false;
            }
        });

        RelativeLayout parent = (RelativeLayout) findViewById(R.id.layout_parent);
        parent.hasFocus();

        mapSearchButton = (Button) findViewById(R.id.button_map_search);
        mapSearchButton.setOnClickListener(this);

        emergencyToolbar = (Toolbar) findViewById(R.id.layout_emergency_pharmacy);
        emergencySwitch = (SwitchCompat) findViewById(R.id.switch_emergency_pharmacy);

        emergencySwitch.setOnClickListener(this);

        // On every start this reads the false value written in onCreate, since initViews runs
        // before that reset.
        emergencySwitch.setChecked(PreferenceHelper.getInstance().getBoolean(getApplicationContext(), "PREF_IS_EMERGENCY_PHARMACY"));

        // Applies only on Lollipop and newer in portrait-only configurations. The translucent
        // status bar lets content go under it, so the floating toolbar gets a top margin of 8dp
        // plus the status bar height and 16dp side margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (getResources().getBoolean(R.bool.portrait_only)) {
                Log.d("MainActivity", "is Lollipop");

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // Get status bar height
                int statusBarHeight = DisplayHelper.getInstance().getStatusBarHeight(getApplicationContext());
                // Set margin of 8
                float eightDpInPixel = DisplayHelper.getInstance().dpToPx(MainActivity.this.getApplication(), 8);
                // For example, if dpToPx returns 16 for 8dp and the status bar is 48px, the top
                // margin is 64px.
                int margin = (int) eightDpInPixel + statusBarHeight;

                // Side margins of 16dp
                float toolbarMargin = DisplayHelper.getInstance().dpToPx(getApplicationContext(), 16);
                int marginSides = (int) toolbarMargin;

                //noinspection SuspiciousNameCombination
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(marginSides, margin, marginSides, 0);
                toolbar.setLayoutParams(layoutParams);
            }
        }

        locationButton = (FloatingActionButton) findViewById(R.id.fab_location);
        locationButton.setOnClickListener(this);

        float margin;
        // Screens at or below medium density use margin_small, others margin_big. getDimension
        // returns pixels, and dividing by density converts that back to a dp count, which
        // setPadding then uses as pixels: 24px at density 3.0 gives a bottom padding of 8px.
        if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            margin = getResources().getDimension(R.dimen.margin_small) / getResources().getDisplayMetrics().density;
        } else {
            margin = getResources().getDimension(R.dimen.margin_big) / getResources().getDisplayMetrics().density;
        }
        locationButton.setPadding(0,0,0,(int)margin);

        pharmacyListButton = (Button) findViewById(R.id.button_pharmacy_list);
        pharmacyListButton.setOnClickListener(this);
    }

    /**
     * The list receives the last loaded pharmacies, or null before any load, as a Serializable
     * argument. It replaces the map in the main container, and addToBackStack lets back return to
     * the map.
     */
    private void showPharmacyList() {

        Bundle args = new Bundle();
        args.putSerializable("ARGUMENT_PHARMACY_LIST", (Serializable) pharmacies);

        Fragment listFragment = new PharmacyListFragment();
        listFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_fragment_container, listFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Passes the stored PREF_IS_NAV_FROM_LIST flag to the info screen and, like the list, replaces
     * the main container with a back-stack entry.
     */
    public void showInfo(){

        Bundle args = new Bundle();
        args.putBoolean("ARGUMENT_IS_NAV_FROM_LIST", PreferenceHelper.getInstance().getBoolean(getApplicationContext(), "PREF_IS_NAV_FROM_LIST"));

        Fragment infoFragment = new PharmacyInfoFragment();
        infoFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_fragment_container, infoFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The toolbars and location button become INVISIBLE and keep their layout space, while the two
     * buttons become GONE and take no space.
     */
    public void hideControls(){
        toolbar.setVisibility(View.INVISIBLE);
        locationButton.setVisibility(View.INVISIBLE);
        emergencyToolbar.setVisibility(View.INVISIBLE);
        pharmacyListButton.setVisibility(View.GONE);
        mapSearchButton.setVisibility(View.GONE);
    }

    /**
     * Because the bar is made indeterminate, the progress and max set here are not shown; the bar
     * only animates until hideProgress.
     */
    public void showProgress(){
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
    }

    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }
}
