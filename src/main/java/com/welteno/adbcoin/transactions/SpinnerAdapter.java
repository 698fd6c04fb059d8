/*
 * Fills a list-style widget with coin rows built from MainDataHolder entries, showing five
 * shimmering placeholder rows while the public shimmer flag is true. Whoever fills list must set
 * shimmer to false and have the widget redraw. getCount then switches to list.size(), and getView
 * binds each row's name, currency and logo (loaded through Glide) and clears the placeholder
 * backgrounds. A tap on a bound row reports its position back through the SpinnerInterface given
 * to the constructor.
 */
package com.welteno.adbcoin.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteno.adbcoin.Home.sub.recycleAdapter.SpinnerInterface;
import com.welteno.adbcoin.R;
import com.welteno.adbcoin.retrofit.MainDataHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    public List<MainDataHolder> list;
    private SpinnerInterface anInterface;
    public boolean shimmer=true;

    public SpinnerAdapter(List<MainDataHolder> list ,Context context, SpinnerInterface anInterface) {
        this.list=list;
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.anInterface=anInterface;
    }

    @Override
    public int getCount() {

        // With shimmer true, list is never read, so it may still be empty; five is a fixed count
        // of placeholder rows.
        return shimmer ? 5:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so each call builds its row's state from scratch
        // rather than from convertView.
        View row = inflater.inflate(R.layout.popular_single_item, null);
        TextView textView =row.findViewById(R.id.home_coin_name);
        TextView currency=row.findViewById(R.id.home_coin_tag);
        TextView rate=row.findViewById(R.id.home_coin_rate);
        TextView per=row.findViewById(R.id.home_coin_per);
        ImageView icon=row.findViewById(R.id.home_coin_icon);
        ShimmerFrameLayout shimmerFrameLayout=row.findViewById(R.id.shimmer_view_container);

        if (shimmer){
            shimmerFrameLayout.startShimmer();
        }else{
            shimmerFrameLayout.stopShimmer();
            // Dropping the shimmer and the view backgrounds removes the placeholder look; rate and
            // per are hidden rather than filled.
            shimmerFrameLayout.setShimmer(null);
            textView.setBackground(null);
            icon.setBackground(null);
            currency.setBackground(null);
            rate.setVisibility(View.GONE);
            per.setVisibility(View.GONE);

            textView.setText(list.get(position).getName());
            currency.setText(list.get(position).getCurrency());

            Glide.with(context).load(list.get(position).getLogo_url()).apply(RequestOptions.centerCropTransform()).into(icon);

            // The listener is set only on bound rows, so placeholder rows ignore taps; position is
            // final so the anonymous listener can capture it.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anInterface.setSpinnerPosition(position);
                }
            });

        }

        return row;
    }
}
