/*
 * Binds TransHistory records into history_item rows for a RecyclerView, driven by the public
 * loaded flag and history list that other code sets. Every ViewHolder starts its shimmer when it
 * is created. onBindViewHolder fills a row only once loaded is true, stopping that shimmer,
 * stripping the placeholder backgrounds and writing the direction icon, cause, shortened wallet,
 * ID, date and amount. The owner must assign history before setting loaded, then call
 * notifyDataSetChanged.
 */
package com.welteno.adbcoin.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.retrofit.TransHistory;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

/**
 * Transaction history list. loaded true means real data is bound; false means placeholder rows.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder>{

    private Context context;
    public List<TransHistory> history;
    public boolean loaded=false;

    public HistoryAdapter(Context context,List<TransHistory> history){
        this.context=context;
        this.history=history;
    }

    @NonNull
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.history_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryAdapter.ViewHolder holder, int position) {
        // When loaded is false the row is left untouched, so it keeps the shimmer started in the
        // ViewHolder constructor.
        if (loaded){
            holder.shimmerFrameLayout.stopShimmer();
            holder.shimmerFrameLayout.setShimmer(null);
            holder.icon.setBackground(null);
            holder.type.setBackground(null);
            holder.address.setBackground(null);
            holder.id.setBackground(null);
            holder.date.setBackground(null);
            holder.amount.setBackground(null);

            // amount holds the magnitude. A positive value such as 250 shows the receive icon and
            // 250, while a negative one such as -40 shows the send icon and 40. Zero falls into
            // the send branch and shows 0.
            long amount;
            if (history.get(position).getAmmount()>0){
                Glide.with(context).load(R.drawable.receive).into(holder.icon);
                amount=history.get(position).getAmmount();
            }else{
                Glide.with(context).load(R.drawable.send).into(holder.icon);
                amount=history.get(position).getAmmount()*-1;
            }

            holder.type.setText(history.get(position).getCause());
            // Shortens the wallet to its first 12 characters, then "...", then characters 31 to
            // 40. fromWallet must be at least 41 characters long or substring throws
            // StringIndexOutOfBoundsException.
            holder.address.setText(history.get(position).getFromWallet().substring(0,12)+"..."+history.get(position).getFromWallet().substring(31,41));
            holder.id.setText("Trans ID: "+history.get(position).getTransID());
            holder.date.setText(history.get(position).getDate());
            // Concatenating with an empty string turns the long into its decimal text for setText.
            holder.amount.setText(""+amount);
        }

    }

    @Override
    public int getItemCount() {
        // Fourteen placeholder rows until data arrives; history is not read while loaded is
        // false.
        return loaded ? history.size() : 14;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView type,address,id,date,amount;
        private ImageView icon;
        private ShimmerFrameLayout shimmerFrameLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.type=itemView.findViewById(R.id.trans_type);
            this.address=itemView.findViewById(R.id.trans_address);
            this.id=itemView.findViewById(R.id.trans_id);
            this.date=itemView.findViewById(R.id.trans_date);
            this.amount=itemView.findViewById(R.id.trans_amount);
            this.icon=itemView.findViewById(R.id.trans_type_icon);
            this.shimmerFrameLayout=itemView.findViewById(R.id.shimmer_history);

            // Starting here means every new row shimmers until a bind with loaded true stops it.
            shimmerFrameLayout.startShimmer();

        }
    }
}
