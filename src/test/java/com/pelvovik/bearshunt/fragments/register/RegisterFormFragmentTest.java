/*
 * Drives the registration form through its views and reads the outcome from toasts and the
 * fragment container. form() opens the form and returns the sign-in activity that hosts it, and
 * fill() sets all five first-step fields and taps next. The tests check that each bad field gets
 * its own message and that an email already on the server is refused. They also check that the
 * self-description field strips newlines and extra spaces without moving the cursor wrongly, that
 * a late server answer after leaving is ignored, and that an email taken midway is refused at the
 * last step.
 */
package com.pelvovik.bearshunt.fragments.register;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovik.bearshunt.AppTestCase;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The registration form's checks, and the server's refusals. */
public class RegisterFormFragmentTest extends AppTestCase {

    /**
     * Clicks accept on the latest dialog after start-up, then taps the email sign-in entry,
     * calling settle after each tap. The same activity is returned because the form is a fragment
     * inside it, as the check at the end of the first test shows.
     */
    private Activity form() {
        Activity screen = startApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        host.settle();
        screen.findViewById(R.id.sign_in_email_text_view).performClick();
        host.settle();
        return screen;
    }

    /**
     * Every call sets all five fields, so each case differs from a valid form in one field only.
     * The birthday is a TextView and is set as text, not chosen from a picker.
     */
    private void fill(Activity screen, String name, String birthday, String city, String email, String password) {
        ((EditText) screen.findViewById(R.id.profile_name_et)).setText(name);
        ((TextView) screen.findViewById(R.id.birthday_tv)).setText(birthday);
        ((EditText) screen.findViewById(R.id.autocompleteTextView)).setText(city);
        ((EditText) screen.findViewById(R.id.register_email_et)).setText(email);
        ((EditText) screen.findViewById(R.id.register_password_et)).setText(password);
        tap(screen.findViewById(R.id.next_text_view));
    }

    @Test
    public void eachFieldIsCheckedInTurn() throws Exception {
        // Registered before the form opens so that the last case uses an email the server already
        // holds.
        registerUser("taken@example.com", "secret12", "Taken", 52.2, 21.0, null);
        Activity screen = form();
        // "ab" is refused while "Bruno" passes, and the other four values pass in every other
        // case, so this toast can only be the name message.
        fill(screen, "ab", "1985-3-12", "Warsaw", "bruno@example.com", "secret12");
        assertEquals(screen.getString(R.string.register_form_invalid_name), ShadowToast.getTextOfLatestToast());
        fill(screen, "Bruno", "", "Warsaw", "bruno@example.com", "secret12");
        assertEquals(screen.getString(R.string.register_form_invalid_birthday), ShadowToast.getTextOfLatestToast());
        // A city made of a single space counts as invalid.
        fill(screen, "Bruno", "1985-3-12", " ", "bruno@example.com", "secret12");
        assertEquals(screen.getString(R.string.register_form_invalid_where_i_live), ShadowToast.getTextOfLatestToast());
        // "bruno@example" has an @ but no dot after it, and is refused.
        fill(screen, "Bruno", "1985-3-12", "Warsaw", "bruno@example", "secret12");
        assertEquals(screen.getString(R.string.register_form_invalid_email), ShadowToast.getTextOfLatestToast());
        // The five-character "short" is refused, while the eight-character "secret12" passes.
        fill(screen, "Bruno", "1985-3-12", "Warsaw", "bruno@example.com", "short");
        assertEquals(screen.getString(R.string.register_form_invalid_password), ShadowToast.getTextOfLatestToast());
        // Every field is valid here, so the only refusal left is the server's: the email
        // registered at the start of the test.
        fill(screen, "Bruno", "1985-3-12", "Warsaw", "taken@example.com", "secret12");
        assertEquals(screen.getString(R.string.register_form_user_already_exists), ShadowToast.getTextOfLatestToast());
        // After the refusal the container still holds the form fragment, so the form did not move
        // on to the next step.
        assertEquals(RegisterFormFragment.class,
                ((SignInActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void selfDescriptionKeepsTheCursorAfterWhatIsRemoved() throws Exception {
        EditText description = (EditText) form().findViewById(R.id.self_description_et);
        description.setText("Hi");
        description.setSelection(2);
        // Enter at the end
        description.getText().append("\n");
        // The newline typed at the end is removed and the cursor stays at 2, the end of "Hi".
        assertEquals("Hi", description.getText().toString());
        assertEquals(2, description.getSelectionStart());
        // a paste with a run of spaces
        description.getText().append(" there    friend");
        // The pasted 16 characters would give 18 and a cursor at 18, but the run of four spaces
        // becomes one, which gives 15 characters ("Hi"=2, space, "there"=5, space, "friend"=6)
        // with the cursor at the end.
        assertEquals("Hi there friend", description.getText().toString());
        assertEquals(15, description.getSelectionStart());
    }

    @Test
    public void existenceAnswerAfterLeavingTheFormIsDropped() throws Exception {
        Activity screen = form();
        // Holds server answers, so the email check that fill starts is still pending when back is
        // pressed.
        server.hold();
        fill(screen, "Bruno", "1985-3-12", "Warsaw", "bruno@example.com", "secret12");
        host.back();
        server.release();
        // After the held answer is released, settle gives back the same activity, so the late
        // answer opened nothing else.
        assertEquals(screen, host.settle());
    }

    @Test
    public void emailTakenBeforeTheLastStepIsRefused() throws Exception {
        // The email is free here, so this first step passes. The taps that follow pick tags and
        // walk through the later steps.
        Activity screen = form();
        fill(screen, "Bruno", "1985-3-12", "Warsaw", "bruno@example.com", "secret12");
        tap(screen.findViewById(R.id.account_tag_cloud_textView1));
        tap(screen.findViewById(R.id.next_text_view));
        tap(screen.findViewById(R.id.next_text_view));
        tap(screen.findViewById(R.id.account_tag_cloud_textView2));
        // The email is taken only now, after the first step's check passed, so only the final
        // submit can find the clash.
        registerUser("bruno@example.com", "other-pass", "Other", 52.2, 21.0, null);
        tap(screen.findViewById(R.id.next_text_view));
        assertEquals(screen.getString(R.string.register_error_cant_add_user_change_data), ShadowToast.getTextOfLatestToast());
    }
}
