package com.tormedor.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.tormedor.rider.activity.RiderLoginActivity;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.fragment.RouteMapFragment;
import com.tormedor.rider.fragment.WalletFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher and the main screen come up as the host starts them, behind the signature dialog. */
public class StartTest extends RiderTestBase {

    @Test
    public void launcherShowsLoginFormBehindSignatureDialog() {
        ActivityController<RiderLoginActivity> c = Robolectric.buildActivity(RiderLoginActivity.class).setup();
        RiderLoginActivity a = c.get();
        assertEquals(Lifecycle.State.RESUMED, a.getLifecycle().getCurrentState());
        assertNotNull(a.findViewById(R.id.et_phone));
        assertNotNull(a.findViewById(R.id.btn_login));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("安全提示", title.getText().toString());
    }

    @Test
    public void mainActivityWithRiderLoggedInCreatesItsThreePages() {
        loginAs("1001", 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertEquals(Lifecycle.State.RESUMED, a.getLifecycle().getCurrentState());
        for (int i = 1; i < 3; i++) { a.viewPager.setCurrentItem(i, false); waitFor(() -> true); }
        Class<?>[] pages = {RiderHomeFragment.class, RouteMapFragment.class, WalletFragment.class};
        for (int i = 0; i < 3; i++) {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("f" + i);
            assertNotNull("page " + i, f);
            assertTrue(pages[i].isInstance(f));
            assertNotNull("page " + i + " view", f.getView());
        }
    }

    @Test
    public void launcherSkipsLoginForLoggedInRider() {
        loginAs("1001", 1);
        RiderLoginActivity a = Robolectric.buildActivity(RiderLoginActivity.class).setup().get();
        Intent next = nextStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
