/*
 * Keeps three camera photos in an array indexed 0 front, 1 back, 2 selfie. That index is also the
 * camera request code, and it picks the ImageView and the multipart part name. Submit checks that
 * every photo is present and the id number is not blank. upload then builds a multipart request
 * from the saved KYC record, the photos and the id, and sends it asynchronously under a
 * non-cancelable progress dialog. On success the host activity moves to step 5; otherwise an error
 * dialog appears.
 */
package com.welteno.adbcoin.kyc.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.kyc.Sessions.KYCSessions;
import com.welteno.adbcoin.kyc.models.DocData;
import com.welteno.adbcoin.kyc.models.MainData;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Step 3: photos of the document's front and back and a selfie, each taken by the camera app, and
 * the document's id number, sent with the saved personal data.
 */
public class IdScanner extends Fragment {
    /**
     * Part names, also used as the base of each file name: index 0 goes up as part "FrontImage"
     * with file "FrontImage.jpg". The order must match photos and views.
     */
    private static final String[] PARTS = {"FrontImage", "BackImage", "SelfyImage"};
    /**
     * Each slot stays null until the camera returns a picture for it; a retake replaces the
     * earlier one.
     */
    private final Bitmap[] photos = new Bitmap[3];
    private ImageView[] views;
    private EditText docId;

    public IdScanner() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_id_scanner, container, false);
        // Same index order as PARTS and photos, so onActivityResult can use the request code to
        // pick the view.
        views = new ImageView[]{view.findViewById(R.id.scan_front_img), view.findViewById(R.id.scan_back_img),
                view.findViewById(R.id.scan_selfie_img)};
        int[] buttons = {R.id.scan_front_btn, R.id.scan_back_btn, R.id.scan_selfie_btn};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each listener keeps its own index rather than the
            // changing loop counter.
            final int photo = i;
            view.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request code is the photo's index.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), photo);
                }
            });
        }
        docId = view.findViewById(R.id.scan_doc_id);
        Button submit = view.findViewById(R.id.scan_submit_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run front, back, selfie, then the id, and the first gap ends the click
                // with a warning; with only the back photo missing, the title reads "Please take
                // the back photo.".
                for (int i = 0; i < photos.length; i++) {
                    if (photos[i] == null) {
                        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText("Please take the " + new String[]{"front", "back", "selfie"}[i] + " photo.").show();
                        return;
                    }
                }
                if (docId.getText().toString().trim().isEmpty()) {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText("Please enter your document id number.").show();
                    return;
                }
                upload();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app returns its picture as the "data" extra.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null && requestCode < photos.length) {
            photos[requestCode] = (Bitmap) data.getExtras().get("data");
            // Removing the background lets the taken picture show in place of what the layout drew
            // there.
            views[requestCode].setBackground(null);
            views[requestCode].setImageBitmap(photos[requestCode]);
        }
    }

    private void upload() {
        final SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("Uploading");
        dialog.setCancelable(false);
        dialog.show();
        // The personal data and document type come from the record that earlier steps saved, so
        // such a record must exist before upload runs.
        MainData data = new KYCSessions(getContext()).getUserDocVerificationData();
        MultipartBody.Part[] images = new MultipartBody.Part[photos.length];
        for (int i = 0; i < photos.length; i++) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Each bitmap is JPEG-encoded in memory at quality 90; all three are non-null here
            // because submit checked them first.
            photos[i].compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            images[i] = MultipartBody.Part.createFormData(PARTS[i], PARTS[i] + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()));
        }
        RetrofitInterFace retrofitInterFace = new Retrofit.Builder()
                .baseUrl("https://www.backend.example/coin/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterFace.class);
        // Arguments follow the interface's order, with the trimmed id number after backData and
        // the three image parts last.
        retrofitInterFace.uploadDocData(text(data.getUserID()), text(data.getDatabase()), text(data.getfName()),
                text(data.getmName()), text(data.getlName()), text(data.getDob()), text(data.getAddress()),
                text(data.getPostCode()), text(data.getCity()), text(data.getCountry()), text(data.getDocType()),
                text(data.getFrontData()), text(data.getBackData()), text(docId.getText().toString().trim()),
                images[0], images[1], images[2]).enqueue(new Callback<DocData>() {
            @Override
            public void onResponse(Call<DocData> call, Response<DocData> response) {
                // Both callbacks dismiss the dialog first, so it never outlives the request.
                dialog.dismissWithAnimation();
                // Once the user has left this step there is no screen to show the result on.
                if (getContext() == null) return;
                // Success needs an HTTP success, a body and status true, and the host must be
                // UserIdentityVerification for the cast. For an HTTP error such as 500 the body is
                // null, so the error dialog shows "Some error occurs.".
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    ((UserIdentityVerification) getActivity()).setSteps(5);
                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE).setTitleText(
                            response.body() != null ? response.body().getMsg() : "Some error occurs.").show();
                }
            }

            @Override
            public void onFailure(Call<DocData> call, Throwable t) {
                dialog.dismissWithAnimation();
                if (getContext() == null) return;
                new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE).setTitleText("Check your internet connection and try again.").show();
            }
        });
    }

    /**
     * Wraps one field value as a text/plain request part.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
