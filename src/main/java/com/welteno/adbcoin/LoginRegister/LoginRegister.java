/*
 * Login, registration and password-reset screen, which shows one of three panels (register, login,
 * reset) in a single activity and sends each form to the coin server through Retrofit. Each submit
 * first opens a progress dialog in the shared pDialog field, checks the inputs locally and then
 * calls the server asynchronously; every exit path dismisses that dialog before showing a result.
 * A successful login saves the returned user data in Sessions and opens Home. Password reset runs
 * in two steps: a pop-up requests a one-time code by email and stores it in Sessions, then the
 * reset panel checks the entered code and its age before sending the new password.
 */
package com.welteno.adbcoin.LoginRegister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welteno.adbcoin.Home.Home;
import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.retrofit.LogOrRegisterMsg;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;
import com.welteno.adbcoin.retrofit.UserInfo;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Activity that owns all three panels; switching between them is only a matter of setting the
 * visibility of regView, logView and forView.
 */
public class LoginRegister extends AppCompatActivity {

    /**
     * Fields prefixed r belong to the register panel, l to the login panel, and otp, newPass and
     * newRePass to the reset panel.
     */
    private TextInputEditText rName, rEmail, rAddress, rPass, rRePass, lEmail, lPass, otp, newPass, newRePass;
    private Button register, regLogin, login, forCancel, forReset;
    private ScrollView regView, logView;
    private LinearLayout forView;
    private TextView lRegister, lforgot;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+",database="";
    /**
     * Shared by showAlert and every handler: each submit builds a progress dialog here, and each
     * result path must dismiss it before showAlert replaces it.
     */
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        rName=findViewById(R.id.reg_name);
        rAddress=findViewById(R.id.reg_address);
        rEmail=findViewById(R.id.reg_email);
        lEmail=findViewById(R.id.log_email);
        rPass=findViewById(R.id.reg_pass);
        lPass=findViewById(R.id.log_pass);
        rRePass=findViewById(R.id.reg_re_pass);
        otp=findViewById(R.id.for_otp);
        newPass=findViewById(R.id.for_pass);
        newRePass=findViewById(R.id.for_re_pass);

        register=findViewById(R.id.register_btn_con);
        regLogin=findViewById(R.id.reg_login_btn);

        regView=findViewById(R.id.register_view);

        login=findViewById(R.id.login_btn_con);
        lRegister=findViewById(R.id.log_register);
        lforgot=findViewById(R.id.forgotten_password);

        logView=findViewById(R.id.login_view);

        forView=findViewById(R.id.forget_view);

        forCancel=findViewById(R.id.for_cancel);
        forReset=findViewById(R.id.for_reset);

        Sessions sessions=new Sessions(LoginRegister.this);
        // Reads the wallet value from the stored login data once; showAlertforgot later passes it
        // as the last argument of verifyEmailOrPhone.
        database=sessions.getLoginData().getWallet();

        // An "action" extra of "login" shows the login panel and any other value shows
        // registration. Without the extra, neither panel is made visible here, so the layout's own
        // visibility decides.
        if (getIntent()!=null && getIntent().getStringExtra("action")!=null){
            if (getIntent().getStringExtra("action").equals("login")){
                logView.setVisibility(View.VISIBLE);
            }else {
                regView.setVisibility(View.VISIBLE);
            }
        }

        // Allows up to 120 seconds to connect, read and write. Only the login and registration
        // calls use this client.
        final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.wallet.example/coin/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RetrofitInterFace retrofitInterFace = retrofit.create(RetrofitInterFace.class);

        // "Register" link on the login panel: it shows registration and hides the other two
        // panels.
        lRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                regView.setVisibility(View.VISIBLE);
                forView.setVisibility(View.GONE);
                logView.setVisibility(View.GONE);

            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog is created before validation, so every early return below
                // has to dismiss it first.
                showAlert("process","",true);
                String email = lEmail.getText().toString();
                String password = lPass.getText().toString();

                // Login only checks that both fields are non-blank; it does not apply the email
                // pattern.
                if (email.trim().isEmpty()){
                    pDialog.dismissWithAnimation();
                    showAlert("Login","Enter Your Valid Email Address",false);
                    return;
                }

                if (password.trim().isEmpty()){
                    pDialog.dismissWithAnimation();
                    showAlert("Login","Enter Your Password",false);
                    return;
                }

