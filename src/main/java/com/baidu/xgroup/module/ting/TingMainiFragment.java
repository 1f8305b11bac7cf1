/*
 * Hosts five tab pages in a ViewPager under a TabLayout and keeps the selected tab, the visible
 * page and the static mCurrentType code in step. onCreateView builds custom tab views, links pager
 * and tabs both ways, and registers with EventBus so onArticleEvent can later switch tabs from
 * published article events. Each tab position has a fixed code (0→999, 1→10000, 2→10001, 3→10002,
 * 4→10003), and the same mapping appears in the event switch, both tab listener switches and the
 * adapter's page factory, so they must be changed together. Selecting a tab also restyles its
 * label, releases the shared video player and reports page start and end to analytics.
 */
package com.baidu.xgroup.module.ting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.dueeeke.videoplayer.player.VideoViewManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TingMainiFragment extends Fragment {

    /**
     * Assigned in onCreateView; onArticleEvent and the tab listener dereference it, so they rely
     * on the view having been created.
     */
    public ViewPager mViewPager;

    /**
     * Static, so one value is shared by every instance of this class and survives view recreation;
     * holds the code of the tab last handled by the tab listener, set to 999 when the view is
     * built.
     */
    public static int mCurrentType;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        Fragment fragment = new TingMainiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread, which the ViewPager calls need. Events without an article id
     * are dropped; otherwise the publish type picks the tab by the inverse of the tab listener's
     * mapping, e.g. type 10002 goes to position 3, and any other type leaves the current tab as it
     * is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleEvent(ArticleEvent event) {

        // 根据发布的类型切换到对应的标签页
        if (event == null || TextUtils.isEmpty(event.getPublishArticleId())) {
            return;
        }
        // setCurrentItem fires the pager's page listener, which selects the matching tab, so the
        // tab listener then restyles it and updates mCurrentType.
        switch (event.getPublishType()){
            case 999:
                mViewPager.setCurrentItem(0);
                break;
            case 10000:
                mViewPager.setCurrentItem(1);
                break;
            case 10001:
                mViewPager.setCurrentItem(2);
                break;
            case 10002:
                mViewPager.setCurrentItem(3);
                break;
            case 10003:
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events arrive from view creation until
        // the fragment is destroyed.
        EventBus.getDefault().register(this);
        final View rootView = inflater.inflate(R.layout.tingtong_main, container, false);
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        String item;
        // Builds exactly five tabs; the count reaches PageAdapter through getTabCount, so a new
        // tab also needs a case here, in both listener switches, in onArticleEvent and in
        // createFragment.
        for (int i = 0; i < 5; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabItemView = View.inflate(getActivity(), R.layout.tab_item_view, null);
            TextView textView = tabItemView.findViewById(R.id.textView);
            switch (i) {
                // Tab 0 gets the selected style (16sp, highlight color, bold) by hand because the
                // selection listener is attached only after the tabs exist, so it never runs for
                // the initial selection.
                case 0:
                    item = "推荐";
                    textView.setText(item);
                    textView.setTextSize(16);
                    textView.setTextColor(getContext().getResources().getColor(R.color.ting_tab_text));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                // The other tabs keep whatever text style the tab_item_view layout defines until
                // they are selected.
                case 1:
                    item = "吐槽";
                    textView.setText(item);
                    break;
                case 2:
                    item = "求撩";
                    textView.setText(item);
                    break;
                case 3:
                    item = "求助";
                    textView.setText(item);
                    break;
                case 4:
                    item = "美好";
                    textView.setText(item);
                    break;
            }
            tab.setCustomView(tabItemView);
            tabLayout.addTab(tab);
        }
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Page count comes from the tabs just built, keeping pager and tab strip the same length.
        final PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(),
                tabLayout.getTabCount());
        mViewPager.setAdapter(pageAdapter);
        // Swipes select the matching tab; with onTabSelected calling setCurrentItem, this links
        // pager and tabs both ways.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 5 with five pages keeps every page alive once created, so switching tabs does
        // not destroy page fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(0);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                               @Override
                                               public void onTabSelected(TabLayout.Tab tab) {
                                                   // Keeps the pager in sync when a tab is tapped.
                                                   mViewPager.setCurrentItem(tab.getPosition());
                                                   View view = tab.getCustomView();
                                                   TextView textView = view.findViewById(R.id.textView);
                                                   textView.setTextSize(16);
                                                   textView.setTextColor(getContext().getResources().getColor(R.color.ting_tab_text));
                                                   textView.setTypeface(Typeface.DEFAULT_BOLD);

                                                   //当前页跳转时释放视频播放器，即使不在同一个type下滑动
                                                   VideoViewManager.instance().releaseVideoPlayer();

                                                   // Starts the analytics page for the tab now shown
                                                   // and records its code, e.g. position 2 sets 10001.
                                                   switch (tab.getPosition()) {
                                                       case 0:
                                                           AnalyticManager.onPageStart(getActivity(), "推荐");
                                                           mCurrentType = 999;
                                                           break;
                                                       case 1:
                                                           AnalyticManager.onPageStart(getActivity(), "吐槽");
                                                           mCurrentType = 10000;
                                                           break;
                                                       case 2:
                                                           AnalyticManager.onPageStart(getActivity(), "求撩");
                                                           mCurrentType = 10001;
                                                           break;
                                                       case 3:
                                                           AnalyticManager.onPageStart(getActivity(), "求助");
                                                           mCurrentType = 10002;
                                                           break;
                                                       case 4:
                                                           AnalyticManager.onPageStart(getActivity(), "美好");
                                                           mCurrentType = 10003;
                                                           break;
                                                   }

                                               }

                                               @Override
                                               public void onTabUnselected(TabLayout.Tab tab) {
                                                   // Restores the unselected look: app text color,
                                                   // normal weight, 14sp.
                                                   View view = tab.getCustomView();
                                                   TextView textView = view.findViewById(R.id.textView);
                                                   textView.setTextColor(getContext().getResources().getColor(R.color.app_text_color));
                                                   textView.setTypeface(Typeface.DEFAULT);
                                                   textView.setTextSize(14);
                                                   // Ends the analytics page for the tab being left and
                                                   // writes that tab's code into mCurrentType;
                                                   // TabLayout reports the unselected tab before the
                                                   // newly selected one, so the value from
                                                   // onTabSelected is the one that remains.
                                                   switch (tab.getPosition()) {
                                                       case 0:
                                                           AnalyticManager.onPageEnd(getActivity(), "推荐");
                                                           mCurrentType = 999;
                                                           break;
                                                       case 1:
                                                           AnalyticManager.onPageEnd(getActivity(), "吐槽");
                                                           mCurrentType = 10000;
                                                           break;
                                                       case 2:
                                                           AnalyticManager.onPageEnd(getActivity(), "求撩");
                                                           mCurrentType = 10001;
                                                           break;
                                                       case 3:
                                                           AnalyticManager.onPageEnd(getActivity(), "求助");
                                                           mCurrentType = 10002;
                                                           break;
                                                       case 4:
                                                           AnalyticManager.onPageEnd(getActivity(), "美好");
                                                           mCurrentType = 10003;
                                                           break;
                                                   }
                                               }
                                               @Override
                                               public void onTabReselected(TabLayout.Tab tab) {

                                               }
                                           }
        );
        // Matches the hand-selected tab 0, since the listener did not run for it.
        mCurrentType = 999;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Supplies one page fragment per tab, using the same position-to-code mapping as the tabs.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public int num;
        /**
         * Caches page fragments by position so repeated getItem calls for a position return the
         * same instance for this adapter's life.
         */
        public SparseArray<Fragment> mFragmentArray = new SparseArray<>();

        public PageAdapter(FragmentManager fm, int num) {
            super(fm);
            this.num = num;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        /**
         * Returns the cached fragment or builds it: position 0 is a RecommendFragment, positions 1
         * to 4 are OtherTypeFragments given an index one less than the position and the tab's
         * code, e.g. position 3 gives (2, 10002); positions outside 0 to 4 yield null.
         */
        private Fragment createFragment(int position) {

            Fragment fragment = mFragmentArray.get(position);

            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = RecommendFragment.newInstance();
                        break;
                    case 1:
                        fragment = OtherTypeFragment.newInstance(0, 10000);
                        break;
                    case 2:
                        fragment = OtherTypeFragment.newInstance(1, 10001);
                        break;
                    case 3:
                        fragment = OtherTypeFragment.newInstance(2, 10002);
                        break;
                    case 4:
                        fragment = OtherTypeFragment.newInstance(3, 10003);
                        break;
                }
                mFragmentArray.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Equals the tab count passed to the constructor.
            return num;
        }
    }

}
