/*
 * Exercises the forced password change after a first sign-in with an initial password. The
 * strength label follows the typed password, and three checks refuse a submission. A successful
 * change signs in again through WelcomeActivity. setUp reaches the screen by signing in the bob
 * account through WelcomeActivity. Its fields and button are found by their text or content
 * description rather than by id.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A first login that must replace its password: the rules of the new password, the change, and the sign-in with it. */
@RunWith(RobolectricTestRunner.class)
public class FirstModifyPwdActivityTest {

    private StubServer server;
    /**
     * Screen under test, rebuilt in setUp; the helpers below search only its view tree.
     */
    private FirstModifyPwdActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("corpCode", "samplecorp")
                .putExtra("loginName", "bob").putExtra("passWord", "Init@0000")).setup().get();
        Intent next = AppTestSupport.nextStarted(welcome);
        assertEquals(FirstModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(FirstModifyPwdActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    private View byText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects the views whose text or content description contains the given text and takes
        // the first one. A text shared by two views picks whichever comes first in the tree, and
        // no match throws IndexOutOfBoundsException.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private void submit(String newPassword, String confirm) {
        ((EditText) byText("请输入新密码")).setText(newPassword);
        ((EditText) byText("请再次输入新密码")).setText(confirm);
        AppTestSupport.tap(byText("确定"));
    }

    private String strength(String password) {
        ((EditText) byText("请输入新密码")).setText(password);
        // The label is read straight after setText with no looper idling, so it must update as the
        // text changes.
        TextView shown = (TextView) byText("密码强度");
        return shown.getText().toString();
    }

    @Test
    public void showsThePasswordStrengthByLengthAndKindsOfCharacters() {
        // Together the cases pin the thresholds. Under 8 characters gives the lowest label. One
        // kind of character needs more than 10 to reach the middle one. Two kinds reach the middle
        // at 8 and the top by 16. Three kinds get the top at 12 but only the middle at 11.
        assertEquals("密码强度：弱", strength("abc12"));            // shorter than 8
        assertEquals("密码强度：弱", strength("abcdefghij"));       // one kind, 10 long
        assertEquals("密码强度：中", strength("abcdefghijk"));      // one kind, over 10
        assertEquals("密码强度：中", strength("abcd1234"));         // two kinds, 8 long
        assertEquals("密码强度：强", strength("abcd1234abcd1234")); // two kinds, 16 long
        assertEquals("密码强度：强", strength("Abc@12345678"));     // three kinds, 12 long
        assertEquals("密码强度：中", strength("Abc@1234567"));      // three kinds, 11 long
    }

    @Test
    public void refusesAMismatchAShortOneAndTheOldOne() {
        // The two entries differ only in the case of their last letter, so the match check is
        // case-sensitive.
        submit("Bob@2024new", "Bob@2024neW");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.me_new_password_not_match), ShadowToast.getTextOfLatestToast());
        // Five characters is below the 6 to 20 range passed to the length message.
        submit("Bob@1", "Bob@1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.me_password_length_wrong, 6, 20), ShadowToast.getTextOfLatestToast());
        submit("Init@0000", "Init@0000");
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theNewPasswordIsSetAndSignsIn() throws Exception {
        submit("Bob@2024new", "Bob@2024new");
        // A successful change starts WelcomeActivity again with the new password under
        // LoginActivity.PASSWORD, so sign-in repeats with it.
        Intent again = AppTestSupport.nextStarted(screen);
        assertEquals(WelcomeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Bob@2024new", again.getStringExtra(LoginActivity.PASSWORD));

        Intent next = AppTestSupport.nextStarted(Robolectric.buildActivity(WelcomeActivity.class, again).setup().get());
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        // The repeated sign-in reaches AdActivity and leaves the bob account's user id on
        // MainApplication.
        assertEquals("u-bob", MainApplication.getUserId_2());
    }
}
