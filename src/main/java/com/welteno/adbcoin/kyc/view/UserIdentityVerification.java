/*
 * Hosts the identity verification flow, swapping one fragment per step into the frame and keeping
 * a step counter in pos next to the fragment back stack. Saved verification data is loaded into
 * the public mainData field for the step fragments to read. The back button pops one step at a
 * time and closes the screen when the first step is left.
 */
package com.welteno.adbcoin.kyc.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.kyc.Sessions.KYCSessions;
import com.welteno.adbcoin.kyc.models.MainData;
import com.library.NavigationBar;

public class UserIdentityVerification extends AppCompatActivity {
    private NavigationBar bar;
    private ImageButton backBtn;
    private FrameLayout frameLayout;
    private Fragment fm;
    /**
     * Counts the steps pushed onto the back stack; onBackPressed uses it to set the navigation bar
     * and to decide when to close.
     */
    private int pos=0;
    public MainData mainData;
    private KYCSessions sessions;
    private LinearLayout loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_identity_verification);
        bar=findViewById(R.id.navBar);
        backBtn=findViewById(R.id.verification_back_btn);
        frameLayout=findViewById(R.id.verification_frame);
        loading=findViewById(R.id.loading_lay);
        bar.setTabCount(4);
        bar.animateView(3000);
        bar.setCurrentPosition(1);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sessions=new KYCSessions(this);
        // Saved data is read before step 1 is shown, so UserInformation can prefill its fields
        // from mainData. A recreated screen keeps its restored steps and counts them again.
        mainData=sessions.getUserDocVerificationData();
        if (savedInstanceState==null){
            setSteps(1);
        }else {
            pos=getSupportFragmentManager().getBackStackEntryCount();
            loading.setVisibility(View.GONE);
        }
    }
    /**
     * Steps 1, 2, 3 and 5 each push a new fragment onto the back stack; any other number leaves
     * the current step showing and pos unchanged.
     */
    public void setSteps(int step){
        switch (step){
            case 1:
                fm=new UserInformation();
                break;
            case 2:
                fm=new StartVerification();
                break;
            case 3:
                fm=new IdScanner();
                break;
            case 5:
                fm=new UserUploadedDocs();
                break;
            default:
                fm=null;
        }
        if (fm!=null){
            getSupportFragmentManager().beginTransaction().replace(R.id.verification_frame,fm).addToBackStack(null).commit();
            loading.setVisibility(View.GONE);
            pos++;
        }
    }
    public void setStepPosition(int pos){
        bar.setCurrentPosition(pos);
    }
    @Override
    public void onBackPressed() {
        pos--;
        // pos is lowered first and the pop always runs; after steps 1 and 2, pos is 2, one back
        // press pops step 2 and sets the bar to 0, and the next brings pos to 0, pops step 1 and
        // finishes.
        if (getSupportFragmentManager().popBackStackImmediate()&&pos!=0){
            setStepPosition(pos-1);
        }
        else finish();
    }
}
