/*
 * Shows an information web page in a WebView under its own toolbar, hiding the host MainActivity's
 * bars while it is visible. onCreate enables the options menu and reads whether the user came from
 * the list. onCreateView loads the German or English page, routes link taps, and then calls
 * setupToolbar, which needs both the toolbar view and that flag. Up in the toolbar goes back
 * through the activity's back handling.
 */
package com.evnodex.android.pharmacyfinder.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evnodex.android.pharmacyfinder.activities.MainActivity;
import com.evnodex.android.pharmacyfinder.helper.AppUtils;

import de.apertomove.apotheken.R;

public class PharmacyInfoFragment extends Fragment {

    private View rootView;
    private WebView webView;
    /**
     * Read from ARGUMENT_IS_NAV_FROM_LIST and false when there are no arguments; it only chooses
     * the spoken label of the Up button.
     */
    private boolean isNavFromList;
    private Toolbar toolbar;


    /**
     * On Lollipop and later the toolbar sits under the status bar, so its height grows by the
     * status bar height and top padding pushes its content down; for example, status 24 and action
     * bar 56 give height 80 with 24 top padding. MainActivity's toolbar, location button and
     * emergency toolbar become INVISIBLE and keep their space, the list button becomes GONE, and
     * this toolbar becomes the support action bar with an Up button.
     */
    private void setupToolbar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int statusBarHeight = AppUtils.getInstance().getStatusBarHeight(getActivity());
            int actionBarHeight = AppUtils.getInstance().getActionBarHeight(getActivity());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = actionBarHeight + statusBarHeight;
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        ((MainActivity) getActivity()).toolbar.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).locationButton.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).emergencyToolbar.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).pharmacyListButton.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (isNavFromList) {
            ((MainActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getString(R.string.content_back_to_list));

        } else {
            ((MainActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getString(R.string.content_back_to_map));
        }
        toolbar.setTitle(R.string.more_info_title);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pharmacy_info, container, false);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        webView = (WebView) rootView.findViewById(R.id.web_view_info);
        webView.getSettings().setDomStorageEnabled(true);
        //load URL depending on language (DE or EN)
        if (AppUtils.getInstance().getLanguage(getActivity()).contains("de")) {
            // Chosen when the language string contains "de" anywhere in it; every other language
            // gets the English page.
            webView.loadUrl("https://pharmacy-info.example/info.html?platform=android&lang=de");
        } else {
            webView.loadUrl("https://pharmacy-info.example/info.html?platform=android&lang=en");
        }
        webView.getSettings().setJavaScriptEnabled(true);

        // Every link tap passes through this client and returns true, so the WebView never handles
        // a link on its own: mailto links open ACTION_VIEW, tel links open the dialer, and any
        // other URL is reloaded in this same WebView.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // mailto and tel links leave the WebView for an external app; a missing handler
                // is caught.
                if (url.startsWith("mailto:")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("PharmacyInfoFragment", "InfoActivity.shouldOverrideUrlLoading(): " + e);
                    }
                    // Returning true even after a failed launch stops the WebView from trying to
                    // load the mailto URL itself.
                    return true;

                } else if (url.startsWith("tel:")) {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("PharmacyInfoFragment", "InfoActivity.shouldOverrideUrlLoading(): " + e);
                    }
                    return true;
                }

                view.loadUrl(url);
                return true;
            }

        });

        setupToolbar();


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected below to be called for this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            isNavFromList = getArguments().getBoolean("ARGUMENT_IS_NAV_FROM_LIST");
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Hides the menu_info item while this page is shown.
        menu.findItem(R.id.menu_info).setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's Up button arrives as android.R.id.home and acts like the back key;
        // returning true ends further handling of the item.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onStop() {
        super.onStop();
        Log.wtf("PharmacyInfoFragment", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.wtf("PharmacyInfoFragment", "onDestroy");
    }

}
