package com.sysarix;

import static com.sysarix.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sysarix.fragment.LoginFragment;
import com.sysarix.fragment.ProfileFragment;
import com.sysarix.fragment.RegisterFragment;
import com.sysarix.fragment.ResetPasswordFragment;
import com.sysarix.util.Validator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Kept alongside a so a test can pause, stop and destroy the activity and then swap in a new
     * one.
     */
    private ActivityController<MainActivity> controller;
    private FragmentActivity a;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        shown(LoginFragment.class);
    }

    private void shown(Class<? extends Fragment> type) {
        // Polls until the fragment in frame_container is of the given type, because fragment
        // transactions can complete after the click that asks for them; isInstance also accepts
        // subclasses.
        waitUntil(() -> type.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
    }

    private View v(int id) {
        // Searches the whole activity, so it finds the views of whichever fragment is shown now.
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void type(int id, String s) {
        ((EditText) v(id)).setText(s);
    }

    private CharSequence error(int id) {
        // Null when the field has no error set.
        return ((EditText) v(id)).getError();
    }

    /** Clicks id and returns the dialog that shows next. */
    private Dialog dialogAfter(int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        v(id).performClick();
        // Remembering the earlier dialog makes the wait require a new one that is showing. Without
        // it, a dialog left from an earlier step would end the wait at once, and its message would
        // be read instead.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void ok(Dialog d, String label) {
        // button1 is the positive button. Idling the main looper after the click lets its handler,
        // such as a switch back to the login form, run before the caller checks the result.
        TextView button = d.findViewById(android.R.id.button1);
        assertEquals(label, button.getText().toString());
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(a);
    }

    private void login(String user, String password) {
        type(R.id.userName, user);
        type(R.id.password, password);
        // Only clicks; callers wait for the outcome themselves.
        v(R.id.loginBtn).performClick();
    }

    private void chooseLanguage(int position) {
        ((Spinner) v(R.id.spinner)).setSelection(position);
        // Position 1 is English and 2 is Telugu, as languageJob's checks show.
        waitUntil(() -> true);
    }

    @Test
    public void loginJob() {
        StandInBackend.addUser("ravi", "secret1", "ravi@example.com", "9876543210");
        // With both fields empty, each field gets an error, the progress bar stays gone and no
        // dialog shows.
        v(R.id.loginBtn).performClick();
        assertEquals("Enter user name", error(R.id.userName));
        assertEquals("Enter password", error(R.id.password));
        assertEquals(View.GONE, v(R.id.progressBar).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        type(R.id.userName, "ravi");
        type(R.id.password, "wrong");
        // A wrong password is refused by the backend, whose message the dialog shows.
        Dialog d = dialogAfter(R.id.loginBtn);
        assertEquals("Invalid user name or password", message(d));
        ok(d, "OK");

        login("ravi", "secret1");
        waitUntil(a::isFinishing);
        assertTrue(prefs().getBoolean("hasLoggedIn", false));
        // The backend's login reply carries total_points and website_number, stored here as
        // totalPoints and callUsMobile; the user's details also land in Constants' static fields.
        assertEquals("1", prefs().getString(Constants.USER_ID, null));
        assertEquals(1000, prefs().getInt("totalPoints", 0));
        assertEquals("9000000000", prefs().getString("callUsMobile", null));
        assertEquals("ravi", Constants.USER_NAME);
        assertEquals("ravi@example.com", Constants.EMAIL);
        assertEquals("9876543210", Constants.MOBILE);
        assertEquals("9000000000", Constants.CALL_US_MOBILE);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Request and reply bodies, with the password, stay out of the log.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("secret1")));
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        DrawerLayout drawer = (DrawerLayout) v(R.id.drawer_layout);
        // Passing false turns off the animation, so the drawer is fully open or fully closed at
        // once.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it; with the drawer closed, back finishes the
        // activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void languageJob() {
        chooseLanguage(2);
        assertEquals("లాగిన్", text(R.id.toolbar_title_holdeact));
        assertEquals(a.getString(R.string.username_tel), ((EditText) v(R.id.userName)).getHint().toString());
        assertEquals(a.getString(R.string.submit_tel), text(R.id.loginBtn));
        assertEquals(a.getString(R.string.reset_pass_tel), text(R.id.resetPasswordText));
        type(R.id.userName, "nobody");
        type(R.id.password, "x");
        // The backend answers in Telugu only on its /webservices_telugu path, so the Telugu
        // message shows that the app switched endpoints along with the language.
        Dialog d = dialogAfter(R.id.loginBtn);
        assertEquals("యూజర్ పేరు లేదా పాస్‌వర్డ్ తప్పు", message(d));
        ok(d, "సరే");

        chooseLanguage(1);
        assertEquals("Login", text(R.id.toolbar_title_holdeact));
        assertEquals("Submit", text(R.id.loginBtn));
        // The fields still hold "nobody" and "x", so the same refusal now comes back in English.
        assertEquals("Invalid user name or password", message(dialogAfter(R.id.loginBtn)));
    }

    /** Picks the date through the register screen's DatePickerFragment. */
    private void pickDob(LocalDate date) {
        v(R.id.dobReg).performClick();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog d = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // DatePickerDialog counts months from 0 and LocalDate from 1, so March (3) is passed as 2.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the dismissal means the picked date has been handled before the form is
        // read.
        waitUntil(() -> !d.isShowing());
    }

    private void fillForm(String user, LocalDate dob) {
        // Opens registration from the login screen and fills every field with a valid value, so a
        // test can spoil just the one it checks.
        v(R.id.newUser).performClick();
        shown(RegisterFragment.class);
        type(R.id.userReg, user);
        type(R.id.passwordReg, "pass1");
        type(R.id.emailReg, "sita@example.com");
        type(R.id.mobileReg, "9876543210");
        pickDob(dob);
        ((CheckBox) v(R.id.agreeReg)).setChecked(true);
    }

    @Test
    public void registerJob() {
        LocalDate dob = LocalDate.now().minusYears(30);
        fillForm("sita", dob);
        // The field shows day-month-year without leading zeros, for example 5-3-1994.
        assertEquals(dob.getDayOfMonth() + "-" + dob.getMonthValue() + "-" + dob.getYear(), text(R.id.dobReg));
        Dialog d = dialogAfter(R.id.regBtn);
        assertEquals("Registration successful, please log in", message(d));
        ok(d, "OK");
        shown(LoginFragment.class);
        // The flag is set by the time the login form is back after confirming.
        assertTrue(prefs().getBoolean("hasRegisteredIn", false));

        login("sita", "pass1");
        waitUntil(a::isFinishing);
        Intent home = shadowOf(a).getNextStartedActivity();
        // The home screen is built from the intent MainActivity started; for this new account it
        // lands on ProfileFragment.
        FragmentActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        waitUntil(() -> h.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ProfileFragment);
    }

    @Test
    public void repliesAfterLeavingAreDropped() {
        fillForm("sita", LocalDate.now().minusYears(30));
        v(R.id.regBtn).performClick();
        controller.pause().stop().destroy();
        AppTestSupport.awaitReply("newUserRegister");
        // A fresh MainActivity replaces the destroyed one, and the helpers follow it through
        // controller and a.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        shown(LoginFragment.class);
        login("sita", "pass1");
        controller.pause().stop().destroy();
        AppTestSupport.awaitReply("login");
        // Both replies reach only destroyed activities; hasLoggedIn staying false shows that the
        // login reply saved nothing.
        assertFalse(prefs().getBoolean("hasLoggedIn", false));
    }

    @Test
    public void registerRefusals() {
        StandInBackend.addUser("ravi", "secret1", "ravi@example.com", "9876543210");
        // Age exactly 18, unchecked terms, and empty mobile and email are all refused together in
        // one click.
        fillForm("ravi", LocalDate.now().minusYears(18));
        ((CheckBox) v(R.id.agreeReg)).setChecked(false);
        type(R.id.mobileReg, "");
        type(R.id.emailReg, "");
        v(R.id.regBtn).performClick();
        assertTrue(ShadowToast.showedToast("Accept Terms & conditions"));
        assertEquals("Age should be greater than 18", error(R.id.dobReg));
        assertEquals("Enter mobile", error(R.id.mobileReg));
        assertEquals("Enter email", error(R.id.emailReg));

        ((CheckBox) v(R.id.agreeReg)).setChecked(true);
        // One day short of 19 years is still refused, while exactly 19 years passes below, so the
        // birth date must lie at least 19 full years back.
        pickDob(LocalDate.now().minusYears(19).plusDays(1));
        type(R.id.mobileReg, "98765");
        type(R.id.emailReg, "ravi@example");
        v(R.id.regBtn).performClick();
        assertEquals("Age should be greater than 18", error(R.id.dobReg));
        assertEquals("Enter proper mobile number", error(R.id.mobileReg));
        assertEquals("Enter proper email", error(R.id.emailReg));
        // The field errors leave the progress bar hidden.
        assertEquals(View.GONE, v(R.id.registerProgressbar).getVisibility());

        pickDob(LocalDate.now().minusYears(19));
        // A +91 prefix is accepted, so this time the form reaches the backend, which refuses the
        // name already taken by the ravi added at the start.
        type(R.id.mobileReg, "+919876543210");
        type(R.id.emailReg, "ravi@example.com");
        Dialog d = dialogAfter(R.id.regBtn);
        assertNull(error(R.id.dobReg));
        assertEquals("User name ravi is already taken", message(d));
        ok(d, "OK");
        // After the refusal the register form stays shown.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RegisterFragment);
    }

    @Test
    public void validatorRules() {
        // Mobile numbers need ten digits, alone or after 0, 91 or +91; fewer digits, letters, or a
        // 1 before 91 fail.
        assertTrue(Validator.validMobile("9876543210") && Validator.validMobile("09876543210")
                && Validator.validMobile("919876543210") && Validator.validMobile("+919876543210"));
        assertFalse(Validator.validMobile("98765") || Validator.validMobile("98765abcde") || Validator.validMobile("1919876543210"));
        assertTrue(Validator.validEmail("sita.r+1@mail.example.co"));
        // An email needs a dot after the @ and no spaces, and one with an upper-case letter is
        // refused.
        assertFalse(Validator.validEmail("sita@example") || Validator.validEmail("sita example.com") || Validator.validEmail("Sita@example.com"));
    }

    @Test
    public void termsJob() throws Exception {
        v(R.id.newUser).performClick();
        shown(RegisterFragment.class);
        v(R.id.termsCondText).performClick();
        // The terms link starts TermsAndConditionsActivity, which is built here from that very
        // intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity t = Robolectric.buildActivity(TermsAndConditionsActivity.class, next).setup().get();
        waitUntil(() -> t.findViewById(R.id.tncProgressbar).getVisibility() == View.GONE);
        String shown = ((TextView) t.findViewById(R.id.tdText)).getText().toString();
        // The page is the backend's get_tandc HTML shown as text, so its sentence appears and no
        // <p> tag does.
        assertTrue(shown, shown.contains("Keep your password to yourself.") && !shown.contains("<p>"));
        assertEquals("Terms & Conditions", ((TextView) t.findViewById(R.id.toolbar_title_holdeact)).getText().toString());

        // A failed request: the server answers 500.
        StandInBackend.failing.add("get_tandc");
        // The same intent builds a second terms screen, whose failed load ends with the progress
        // bar hidden and the HTTP status line in a dialog.
        FragmentActivity f = Robolectric.buildActivity(TermsAndConditionsActivity.class, next).setup().get();
        waitUntil(() -> f.findViewById(R.id.tncProgressbar).getVisibility() == View.GONE);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("500 Internal Server Error", message(d));
        ok(d, "OK");
    }

    @Test
    public void resetPasswordJob() {
        StandInBackend.addUser("ravi", "secret1", "ravi@example.com", "9876543210");
        v(R.id.resetPasswordText).performClick();
        shown(ResetPasswordFragment.class);
        assertEquals("Reset Password", text(R.id.toolbar_title_holdeact));
        // Empty and badly formed addresses are refused with field errors and no dialog.
        v(R.id.resetBtn).performClick();
        assertEquals("Enter email", error(R.id.emailReset));
        type(R.id.emailReset, "ravi@example");
        v(R.id.resetBtn).performClick();
        assertEquals("Enter proper email", error(R.id.emailReset));
        assertNull(ShadowDialog.getLatestDialog());

        type(R.id.emailReset, "sita@example.com");
        Dialog d = dialogAfter(R.id.resetBtn);
        // An unknown address gets the backend's refusal and keeps the reset form; a known one
        // returns to login after OK.
        assertEquals("No user has this email", message(d));
        ok(d, "OK");
        shown(ResetPasswordFragment.class);

        type(R.id.emailReset, "ravi@example.com");
        d = dialogAfter(R.id.resetBtn);
        assertEquals("Password reset instructions go to ravi@example.com", message(d));
        ok(d, "OK");
        shown(LoginFragment.class);
    }

    @Test
    public void resetPasswordInTelugu() {
        chooseLanguage(2);
        v(R.id.resetPasswordText).performClick();
        shown(ResetPasswordFragment.class);
        // The Telugu choice carries over to the reset screen's title and button, and to the
        // backend's reply.
        assertEquals(a.getString(R.string.reset_pass_tel), text(R.id.toolbar_title_holdeact));
        assertEquals(a.getString(R.string.submit_tel), text(R.id.resetBtn));
        type(R.id.emailReset, "sita@example.com");
        Dialog d = dialogAfter(R.id.resetBtn);
        assertEquals("ఈ ఇమెయిల్‌తో వినియోగదారు లేరు", message(d));
        ok(d, "సరే");
    }
}
