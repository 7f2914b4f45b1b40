/*
 * Drives LoginActivity through three outcomes against the stub. A click with an empty user name
 * fails at once with an error on the name field. A wrong password fails only after the login
 * request returns, setting an error on the password field and leaving AppContext logged out. The
 * right password finishes the activity and leaves the account info in AppContext.
 */
package com.ralvario.axljzgdistribution.ui;

import android.widget.EditText;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void logsInAfterEmptyFieldAndWrongPassword() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        final EditText userName = (EditText) activity.findViewById(R.id.user_name_edit_text);
        final EditText password = (EditText) activity.findViewById(R.id.password_edit_text);

        // No waiting is needed here: the empty name is caught on the click itself, before any
        // request.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入用户名", userName.getError().toString());

        userName.setText("zhangwei");
        password.setText("000000");
        activity.findViewById(R.id.login_btn).performClick();
        // The login reply arrives later, so waitFor keeps idling the main looper until the
        // password field gets its error.
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return password.getError() != null;
            }
        });
        assertEquals("用户名或密码错误", password.getError().toString());
        // A failed login must not mark the application as logged in.
        assertFalse(app.getHasLogined());

        password.setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                // Finishing the activity is the only sign of success the screen gives.
                return activity.isFinishing();
            }
        });
        // The nickname shows that the account info was fetched and stored after the token.
        assertEquals("张伟", app.getAccountInfo().getNickName());
    }
}
