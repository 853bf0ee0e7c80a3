/*
 * Follows password recovery end to end. MailboxActivity checks corp code, user name and mail
 * address with the server and opens ModificationPassWordActivity, which has a code mailed when it
 * starts. Entering that code with a new password returns to LoginActivity, and the new password
 * then signs in. The server keeps each mail in its outbox list, where the tests read the code. The
 * failing test refuses a wrong address, an empty address and a wrong code, and the old password
 * still works afterwards.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password: MailboxActivity checks the account, ModificationPassWordActivity sets a new password with the mailed code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills corp code, the carol account and the given address, then taps next. The caller reads
     * the outcome as a started intent or as a toast after settling.
     */
    private MailboxActivity mailbox(String email) throws Exception {
        MailboxActivity mailbox = Robolectric.buildActivity(MailboxActivity.class, new Intent()).setup().get();
        type(mailbox, R.id.uc_login_input_corp_code_edittext, "samplecorp");
        type(mailbox, R.id.uc_login_input_username_edittext, "carol");
        type(mailbox, R.id.uc_login_username_edittext, email);
        AppTestSupport.tap(mailbox.findViewById(R.id.login_next_step_btn));
        return mailbox;
    }

    /** The code the stand-in mailed last. */
    private String mailedCode() {
        // Takes the last outbox entry, so it must be called after the screen has sent its mail; an
        // empty outbox throws.
        String mail = server.outbox.get(server.outbox.size() - 1);
        return mail.substring(mail.length() - 6);
    }

    @Test
    public void theMailedCodeSetsANewPassword() throws Exception {
        Intent next = AppTestSupport.nextStarted(mailbox("carol@demo.example"));
        assertEquals(ModificationPassWordActivity.class.getName(), next.getComponent().getClassName());

        ModificationPassWordActivity modify = Robolectric.buildActivity(ModificationPassWordActivity.class, next).setup().get();
        AppTestSupport.settle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // modification_btn stays hidden after a successful send. The other test shows it becoming
        // visible once a code is refused.
        assertEquals(View.GONE, modify.findViewById(R.id.modification_btn).getVisibility());

        type(modify, R.id.uc_login_verification_code_edittext, mailedCode());
        type(modify, R.id.uc_login__reset_password_edittext, "Carol@2025");
        type(modify, R.id.uc_login_affirm_password_edittext, "Carol@2025");
        AppTestSupport.tap(modify.findViewById(R.id.login_input_complete_btn));
        Intent login = AppTestSupport.nextStarted(modify);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // AppTestSupport.signIn returns the account's user id with the new password, so the change
        // reached the server.
        assertEquals("u-carol", AppTestSupport.signIn("carol", "Carol@2025").getUserId());
    }

    @Test
    public void aWrongMailOrCodeIsRefused() throws Exception {
        MailboxActivity mailbox = mailbox("someone@demo.example");
        AppTestSupport.settle();
        assertEquals("邮箱输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mailbox).getNextStartedActivity());

        // With the address cleared, the tap is refused at once with its own toast, without
        // settling.
        type(mailbox, R.id.uc_login_username_edittext, "");
        AppTestSupport.tap(mailbox.findViewById(R.id.login_next_step_btn));
        assertEquals("请输入邮箱或手机号", ShadowToast.getTextOfLatestToast());

        // Builds ModificationPassWordActivity directly with the extras MailboxActivity would pass,
        // so this part does not rest on the refused mailbox above.
        Intent next = new Intent().putExtra(ModificationPassWordActivity.CORP_CODE, "samplecorp")
                .putExtra(ModificationPassWordActivity.EMAIL, "carol@demo.example").putExtra(ModificationPassWordActivity.LOGINNAME, "carol");
        ModificationPassWordActivity modify = Robolectric.buildActivity(ModificationPassWordActivity.class, next).setup().get();
        AppTestSupport.settle();
        String code = mailedCode();
        // Picks a code that surely differs from the mailed one: 111111 when the mail holds 000000,
        // and 000000 otherwise.
        type(modify, R.id.uc_login_verification_code_edittext, code.equals("000000") ? "111111" : "000000");
        type(modify, R.id.uc_login__reset_password_edittext, "Carol@2025");
        type(modify, R.id.uc_login_affirm_password_edittext, "Carol@2025");
        AppTestSupport.tap(modify.findViewById(R.id.login_input_complete_btn));
        AppTestSupport.settle();
        assertEquals("验证码错误请重新发送", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, modify.findViewById(R.id.modification_btn).getVisibility());
        // The old password still signs in, so the refused code changed nothing.
        assertEquals("u-carol", AppTestSupport.signIn("carol", "Carol@2024").getUserId());
    }
}
