/*
 * Lists coins from MainDataHolder items in a RecyclerView, with one of two row layouts picked at
 * construction and shimmer placeholders until data is ready. While shimmer is true, eight
 * placeholder rows animate. Once it is false, each row shows the Glide-loaded logo, name, currency
 * tag, a dollar price and a percentage, and a tap opens CoinDetails with the coin's currency,
 * price timestamp, high and first-trade values. Callers set shimmer and coinData directly and must
 * notify the adapter afterwards.
 */
package com.welteno.adbcoin.Home.sub.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.coindetails.CoinDetails;
import com.welteno.adbcoin.retrofit.MainDataHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.ViewHolder> {
    private Context context;
    public List<MainDataHolder> coinData;
    /**
     * True inflates popular_single_item, false rate_single_view; one ViewHolder reads both, so
     * they need the same view IDs.
     */
    private boolean layout;

    /**
     * While true, coinData is never read, so rows can show before it is filled.
     */
    public boolean shimmer = true;

    public PopularAdapter(Context context, List<MainDataHolder> coinData, boolean layout) {
        this.context = context;
        this.coinData = coinData;
        this.layout = layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layout)
            return new ViewHolder(
                    LayoutInflater.from(context).inflate
                            (R.layout.popular_single_item, parent, false));
        else return new ViewHolder(
                LayoutInflater.from(context).inflate
                        (R.layout.rate_single_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (shimmer) {
            holder.shimmer.startShimmer();
        } else {
            holder.shimmer.stopShimmer();
            holder.shimmer.setShimmer(null);

            Glide.
                    with(context).
                    load(coinData.get(position).getLogo_url()).
                    apply(RequestOptions.centerCropTransform()).
                    into(holder.icon);

            holder.icon.setBackground(null);
            holder.name.setBackground(null);
            holder.tag.setBackground(null);
            holder.rate.setBackground(null);
            holder.per.setBackground(null);

            holder.name.setText(coinData.get(position).getName());
            // The price string is parsed and printed with five decimals, e.g. "0.5" becomes
            // US$0.50000. The decimal separator follows the default locale, and a non-numeric
            // price throws NumberFormatException.
            holder.rate.setText("US$" + String.format("%.5f", Float.parseFloat(coinData.get(position).getPrice())));

            // For ADB the first_trade value is shown as the percentage itself. Otherwise the
            // one-day change is taken relative to price, e.g. change 2 and price 50 give 100*2/50
            // = 4.00%. A zero price yields an infinite or NaN value, not an exception.
            float pValue;
            if (coinData.get(position).getCurrency().equals("ADB"))
                pValue = Float.parseFloat(coinData.get(position).getFirst_trade());
            else
                pValue = (100 * Float.parseFloat(coinData.get(position).get_1d().getPrice_change()) / Float.parseFloat(coinData.get(position).getPrice()));

            holder.per.setText(String.format("%.2f", pValue) + "%");
            holder.tag.setText(coinData.get(position).getCurrency());

            // Extras are read from coinData at tap time using the position captured when the row
            // was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CoinDetails.class);
                    intent.putExtra("currency", coinData.get(position).getCurrency());
                    intent.putExtra("time", coinData.get(position).getPrice_timestamp());
                    intent.putExtra("high", coinData.get(position).getHigh());
                    intent.putExtra("start", coinData.get(position).getFirst_trade());
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Eight placeholders while shimmering, else one row per coin.
        return shimmer ? 8 : coinData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, tag, rate, per;
        private ImageView icon;
        private ShimmerFrameLayout shimmer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_coin_name);
            tag = itemView.findViewById(R.id.home_coin_tag);
            rate = itemView.findViewById(R.id.home_coin_rate);
            per = itemView.findViewById(R.id.home_coin_per);
            icon = itemView.findViewById(R.id.home_coin_icon);
            shimmer = itemView.findViewById(R.id.shimmer_view_container);
        }
    }
}