                Call<LogOrRegisterMsg> call = retrofitInterFace.userLogin(email,password);
                call.enqueue(new Callback<LogOrRegisterMsg>() {
                    @Override
                    public void onResponse(Call<LogOrRegisterMsg> call, Response<LogOrRegisterMsg> response) {

                        if (response.isSuccessful()){

                            // The session is written only when the server reports success; with a
                            // false status, only the message is shown.
                            if (response.body().isStatus()) {
                                Sessions session = new Sessions(LoginRegister.this);
                                // Element 0 of the returned user data is parsed as an int, and
                                // elements 3, 1 and 2 fill the remaining constructor arguments in
                                // that order. A non-numeric element 0 makes parseInt throw.
                                session.setLoginData(new UserInfo(Integer.parseInt(response.body().getUserData()[0]), response.body().getUserData()[3], response.body().getUserData()[1], response.body().getUserData()[2]));
                            }

                            pDialog.dismissWithAnimation();
                            // With a true status, showAlert opens Home and finishes this activity
                            // instead of showing the message; with false, it shows the message as
                            // a warning.
                            showAlert("login",response.body().getMsg(),response.body().isStatus());

                        }else {

                            pDialog.dismissWithAnimation();
                            // For an HTTP error status, the response's status message becomes the
                            // warning title.
                            showAlert("login",response.message(),false);
                        }
                    }

                    @Override
                    public void onFailure(Call<LogOrRegisterMsg> call, Throwable t) {
                        pDialog.dismissWithAnimation();
                        showAlert("login","Failed to Login! Some Error Occurs.",false);
                    }
                });

            }
        });

        // Registration checks the fields in this order and stops at the first failure: name, email
        // (blank or off-pattern), password, re-password, then whether they match.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlert("process","",true);
                String name = rName.getText().toString();
                String email = rEmail.getText().toString();
                String address = rAddress.getText().toString();
                String password = rPass.getText().toString();
                String re_password = rRePass.getText().toString();

                if (name.trim().isEmpty()) {
                    pDialog.dismissWithAnimation();
                    showAlert("Registration","Enter Your Full Name",false);
                    return;
                }

                if (email.trim().isEmpty() || !email.matches(emailPattern)) {
                    pDialog.dismissWithAnimation();
                    showAlert("Registration","Enter Your Valid Email Address",false);
                    return;
                }
                if (password.trim().isEmpty()) {
                    pDialog.dismissWithAnimation();
                    showAlert("Registration","Enter Password",false);
                    return;
                }
                if (re_password.trim().isEmpty()) {
                    pDialog.dismissWithAnimation();
                    showAlert("Registration","Enter Re-Password",false);
                    return;
                }
                // The two passwords are compared after trimming, so "abc " and "abc" count as
                // equal, but the untrimmed strings are what gets sent.
                if (!re_password.trim().equals(password.trim())) {
                    pDialog.dismissWithAnimation();
                    showAlert("Registration","Password and Re-Password does not match.",false);
                    return;
                }

                // The re-password is sent as well, so the server receives both copies.
                Call<LogOrRegisterMsg> call = retrofitInterFace.newRegistration(name,email,address,password,re_password);
                call.enqueue(new Callback<LogOrRegisterMsg>() {
                    @Override
                    public void onResponse(Call<LogOrRegisterMsg> call, Response<LogOrRegisterMsg> response) {
                        pDialog.dismissWithAnimation();
                        // Both a failed HTTP status and a missing body end here with the status
                        // message.
                        if (!response.isSuccessful() || response.body() == null) {
                            showAlert("Registration",response.message(),false);
                            return;
                        }
                        if (response.body().isStatus()) {
                            // The new account logs in, so Home opens with a stored session.
                            lEmail.setText(email);
                            lPass.setText(password);
                            // The login button's handler runs its own checks and request and opens
                            // a fresh progress dialog, because the registration dialog was already
                            // dismissed above.
                            login.performClick();
                            return;
                        }
                        showAlert("Registration",response.body().getMsg(),response.body().isStatus());
                    }

                    @Override
                    public void onFailure(Call<LogOrRegisterMsg> call, Throwable t) {
                        pDialog.dismissWithAnimation();
                        showAlert("Registration","Some Error Occurs.",false);
                    }
                });

            }
        });

        // Button on the register panel that returns to the login panel.
        regLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                regView.setVisibility(View.GONE);
                forView.setVisibility(View.GONE);
                logView.setVisibility(View.VISIBLE);

            }
        });

        // The forgotten-password link opens the code-request pop-up; the reset panel appears only
        // after a code has been sent.
        lforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlertforgot();

            }
        });

        // Cancelling a reset goes back to login and leaves any stored code in Sessions untouched.
        forCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forView.setVisibility(View.GONE);
                logView.setVisibility(View.VISIBLE);
            }
        });

        // The reset handler checks that the code and both passwords are non-blank and that the
        // trimmed passwords match. Then it checks the code against Sessions and its age, and only
        // then calls the server.
        forReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlert("process","",true);

                String code = otp.getText().toString();
                String pass = newPass.getText().toString();
                String repass = newRePass.getText().toString();

                if (code.trim().isEmpty()){
                    pDialog.dismissWithAnimation();
                    showAlert("forget","Enter OTP Code",false);
                    return;
                }
                if (pass.trim().isEmpty()){
                    pDialog.dismissWithAnimation();
                    showAlert("forget","Enter Your New Password",false);
                    return;
                }
                if (repass.trim().isEmpty()){
                    pDialog.dismissWithAnimation();
                    showAlert("forget","Enter Your New Re-Password",false);
                    return;
                }
                if (!repass.trim().equals(pass.trim())){
                    pDialog.dismissWithAnimation();
                    showAlert("forget","Password and Re-Password does not match.",false);
                    return;
                }

                // The server checks the code that it sent by email; a code that it also handed to
                // the device is checked here first.
                String sentCode= new Sessions(LoginRegister.this).getOneTimeCode(true);
                // A code that does not match the stored one skips to the "does not match" warning
                // at the outer else without any request.
                if (sentCode.isEmpty() || sentCode.equals(code)){

                    // the one-time code stays valid for five minutes after it was stored
                    String sentTime= new Sessions(LoginRegister.this).getOneTimeCode(false);
                    // The stored value is read as milliseconds, and 5*60*1000 adds 300000 ms. For
                    // example, a code stored at 1000000 expires at 1300000, so a request at
                    // 1299999 proceeds and one at 1300000 gets "Code Date Expired."
                    long expiredDate=Long.parseLong(sentTime)+(5*60*1000);
                    long now= new Date().getTime();

                    if (expiredDate>now) {

                        // Built without the 120-second client, so this call uses Retrofit's
                        // default OkHttp client.
                        RetrofitInterFace retrofitInterFace1 = new Retrofit.Builder()
                                .baseUrl("https://api.wallet.example/coin/")
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()
                                .create(RetrofitInterFace.class);

                        // The email sent is the one saved when the code was requested, not
                        // anything typed on the reset panel.
                        Call<LogOrRegisterMsg> call = retrofitInterFace1.forgotPassword(new Sessions(LoginRegister.this).getForgotPassEmail(), pass, code);
                        call.enqueue(new Callback<LogOrRegisterMsg>() {
                            @Override
                            public void onResponse(Call<LogOrRegisterMsg> call, Response<LogOrRegisterMsg> response) {

                                pDialog.dismissWithAnimation();
                                if (response.isSuccessful()) {

                                    // On success, a confirm dialog replaces the plain alert. Its
                                    // button switches back to the login panel, so the user can log
                                    // in with the new password.
                                    if (response.body().isStatus()) {
                                        SweetAlertDialog dialog=new SweetAlertDialog(LoginRegister.this,SweetAlertDialog.SUCCESS_TYPE);
                                        dialog.setTitle("Successful");
                                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                forView.setVisibility(View.GONE);
                                                logView.setVisibility(View.VISIBLE);
                                                dialog.dismissWithAnimation();
                                            }
                                        });
                                        // Not cancelable, so the user can only leave through the
                                        // confirm button and its panel switch.
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }else {
                                        showAlert("forget",response.body().getMsg(),false);
                                    }
                                } else {
                                    showAlert("forget",response.message(),false);
                                }
                            }

                            @Override
                            public void onFailure(Call<LogOrRegisterMsg> call, Throwable t) {

                                pDialog.dismissWithAnimation();
                                showAlert("forget",t.getMessage(),false);
                            }
                        });

                    }else {
                        pDialog.dismissWithAnimation();
                        showAlert("forget","Code Date Expired.",false);
                    }
                }else {

                    pDialog.dismissWithAnimation();
                    showAlert("forget","Code dose not match.",false);
                }


            }
        });
    }

    /**
     * Only "process" is treated specially: it builds a non-cancelable progress dialog. Any other
     * value acts as a plain title key that is otherwise ignored, and msg becomes the dialog title.
     */
    private  void showAlert(String param, String msg, boolean success){
        switch (param){
            case "process":{
                pDialog= new SweetAlertDialog(LoginRegister.this,SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText("Processing...");
                pDialog.setCancelable(false);
                break;
            }
            default:{
                // A true success flag opens Home and finishes this activity, returning before
                // pDialog.show(), so no dialog appears.
                if (success){
                    startActivity(new Intent(LoginRegister.this, Home.class));
                    finish();
                    return;
                }else {
                    // Failures replace pDialog with a warning dialog. Callers dismiss the previous
                    // progress dialog first, because the old reference is lost here.
                    pDialog= new SweetAlertDialog(LoginRegister.this,SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText(msg);
                }
            }
        }
        // Reached by the progress case and by failure warnings.
        pDialog.show();
    }

    /**
     * Shows a pop-up that asks for an email address and requests a reset code from the server. On
     * success, it stores the code and email in Sessions and switches to the reset panel.
     */
    private void showAlertforgot(){

        final AlertDialog dialog = new AlertDialog.Builder(LoginRegister.this).create();
        // Reuses the phone/email entry layout; the code below hides the country spinner and
        // relabels the fields for an email address.
        View alertview = LayoutInflater.from(LoginRegister.this).inflate(R.layout.add_phone_email_alert, null, false);
        TextView cCode = alertview.findViewById(R.id.v_p_c_code);
        TextView title = alertview.findViewById(R.id.v_p_c_title);
        TextView msg = alertview.findViewById(R.id.v_p_c_msg);
        ImageView icon = alertview.findViewById(R.id.v_p_c_icon);
        EditText number = alertview.findViewById(R.id.v_p_phone);
        ProgressBar loading = alertview.findViewById(R.id.loading_pro);
        TextView cancel = alertview.findViewById(R.id.v_p_cancel_btn);
        TextView add = alertview.findViewById(R.id.v_p_add_btn);
        Spinner spinner = alertview.findViewById(R.id.v_p_c_spinner);

        spinner.setVisibility(View.GONE);

        title.setText("Forgot Password");
        cCode.setText("");
        number.setHint("Enter your email address");
        msg.setText("");
        // The input type combines text with the web-email variation, so the keyboard is suited to
        // addresses.
        number.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        icon.setImageResource(R.drawable.email);
        add.setText("Send Code");

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phEm = number.getText().toString();

                // Only empty input is rejected here; whitespace-only input is trimmed to an empty
                // string and still sent.
                if (phEm.isEmpty()){
                    Toast.makeText(LoginRegister.this, "Enter Your Email Address", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The button stays disabled while the request runs, so repeated taps send no
                // duplicate codes. Every response and failure path re-enables it.
                loading.setVisibility(View.VISIBLE);
                add.setEnabled(false);
                final String email = phEm.trim();

                // Uses the "include/" base path and Retrofit's default client, unlike the login
                // and registration calls.
                RetrofitInterFace retrofitInterFace = new Retrofit.Builder()
                        .baseUrl("https://api.wallet.example/coin/include/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(RetrofitInterFace.class);

                // Sends the "forgot_pass" action, the "email" type, the trimmed address, a 0, and
                // the wallet value read in onCreate.
                Call<LogOrRegisterMsg> call = retrofitInterFace.verifyEmailOrPhone("forgot_pass", "email", email,0, database);
                call.enqueue(new Callback<LogOrRegisterMsg>() {
                    @Override
                    public void onResponse(Call<LogOrRegisterMsg> call, Response<LogOrRegisterMsg> response) {

                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // Saves the returned code with the email address; the reset
                                // handler later reads them back through getOneTimeCode and
                                // getForgotPassEmail.
                                new Sessions(LoginRegister.this).setOneTimeCode(response.body().getCode(),email);
                                dialog.dismiss();
                                forView.setVisibility(View.VISIBLE);
                                logView.setVisibility(View.GONE);
                            } else {
                                // A local dialog that shadows the shared pDialog field, so the
                                // field is left unchanged.
                                SweetAlertDialog pDialog = new SweetAlertDialog(LoginRegister.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText(response.body().getMsg());
                                pDialog.show();
                            }
                        } else {
                            Toast.makeText(LoginRegister.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Reached after either success or a server refusal, so the pop-up is
                        // usable again if it is still open.
                        loading.setVisibility(View.GONE);
                        add.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<LogOrRegisterMsg> call, Throwable t) {
                        Toast.makeText(LoginRegister.this, "Failed to send the code! Some Error Occurs.", Toast.LENGTH_SHORT).show();
                        loading.setVisibility(View.GONE);
                        add.setEnabled(true);
                    }
                });

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Cancelable, so tapping outside or pressing back closes the pop-up the same way as the
        // cancel button.
        dialog.setView(alertview);
        dialog.setCancelable(true);
        dialog.show();
    }

}
