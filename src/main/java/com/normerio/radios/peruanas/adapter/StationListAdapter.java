/*
 * Shows station results as rows of callsign and "city, country". Tapping a row hands that one
 * station to MainActivity.applyStationResponse.
 */
package com.normerio.radios.peruanas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.StationResponse;

import java.util.ArrayList;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.Holder> {
    private final Context context;
    private final ArrayList<StationResponse.ResultBean> items;
    private final MainActivity activity;

    public StationListAdapter(Context context, ArrayList<StationResponse.ResultBean> items, MainActivity activity) {
        this.context = context;
        // The list is held by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        this.items = items;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_station, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StationResponse.ResultBean item = items.get(position);
        holder.callsign.setText(item.getCallsign());
        // String concatenation turns a missing city or country into the text "null", e.g. "Lima,
        // null".
        holder.place.setText(item.getCity() + ", " + item.getCountry());
        // Wraps the tapped item in a one-item StationResponse with success set, the same shape a
        // parsed search answer has, and passes the station's image, city and country with it.
        holder.itemView.setOnClickListener(view -> {
            ArrayList<StationResponse.ResultBean> result = new ArrayList<>();
            result.add(item);
            StationResponse response = new StationResponse();
            response.setSuccess(true);
            response.setResult(result);
            activity.applyStationResponse(response, item.getImage_url(), item.getCity(), item.getCountry());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView callsign, place;

        Holder(View view) {
            super(view);
            callsign = view.findViewById(R.id.text_callsign);
            place = view.findViewById(R.id.text_place);
        }
    }
}
