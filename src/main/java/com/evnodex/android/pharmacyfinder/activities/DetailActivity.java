/*
 * Shows the details of one pharmacy passed in the launching intent, by hosting a DetailFragment in
 * layout_fragment_container. onCreate sets up the toolbar as an up-enabled action bar and picks
 * the up button's spoken label from whether the user came from the map or the list. It then copies
 * the pharmacy into the fragment's arguments under ARGUMENT_PHARMACY.
 */
package com.evnodex.android.pharmacyfinder.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evnodex.android.pharmacyfinder.helpers.DisplayHelper;
import com.evnodex.android.pharmacyfinder.map.DetailFragment;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;

import de.apertomove.apotheken.R;

/**
 * Holds Detail Fragment
 */
public class DetailActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * On Lollipop and newer the status bar becomes translucent, so the layout starts under it; the
     * toolbar's top margin is set to the status bar height to keep it visible. The cast requires
     * the toolbar to sit in a RelativeLayout.
     */
    private void setupToolbar() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = DisplayHelper.getInstance().getStatusBarHeight(getApplicationContext());
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            p.setMargins(0, statusBarHeight, 0, 0);
            toolbar.setLayoutParams(p);
            toolbar.setTitle("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // bringToFront keeps the toolbar drawn above the fragment container it overlaps.
        toolbar.bringToFront();
        toolbar.setTitle("");
        // setupToolbar needs the toolbar field already assigned, and setSupportActionBar must come
        // before the getSupportActionBar calls below, which would otherwise return null.
        setupToolbar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // getExtras() must not be null, so the launching intent always has to carry extras; a
        // missing EXTRA_IS_NAV_FROM_MAP reads as false and selects the back-to-list label.
        if (getIntent().getExtras().getBoolean("EXTRA_IS_NAV_FROM_MAP")){
            getSupportActionBar().setHomeActionContentDescription(getString(R.string.content_back_to_map));
        } else {
            getSupportActionBar().setHomeActionContentDescription(getString(R.string.content_back_to_list));
        }

        //Get pharmacy from intent;
        PharmacyResponse.Pharmacy pharmacy = (PharmacyResponse.Pharmacy) getIntent().getExtras().get("EXTRA_PHARMACY");
        //Bundle arguments for fragment.
        Bundle args = new Bundle();
        args.putSerializable("ARGUMENT_PHARMACY", pharmacy);

        //..then init fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment pharmacyDetailFragment = fragmentManager.findFragmentById(R.id.layout_fragment_container);

        // After a configuration change the fragment manager restores the fragment it already had,
        // so a new one is only added when the container is empty; otherwise the fragment would be
        // duplicated.
        if (pharmacyDetailFragment == null){

            pharmacyDetailFragment = DetailFragment.newInstance(getApplicationContext());
            pharmacyDetailFragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .add(R.id.layout_fragment_container, pharmacyDetailFragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like the back key, returning to whichever screen started this
        // activity; super still runs afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }
}
