package com.evnodex.android.pharmacyfinder.listeners;

import android.view.View;

/**
 * A tap on a row of the pharmacy list
 */
public interface PharmacyClickListener {

    void onItemClick(View v, int position);
}
