/*
 * Binds each DocTypeData to the platform's one-line list row, showing its name. A tap reads the
 * saved verification record from KYCSessions, sets its docType to the type's id, saves it back and
 * only then calls setFragment, so the next step reads the updated record.
 */
package com.welteno.adbcoin.kyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.kyc.Sessions.KYCSessions;
import com.welteno.adbcoin.kyc.interfaces.InterfaceCall;
import com.welteno.adbcoin.kyc.models.DocTypeData;
import com.welteno.adbcoin.kyc.models.MainData;

import java.util.List;

/**
 * One row per document type. A tap records the type in the saved verification data and hands on
 * to the next step.
 */
public class DocTypeListAdapter extends RecyclerView.Adapter<DocTypeListAdapter.ViewHolder> {
    private Context context;
    /**
     * Public so the owner can replace the list; getItemCount reads its size, so it must not be
     * null.
     */
    public List<DocTypeData> list;
    private InterfaceCall call;

    public DocTypeListAdapter(Context context, List<DocTypeData> list, InterfaceCall call) {
        this.context = context;
        this.list = list;
        this.call = call;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DocTypeData type = list.get(position);
        holder.name.setText(type.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record must already have been saved before a tap, since the read gives null
                // when none exists.
                KYCSessions sessions = new KYCSessions(context);
                MainData data = sessions.getUserDocVerificationData();
                data.setDocType(type.getId());
                sessions.setUserDocVerificationData(data);
                call.setFragment();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // android.R.id.text1 is the text view inside the android.R.layout.simple_list_item_1
            // row inflated in onCreateViewHolder.
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
