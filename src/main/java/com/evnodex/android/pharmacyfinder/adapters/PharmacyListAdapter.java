/*
 * Feeds a RecyclerView with one row per pharmacy in a list supplied at construction. Each row
 * shows the name, the distance in km, the address and, for emergency pharmacies, an icon and
 * divider. Rows report taps to a PharmacyClickListener with the row's current position, and the
 * listener maps that position back to a pharmacy.
 */
package com.evnodex.android.pharmacyfinder.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnodex.android.pharmacyfinder.listeners.PharmacyClickListener;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;

import de.apertomove.apotheken.R;

import java.util.List;

/**
 * Adapter for RecyclerView Layout
 */
public class PharmacyListAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten by each bind, so it only holds the pharmacy of the row bound most recently.
     */
    private PharmacyResponse.Pharmacy selectedPharmacy;
    private Context context;
    private List<PharmacyResponse.Pharmacy> pharmacies ;
    private PharmacyClickListener clickListener;

    public PharmacyListAdapter(Context context, List<PharmacyResponse.Pharmacy> pharmacies, PharmacyClickListener clickListener) {
        this.context = context;
        this.pharmacies = pharmacies;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is used as is and must not be null.
        return this.pharmacies.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPharmacyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPharmacy((PharmacyViewHolder) holder, position);
    }

    /**
     * Recycled holders keep the state of earlier rows, so both branches set the icon and divider
     * visibility explicitly; otherwise an emergency row's icon could reappear on a regular row.
     */
    public void bindPharmacy(PharmacyViewHolder holder, int position){
        selectedPharmacy = this.pharmacies.get(position);

        if (selectedPharmacy.isEmergencyPharmacy()) {
            holder.emergencyIcon.setVisibility(View.VISIBLE);
            holder.dividerView.setText(context.getString(R.string.interpunct));
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.emergencyIcon.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }

        holder.nameView.setText(selectedPharmacy.getName());
        // The distance string is formatted into the marker_distance_km resource, for example a
        // distance of "1.2" fills that resource's placeholder.
        holder.distanceView.setText(context.getString(R.string.marker_distance_km, selectedPharmacy.getDistance()));

        holder.addressView.setText(selectedPharmacy.getStreet() + ", " + selectedPharmacy.getZip() + " " + selectedPharmacy.getCity());
        // Spaced zip digits so screen readers read them one by one
        String zip = selectedPharmacy.getZip();
        // Replacing the empty string puts a space before every character and at both ends, so
        // "12345" becomes " 1 2 3 4 5 ".
        String zipWithSpaces = zip.replace("", " ");
        holder.addressView.setContentDescription(selectedPharmacy.getStreet() + ", " + zipWithSpaces + " " + selectedPharmacy.getCity());
    }

    public PharmacyViewHolder createPharmacyViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it to the parent, which RecyclerView does itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pharmacy, parent, false);
        return new PharmacyViewHolder(itemView);
    }

    // Inners

    public class PharmacyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView emergencyIcon;
        private TextView nameView;
        private TextView distanceView;
        private TextView addressView;
        private TextView dividerView;

        /**
         * Being an inner class, the holder can reach the adapter's clickListener. The whole row is
         * registered as the click target, not only its text views.
         */
        public PharmacyViewHolder(View itemView) {

            super(itemView);
            itemView.setOnClickListener(this);

            emergencyIcon = (ImageView) itemView.findViewById(R.id.image_emergency_pharmacy);
            nameView = (TextView) itemView.findViewById(R.id.text_pharmacy_name);
            distanceView = (TextView) itemView.findViewById(R.id.text_pharmacy_distance);
            addressView = (TextView) itemView.findViewById(R.id.text_pharmacy_address);
            dividerView = (TextView) itemView.findViewById(R.id.text_divider_point);
        }

        /**
         * The position may be RecyclerView.NO_POSITION (-1) if the row was removed before a new
         * layout pass, so the listener receives it as is.
         */
        @Override
        public void onClick(View view) {
            // getAdapterPosition() is the holder's current adapter position at click time, not the position it was
            // first bound to.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
