/*
 * Shows the final confirmation screen of the verification flow, loading a done image with Glide
 * and closing the host activity from its button.
 */
package com.welteno.adbcoin.kyc.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welteno.adbcoin.R;
import com.bumptech.glide.Glide;

public class UserUploadedDocs extends Fragment {
    private Button btn;
    private ImageView imageView;
    public UserUploadedDocs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_upaloaded_docs, container, false);
        imageView=view.findViewById(R.id.done_img);
        btn=view.findViewById(R.id.verify_com_btn);
        // The image is a local drawable resource, so Glide needs no network here.
        Glide.with(getActivity()).load(R.drawable.done).into(imageView);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes the whole activity at once, skipping the back stack of earlier
                // steps.
                getActivity().finish();
            }
        });
        return view;
    }
}
