/*
 * Runs the second verification step, where the user picks a country and a document type from a
 * list fetched from the server. Pressing start hides the first panel and calls loadData. loadData
 * shows a blocking progress dialog, builds a Retrofit client with a Gson converter and asks
 * getDocsList for the logged-in user's document types. A successful reply fills the adapter and
 * shows the second panel; a failed reply or network error closes the dialog, restores the first
 * panel and shows an error. setFragment, reachable through InterfaceCall, moves the host activity
 * to step 3 once a country is chosen.
 */
package com.welteno.adbcoin.kyc.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.kyc.adapter.DocTypeListAdapter;
import com.welteno.adbcoin.kyc.interfaces.InterfaceCall;
import com.welteno.adbcoin.kyc.models.DocTypeData;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StartVerification extends Fragment implements InterfaceCall {
    private LinearLayout step_21,step_22;
    private Spinner country;
    private Button start;
    /**
     * Starts with an empty list and is only filled from the server reply, so no rows show until
     * loadData succeeds.
     */
    private DocTypeListAdapter typeAdapter;
    private RecyclerView recyclerView;
    public StartVerification() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_start_verification, container, false);
        country= view.findViewById(R.id.verify_country);
        step_21= view.findViewById(R.id.step_2_1);
        step_22= view.findViewById(R.id.step_2_2);
        start= view.findViewById(R.id.verify_start_btn);
        recyclerView=view.findViewById(R.id.verify_doc_type_recycler);
        recyclerView.setHasFixedSize(false);
        // A grid with a span count of 1 lays the document types out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        // The fragment is handed to the adapter as its InterfaceCall, which gives the adapter a
        // way to call setFragment.
        typeAdapter=new DocTypeListAdapter(getContext(),new ArrayList<>(),this);
        recyclerView.setAdapter(typeAdapter);

        ArrayAdapter<String>adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.countries));
        country.setAdapter(adapter);
        step_21.setVisibility(View.VISIBLE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // step_21 is hidden before the request runs. On an error it shows again, so the
                // start button can be pressed once more.
                step_21.setVisibility(View.GONE);
                loadData();
            }
        });

        return view;
    }

    private void loadData(){
        // Not cancelable, so the user cannot close it while the request runs; every callback path
        // dismisses it.
        SweetAlertDialog dialog=new SweetAlertDialog(getContext(),SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("Starting process");
        dialog.setCancelable(false);
        dialog.show();
        // The wallet value from the login session is sent as the database argument, and the
        // numeric id becomes a string by concatenation with an empty string.
        String database=new Sessions(getContext()).getLoginData().getWallet();
        String userID=""+new Sessions(getContext()).getLoginData().getId();

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://www.backend.example/coin/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitInterFace retrofitInterFace=retrofit.create(RetrofitInterFace.class);
        // Retrofit on Android runs the request in the background and delivers onResponse or
        // onFailure on the main thread, so the callbacks can change views directly.
        retrofitInterFace.getDocsList(userID,1,database).enqueue(new Callback<List<DocTypeData>>() {
            @Override
            public void onResponse(Call<List<DocTypeData>> call, Response<List<DocTypeData>> response) {
                // isSuccessful covers status codes 200 to 299; any other status, such as 404, gets
                // the same cleanup as a network failure but a different message.
                if (response.isSuccessful()){
                    // The whole list is replaced with the reply body, and notifyDataSetChanged
                    // redraws every row.
                    typeAdapter.list=response.body();
                    typeAdapter.notifyDataSetChanged();
                    step_22.setVisibility(View.VISIBLE);
                    dialog.dismissWithAnimation();
                }
                else {
                    dialog.dismissWithAnimation();
                    step_21.setVisibility(View.VISIBLE);
                    // Once the user has left this step there is no screen to show the error on.
                    if (getContext()==null) return;
                    SweetAlertDialog dialog1=new SweetAlertDialog(getContext(),SweetAlertDialog.ERROR_TYPE);
                    dialog1.setTitleText("Some error occurs.");
                    dialog1.show();
                }
            }

            @Override
            public void onFailure(Call<List<DocTypeData>> call, Throwable t) {
                dialog.dismissWithAnimation();
                step_21.setVisibility(View.VISIBLE);
                if (getContext()==null) return;
                SweetAlertDialog dialog1=new SweetAlertDialog(getContext(),SweetAlertDialog.ERROR_TYPE);
                dialog1.setTitleText("Check your internet connection and try again.");
                dialog1.show();
            }
        });
    }
    @Override
    public void setFragment() {
        // Position 0 of the country list counts as no choice, so index 0 shows the warning while,
        // for example, index 5 with non-empty text advances to step 3.
        if (country.getSelectedItemPosition()>0&&!country.getSelectedItem().toString().isEmpty()){
            ((UserIdentityVerification)getActivity()).setSteps(3);
        }
        else {
            SweetAlertDialog dialog=new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Please select country.");
            dialog.show();
        }
    }
}
