/*
 * Fills a RecyclerView with news rows built from Coins items, showing shimmer placeholders first
 * and real content after. While the public shimmer flag is true, getItemCount reports five rows
 * and binding only animates the placeholder. Once the flag is false, the count follows the news
 * list. Each row then gets Glide-loaded images, a shortened title, the source and categories, and
 * a tap that opens News with the item's id. Callers change shimmer and news directly, so
 * RecyclerView must be notified after either change.
 */
package com.welteno.adbcoin.Home.sub.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.News.News;
import com.welteno.adbcoin.R;
import com.welteno.adbcoin.retrofit.Coins;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    public List<Coins> news;
    private Context context;
    /**
     * Starts true so rows appear before data arrives; while true, the news list is never read.
     */
    public boolean shimmer = true;

    public NewsAdapter(List<Coins> news, Context context) {
        this.news = news;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate
                        (R.layout.news_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (shimmer){
            holder.shimmerFrameLayout.startShimmer();
        }
        else{
            holder.shimmerFrameLayout.stopShimmer();
            holder.shimmerFrameLayout.setShimmer(null);

            // Removes each view's layout background, which would otherwise stay behind the loaded
            // content.
            holder.icon.setBackground(null);
            holder.thumb.setBackground(null);
            holder.title.setBackground(null);
            holder.source.setBackground(null);
            holder.date.setBackground(null);
            holder.coin.setBackground(null);

            Glide.
                    with(context).
                    load(news.get(position).getSource_info().getImg()).
                    apply(RequestOptions.centerCropTransform()).
                    into(holder.icon);

            Glide.
                    with(context).
                    load(news.get(position).getImageurl()).
                    apply(RequestOptions.centerCropTransform()).
                    into(holder.thumb);

            holder.title.setText(filter_title(news.get(position).getTitle()));
            holder.source.setText(news.get(position).getSource_info().getName());
            holder.date.setText(filter_date(news.get(position).getPublished_on()));
            holder.coin.setText(news.get(position).getCategories());
            holder.date.setVisibility(View.GONE);

            // Position is fixed at bind time but the item is looked up again on tap, so the extra
            // comes from whatever sits at that index in news then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, News.class);
                    intent.putExtra("newsID",news.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * Reads date as Unix seconds in a string: "1600000000" parses to an int, times 1000L gives
     * 1600000000000 ms, formatted day-month-year; non-numeric input throws NumberFormatException.
     */
    private String filter_date(String date) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Integer.parseInt(date)* 1000L);
        return DateFormat.format("dd-MM-yyyy", calendar).toString();
    }

    /**
     * Trims only when cutting: a 130-character title becomes its first 100 trimmed characters plus
     * "..." (103 in all), while shorter titles come back unchanged, spaces included.
     */
    private String filter_title(String title){
        if(title.trim().length()>100){
            title = title.trim().substring(0,100)+"...";
        }
        return title;
    }

    @Override
    public int getItemCount() {
        return shimmer? 5:news.size();
    }

    /**
     * Looks up the row's views once per inflated layout; onBindViewHolder uses all of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon,thumb;
        private TextView title,source,date,coin;
        private ShimmerFrameLayout shimmerFrameLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_news_icon);
            thumb = itemView.findViewById(R.id.home_news_thumb);
            title = itemView.findViewById(R.id.home_news_title);
            source = itemView.findViewById(R.id.home_news_source);
            date = itemView.findViewById(R.id.home_news_date);
            coin = itemView.findViewById(R.id.home_news_coin);
            shimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);
        }
    }
}
