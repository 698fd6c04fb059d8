/*
 * Robolectric tests drive the identity check opened from Home through its four fragment steps in
 * verification_frame: personal data, country and document type, photo scanner, then uploaded
 * documents. The helpers are chained in the order open, fillStepOne, pickPassport, takePhoto.
 * Every step change is followed by waitForStep so that the next action meets the fragment it
 * expects. Outcomes are read from backend(): uploads and uploadedImages hold what the scanner step
 * sent, and paths added to down fail.
 */
package com.welteno.adbcoin;

import static com.welteno.adbcoin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.Home.Home;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.kyc.view.IdScanner;
import com.welteno.adbcoin.kyc.view.StartVerification;
import com.welteno.adbcoin.kyc.view.UserIdentityVerification;
import com.welteno.adbcoin.kyc.view.UserInformation;
import com.welteno.adbcoin.kyc.view.UserUploadedDocs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    /**
     * Country spinner position that the first test sees sent as "Bangladesh"; position 0 draws
     * "Please select country." instead.
     */
    private static final int BANGLADESH = 18;

    private static UserIdentityVerification open(Home home) {
        click(home, R.id.home_verify_btn);
        UserIdentityVerification verification = next(home, UserIdentityVerification.class);
        waitForStep(verification, UserInformation.class);
        return verification;
    }

    /**
     * Checks with isInstance whatever fragment now fills verification_frame, so a subclass of the
     * step also passes.
     */
    private static void waitForStep(UserIdentityVerification verification, Class<? extends Fragment> step) {
        waitUntil(() -> step.isInstance(verification.getSupportFragmentManager().findFragmentById(R.id.verification_frame)));
    }

    /**
     * Leaves the activity on step two; the first test expects "1990-3-5" back unchanged as the dob
     * field.
     */
    private static void fillStepOne(UserIdentityVerification verification, String name) {
        type(verification, R.id.verify_first_name, name);
        type(verification, R.id.verify_dob, "1990-3-5");
        type(verification, R.id.verify_address, "1 Main Street");
        type(verification, R.id.verify_post, "1207");
        type(verification, R.id.verify_city, "Dhaka");
        ((Spinner) verification.findViewById(R.id.verify_country)).setSelection(BANGLADESH);
        click(verification, R.id.first_step_com_btn);
        waitForStep(verification, StartVerification.class);
    }

    /** Step 2: picks the country at that index, starts, and taps the first document type. */
    private static void pickPassport(UserIdentityVerification verification, int country) {
        ((Spinner) verification.findViewById(R.id.verify_country)).setSelection(country);
        click(verification, R.id.verify_start_btn);
        RecyclerView types = verification.findViewById(R.id.verify_doc_type_recycler);
        // The types arrive from the server after the start tap, so the first row exists only once
        // that reply is bound.
        waitUntil(() -> types.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Passport", text(types.findViewHolderForAdapterPosition(0).itemView, android.R.id.text1));
        // No wait here: with country 0 the flow must stay on step two behind a dialog, so callers
        // wait for IdScanner themselves.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static void takePhoto(UserIdentityVerification verification, int button) {
        click(verification, button);
        Intent camera = shadowOf(verification).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK with a bitmap under "data" is the shape of a camera thumbnail reply.
        shadowOf(verification).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theWholeFlowUploadsTheDocumentsAndReopensPrefilled() {
        Home home = newUser("Mona");
        UserIdentityVerification verification = open(home);
        ViewGroup bar = verification.findViewById(R.id.navBar);
        // One tab per step; the bar marks the current one with setSelected.
        assertEquals(4, bar.getChildCount());
        assertTrue(bar.getChildAt(0).isSelected());
        fillStepOne(verification, "Mona");
        pickPassport(verification, BANGLADESH);
        waitForStep(verification, IdScanner.class);
        // The backend refuses an upload with fewer than three parts whose names end in "Image".
        for (int button : new int[]{R.id.scan_front_btn, R.id.scan_back_btn, R.id.scan_selfie_btn}) takePhoto(verification, button);
        type(verification, R.id.scan_doc_id, "A1234567");
        click(verification, R.id.scan_submit_btn);
        waitForStep(verification, UserUploadedDocs.class);

        int id = new Sessions(home).getLoginData().getId();
        Map<String, String> fields = backend().uploads.get(id);
        assertEquals("Mona", fields.get("fName"));
        assertEquals("1990-3-5", fields.get("dob"));
        assertEquals("Bangladesh", fields.get("country"));
        assertEquals("1", fields.get("doctype"));
        assertEquals("A1234567", fields.get("docIdNo"));
        // Image parts are stored only as sizes, so the count proves that three arrived.
        assertEquals(3, backend().uploadedImages.get(id).size());

        // After finishing, a reopen from the same Home must show step one filled with the values
        // sent before.
        click(verification, R.id.verify_com_btn);
        assertTrue(verification.isFinishing());
        UserIdentityVerification again = open(home);
        assertEquals("Mona", text(again, R.id.verify_first_name));
        assertEquals("Dhaka", text(again, R.id.verify_city));
        assertEquals(BANGLADESH, ((Spinner) again.findViewById(R.id.verify_country)).getSelectedItemPosition());
    }

    @Test
    public void eachStepWarnsOfWhatIsMissingAndBackReturnsToStepOne() {
        Home home = newUser("Nina");
        UserIdentityVerification verification = open(home);
        // Only the first missing field is named; once the name is typed, the warning moves on to
        // the date of birth.
        click(verification, R.id.first_step_com_btn);
        assertEquals("Please enter your name.", dialogTitle());
        type(verification, R.id.verify_first_name, "Nina");
        click(verification, R.id.first_step_com_btn);
        assertEquals("Please enter your date of birth date.", dialogTitle());

        fillStepOne(verification, "Nina");
        pickPassport(verification, 0);
        assertEquals("Please select country.", dialogTitle());

        // Back from step two returns to step one instead of closing the activity.
        verification.onBackPressed();
        waitForStep(verification, UserInformation.class);
        fillStepOne(verification, "Nina");
        pickPassport(verification, BANGLADESH);
        waitForStep(verification, IdScanner.class);
        takePhoto(verification, R.id.scan_front_btn);
        click(verification, R.id.scan_submit_btn);
        assertEquals("Please take the back photo.", dialogTitle());
        // A submit that only warns leaves no upload for this user.
        assertEquals(null, backend().uploads.get(new Sessions(home).getLoginData().getId()));
    }

    @Test
    public void aFailedDocumentListCanBeAskedForAgainAndIsDroppedOnceTheStepIsLeft() {
        UserIdentityVerification verification = open(newUser("Omar"));
        fillStepOne(verification, "Omar");
        try {
            // Marking the list path down makes it answer 503; step_2_1 then stays visible so start
            // can be tapped again, and clearing down lets pickPassport's own tap retry.
            backend().down.add("include/get_doc_item_list.php");
            click(verification, R.id.verify_start_btn);
            waitForDialog("Some error occurs.");
            assertEquals(View.VISIBLE, verification.findViewById(R.id.step_2_1).getVisibility());
            backend().down.clear();
            pickPassport(verification, BANGLADESH);
            waitForStep(verification, IdScanner.class);

            verification.onBackPressed();
            waitForStep(verification, StartVerification.class);
            backend().down.add("include/get_doc_item_list.php");
            click(verification, R.id.verify_start_btn);
            // Held before going back, so the wait sees the failed reply handled on the step just
            // left; the frame must still show step one after that.
            View start = verification.findViewById(R.id.step_2_1);
            verification.onBackPressed();
            waitUntil(() -> start.getVisibility() == View.VISIBLE);
            assertTrue(verification.getSupportFragmentManager().findFragmentById(R.id.verification_frame) instanceof UserInformation);
        } finally {
            backend().down.clear();
        }
    }

    @Test
    public void aRecreatedScreenKeepsItsStepsAndBackWalksThem() {
        // Called only for its effect; the activity is then built directly, not from Home.
        newUser("Pia");
        ActivityController<UserIdentityVerification> screen = Robolectric.buildActivity(UserIdentityVerification.class).setup();
        waitForStep(screen.get(), UserInformation.class);
        fillStepOne(screen.get(), "Pia");
        // The rebuilt activity must resume on step two and keep its history: one back goes to step
        // one, a second finishes it.
        UserIdentityVerification recreated = screen.recreate().get();
        waitForStep(recreated, StartVerification.class);
        recreated.onBackPressed();
        waitForStep(recreated, UserInformation.class);
        assertFalse(recreated.isFinishing());
        recreated.onBackPressed();
        assertTrue(recreated.isFinishing());
    }
}
