/*
 * Runs the first verification step, collecting the user's name, date of birth, address, post code,
 * city and country. When the host activity already holds saved data, infoSetter prefills the
 * fields. Submitting checks the required fields in order and stops at the first empty one with a
 * warning. When all checks pass, the values go into the existing record or a new one, which is
 * saved through KYCSessions before the host activity moves to step 2. The date field opens a date
 * picker whenever it gains focus.
 */
package com.welteno.adbcoin.kyc.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.kyc.Sessions.KYCSessions;
import com.welteno.adbcoin.kyc.models.MainData;

import java.util.Calendar;

public class UserInformation extends Fragment {
    private EditText fname,mname,lname,date,postal,address,city;
    private Spinner country;
    private Button submit;
    private DatePickerDialog picker;
    /**
     * When saved data exists this is the same object as the host activity's mainData, so the
     * setters on submit change that shared object; otherwise it stays null until the first submit.
     */
    private MainData userData;
    public UserInformation() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_information, container, false);
        fname=view.findViewById(R.id.verify_first_name);
        mname=view.findViewById(R.id.verify_middle_name);
        lname=view.findViewById(R.id.verify_last_name);
        date=view.findViewById(R.id.verify_dob);
        address=view.findViewById(R.id.verify_address);
        postal=view.findViewById(R.id.verify_post);
        city=view.findViewById(R.id.verify_city);
        submit=view.findViewById(R.id.first_step_com_btn);
        country=view.findViewById(R.id.verify_country);
        ArrayAdapter<String> adapter=new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.countries));
        country.setAdapter(adapter);
        // The cast requires the fragment to be hosted by UserIdentityVerification, which reads
        // mainData before showing this step.
        userData=((UserIdentityVerification)getActivity()).mainData;
        if (userData!=null){
            infoSetter(userData);
        }
        // Because the picker opens on focus and not on click, tapping the field again while it is
        // still focused does not reopen it.
        date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    dateSelection();
                }
            }
        });
        //step one submit button
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String f_name=fname.getText().toString();
                String m_name=mname.getText().toString();
                String l_name=lname.getText().toString();
                // All three parts are joined with single spaces even when some are empty, so an
                // empty middle name leaves two spaces between the first and last names.
                String full_name=f_name+" "+m_name+" "+l_name;
                String d_o_b=date.getText().toString();
                String ad=address.getText().toString();
                String post_c=postal.getText().toString();
                String city_name=city.getText().toString();
                // getSelectedItem is read before any check, so the spinner must hold at least one
                // entry.
                String country_name=country.getSelectedItem().toString();
                // Only first name, date of birth, address, post code, city and country are
                // required; middle and last names may be left empty.
                if (f_name.isEmpty()){
                    new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE).setTitleText("Please enter your name.").show();
                }
                else if (d_o_b.isEmpty()){
                    new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE).setTitleText("Please enter your date of birth date.").show();
                }
                else if (ad.isEmpty()){
                    new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE).setTitleText("Please enter your address.").show();
                }
                else if (post_c.isEmpty()){
                    new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE).setTitleText("Please enter your post code.").show();
                }
                else if (city_name.isEmpty()){
                    new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE).setTitleText("Please enter your city name.").show();
                }
                else if (country_name.isEmpty()||country.getSelectedItemPosition()==0){
                    new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE).setTitleText("Please select your country.").show();
                }
                else {
                    String database=new Sessions(getContext()).getLoginData().getWallet();
                    String userID=""+new Sessions(getContext()).getLoginData().getId();
                    if (userData!=null){
                        userData.setUserID(userID);
                        userData.setDatabase(database);
                        userData.setfName(f_name);
                        userData.setmName(m_name);
                        userData.setlName(l_name);
                        userData.setFullName(full_name);
                        userData.setAddress(ad);
                        userData.setDob(d_o_b);
                        userData.setCity(city_name);
                        userData.setPostCode(post_c);
                        userData.setCountry(country_name);
                    }else {
                        // Fields not collected in this step start as empty strings, including the
                        // first argument, which comes before the user id.
                        userData = new MainData("", userID,
                                database, f_name, m_name,
                                l_name, full_name, d_o_b,
                                ad, post_c, city_name, country_name,
                                "", "", "","",
                                "","","", "",
                                "");
                    }
                    KYCSessions sessions=new KYCSessions(getContext());
                    // Saved before moving on, so the next launch of the flow can prefill this form
                    // from KYCSessions.
                    sessions.setUserDocVerificationData(userData);
                    ((UserIdentityVerification)getActivity()).setSteps(2);
                }
            }
        });
        return view;
    }

    private void dateSelection() {
        // The picker always opens on today's date, not on a date already in the field.
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        picker = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and no part is zero-padded, so
                        // month index 0 with day 5 ends the text in -1-5.
                        date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        // Moves the cursor to the end of the new text.
                        date.setSelection(date.getText().toString().length());
                    }
                }, year, month, day);
        picker.show();
    }

    public void infoSetter(MainData data){
        fname.setText(data.getfName());
        mname.setText(data.getmName());
        lname.setText(data.getlName());
        date.setText(data.getDob());
        address.setText(data.getAddress());
        city.setText(data.getCity());
        postal.setText(data.getPostCode());
        int pos=getResources().getStringArray(R.array.countries).length;
        // Finds the first country entry equal to the saved country and uses its index for the
        // spinner selection.
        for (int i=0;i<getResources().getStringArray(R.array.countries).length;i++){
            if (getResources().getStringArray(R.array.countries)[i].equals(data.getCountry())){
                pos=i;
                break;
            }
        }
        country.setSelection(pos,true);
        country.setSelected(true);
    }
}
