/*
 * Routes each tap on the rider home screen to one action, picked by the code fixed when the
 * listener is built. The actions include opening other activities, moving the host MainActivity's
 * pager, toggling the side menu, and dialing or fetching the service phone. Others check for
 * updates, confirm logout, ask for location permission, and switch the online state. Each instance
 * holds one fragment and one code. Any code outside 0 to 16 falls to the default, which does the
 * same as code 0.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.tormedor.rider.MainActivity;
import com.tormedor.rider.activity.CompletedOrdersActivity;
import com.tormedor.rider.activity.MessageListActivity;
import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.activity.RiderSettingActivity;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;

public final class RiderHomeClickListener implements View.OnClickListener {
    public final int action;
    public final RiderHomeFragment fragment;

    public RiderHomeClickListener(RiderHomeFragment riderHomeFragment, int i) {
        this.action = i;
        this.fragment = riderHomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        RiderHomeFragment riderHomeFragment = this.fragment;
        switch (i) {
            case 0:
                // Code 0 and the default both forward the tap by calling performClick on the
                // fragment's workToggleButton.
                riderHomeFragment.workToggleButton.performClick();
                return;
            case 1:
                riderHomeFragment.startActivity(new Intent(riderHomeFragment.requireContext(), MessageListActivity.class));
                return;
            case 2:
                riderHomeFragment.startActivity(new Intent(riderHomeFragment.requireContext(), CompletedOrdersActivity.class));
                return;
            case 3:
                riderHomeFragment.startActivity(new Intent(riderHomeFragment.requireContext(), ProfileActivity.class));
                return;
            case 4:
                // The pager moves only when getActivity() returns a MainActivity, and instanceof is also
                // false for null, so a missing host just skips the switch.
                if (riderHomeFragment.getActivity() instanceof MainActivity) {
                    ViewPager2 pager = ((MainActivity) riderHomeFragment.getActivity()).viewPager;
                    if (pager != null) {
                        pager.setCurrentItem(2, false);
                    }
                }
                // The side menu is toggled even when the pager could not be moved.
                riderHomeFragment.toggleSideMenu();
                return;
            case 5:
                riderHomeFragment.startActivity(new Intent(riderHomeFragment.requireContext(), RiderSettingActivity.class));
                riderHomeFragment.toggleSideMenu();
                return;
            case 6:
                riderHomeFragment.toggleSideMenu();
                // A non-empty servicePhone is dialed directly. When it is empty, the number is
                // requested, and RiderHomeCallback with code 0 handles the reply.
                if (!TextUtils.isEmpty(riderHomeFragment.servicePhone)) {
                    riderHomeFragment.dialPhone(riderHomeFragment.servicePhone);
                    return;
                } else {
                    Toast.makeText(riderHomeFragment.requireContext(), "正在获取客服电话…", Toast.LENGTH_SHORT).show();
                    RetrofitClient.getApiService().getServicePhone().enqueue(new RiderHomeCallback(riderHomeFragment, 0));
                    return;
                }
            case 7:
                riderHomeFragment.toggleSideMenu();
                AppUpdateHelper.checkForUpdate(riderHomeFragment.requireActivity(), false);
                return;
            case 8:
                // Only the positive button does anything, through ClickAction with code 5. A null
                // listener on the negative button just closes the dialog.
                new AlertDialog.Builder(riderHomeFragment.requireContext()).setTitle("提示").setMessage("确定要退出登录吗？").setPositiveButton("确定", new ClickAction(5, riderHomeFragment)).setNegativeButton("取消", null).show();
                return;
            case 9:
                riderHomeFragment.toggleSideMenu();
                return;
            case 10:
                if (riderHomeFragment.hasLocationPermission()) {
                    if (riderHomeFragment.getActivity() instanceof MainActivity) {
                        ViewPager2 pager = ((MainActivity) riderHomeFragment.getActivity()).viewPager;
                        if (pager != null) {
                            pager.setCurrentItem(1, false);
                        }
                    }
                    return;
                }
                // The pending flag is set before the in-flight check, so repeated taps during a
                // request keep the switch pending, but only the first tap sends a permission
                // request.
                riderHomeFragment.pendingPagerSwitch = true;
                if (riderHomeFragment.permissionRequesting) {
                    return;
                }
                riderHomeFragment.permissionRequesting = true;
                LogHelper.requestPermissions(riderHomeFragment.requireActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                return;
            case 11:
                // Going offline is done locally with setOnline(false). Going online sends a
                // request, and GoOnlineCallback handles the reply.
                if (riderHomeFragment.online) {
                    riderHomeFragment.setOnline(false);
                    return;
                } else {
                    OrderRequestUtil.requestGoOnline(riderHomeFragment.getToken(), new GoOnlineCallback(riderHomeFragment));
                    return;
                }
            case 12:
                riderHomeFragment.selectTab(0);
                return;
            case 13:
                riderHomeFragment.selectTab(1);
                return;
            case 14:
                riderHomeFragment.selectTab(2);
                return;
            case 15:
                riderHomeFragment.toggleSideMenu();
                return;
            case 16:
                // Unlike code 5, this opens settings without toggling the side menu.
                riderHomeFragment.startActivity(new Intent(riderHomeFragment.requireContext(), RiderSettingActivity.class));
                return;
            default:
                riderHomeFragment.workToggleButton.performClick();
                return;
        }
    }
}
