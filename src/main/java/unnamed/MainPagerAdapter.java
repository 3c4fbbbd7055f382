package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** 主页 ViewPager2 的三个页面（首页 / 路线 / 钱包）。 */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public final ArrayList fragments;

    public MainPagerAdapter(FragmentActivity activity, ArrayList fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }
}
