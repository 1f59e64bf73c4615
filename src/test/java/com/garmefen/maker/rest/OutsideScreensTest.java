package com.garmefen.maker.rest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.garmefen.maker.R;
import com.garmefen.maker.account.AccountTestCase;
import com.garmefen.maker.activity.BindExistAccountActivity;
import com.garmefen.maker.activity.BindPhoneActivity;
import com.garmefen.maker.activity.LoginActivity_Old;
import com.garmefen.maker.activity.RegisterActivity;
import com.garmefen.maker.activity.RegisterActivity_Old;
import com.garmefen.maker.activity.ThirdAccountListActivity;

import org.junit.Test;

/** Screens nothing in the app starts, or only the older copies do: each is declared and opens. */
public class OutsideScreensTest extends AccountTestCase {

    /** The bind and third-account screens only show their layouts (they make no requests). */
    @Test
    public void bindAndThirdAccountScreensOpen() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(BindPhoneActivity.class,
                BindExistAccountActivity.class, ThirdAccountListActivity.class)) {
            // The class name is the failure message, so a screen that closes itself is named.
            assertFalse(c.getSimpleName(), launch(c).isFinishing());
        }
    }

    /** The older login opens the three-step registration from its menu; the older registration shows its phone form. */
    @Test
    public void olderLoginAndRegistrationOpen() {
        LoginActivity_Old login = launch(LoginActivity_Old.class);
        // The older login's "注册" opens the three-step registration, not the older one.
        clickText(login.getWindow().getDecorView(), "注册");
        assertFalse(next(login, RegisterActivity.class).isFinishing());
        RegisterActivity_Old reg = launch(RegisterActivity_Old.class);
        // The phone form is shown if its fragment has a view; a missing fragment fails with an
        // exception.
        assertNotNull(reg.getSupportFragmentManager().findFragmentById(R.id.mFragmtPhone).getView());
        assertFalse(reg.isFinishing());
    }
}
