/*
 * Hosts the main three-page tab screen: a ViewPager filled by SectionsPagerAdapter with Watchlist,
 * Wallets and Overview pages, a TabLayout bound to it, and a floating button that cycles the
 * currency view. Pages are found again through the child FragmentManager by the tag
 * FragmentPagerAdapter gives them, so a page not yet created comes back null and is skipped. The
 * button's screen position and the first tab shown are read from shared preferences each time the
 * view is created. tabLayout and viewPager are static, so every instance shares them.
 */
package com.nortevex.cryptoport.activity.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.data.DataManager;

public class TabFragment  extends Fragment {

        /**
         * Supplies the fragment for each tab of the {@link ViewPager}.
         */
        private SectionsPagerAdapter mSectionsPagerAdapter;
        public static TabLayout  tabLayout;

        public static ViewPager viewPager;

        FloatingActionButton nextCurrencyButton;
        public static int int_items = 3 ;
        private void setupTabIcons() {
            int[] tabIcons = {
                    R.drawable.ic_show_chart_black_24dp,
                    R.drawable.ic_account_balance_wallet_black_24dp
            };

            LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
            Resources res = tabLayout.getContext().getResources();
        }
        /**
         * Moves the tab indicator to index and switches the pager to the same page.
         */
        void selectTab(int index ) {
            tabLayout.setScrollPosition(index, 0f, true);

            viewPager.setCurrentItem(index);
        }
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflating with a null parent means the root layout's own layout parameters are not
            // applied.
            View rootView = inflater.inflate(R.layout.activity_main, null);
           tabLayout = rootView.findViewById(R.id.sliding_tabs);

           viewPager = rootView.findViewById(R.id.container);

            // Uses the child fragment manager, the same one getFragmentForPosition searches, so
            // page lookups find the pages this adapter adds.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

            viewPager.setAdapter(mSectionsPagerAdapter);

            // Binding the tabs to the pager is posted to the tab layout's message queue, so it
            // runs after this method has returned.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });

           // The host must be MainActivity acting as a tab selection listener; the cast fails for
           // any other host.
           tabLayout.addOnTabSelectedListener((MainActivity)getContext());

            nextCurrencyButton = rootView.findViewById(R.id.fab_nextcurrency);
            nextCurrencyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (mSectionsPagerAdapter != null) {

                            // Page 0 advances its own currency mode. Pages 1 and 2 share one
                            // state: it is advanced once here and both pages are only redrawn,
                            // because OverviewFragment.nextCurrencyViewMode would advance the
                            // state a second time. Exceptions here are swallowed, and refreshView
                            // below runs afterwards in every case.
                            int currentSelectedIndex = viewPager.getCurrentItem();
                            if (currentSelectedIndex == 0) {
                                WatchListFragment tickerFragment = (WatchListFragment) mSectionsPagerAdapter.getFragmentForPosition(0);
                                if (tickerFragment != null) {

                                    tickerFragment.nextCurrencyViewMode();
                                }
                            } else if (currentSelectedIndex == 1 || currentSelectedIndex == 2) {
                                advanceCurrencyView();
                                WalletsFragment walletsFragment = (WalletsFragment) mSectionsPagerAdapter.getFragmentForPosition(1);
                                if (walletsFragment != null) {
                                    walletsFragment.refreshView();
                                }
                                OverviewFragment overviewFragment =  (OverviewFragment) mSectionsPagerAdapter.getFragmentForPosition(2);
                                if (overviewFragment != null) {
                                    overviewFragment.refreshView ();
                                }
                            }
                        }
                    }catch (Exception e){

                    }
                    refreshView();
                }

            });

// place the float action button in position requested by user
            int userSetPosition  = DataManager.getSharedPref(getContext()).getInt("UserCurrencySwitchBTPOS", 2);
            // Density converts dp to pixels, so the 16 dp margin below is 32 px at density 2.0.
            float scale = getResources().getDisplayMetrics().density;

            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            // Stored position 1 puts the button at the bottom end and 0 at the bottom start. Any
            // other value, including the default 2, puts it at the bottom center.
            if (userSetPosition == 1) {

                params.gravity = Gravity.END | Gravity.BOTTOM;
            } else if (userSetPosition == 0) {
                params.gravity = Gravity.START | Gravity.BOTTOM;

            } else {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            int margin = (int) (16 * scale);
            params.setMargins(margin, margin, margin, margin);
            nextCurrencyButton.setLayoutParams(params);

// set the tab fragment into the position set by user last time
            int userLastSelectedTab  = DataManager.getSharedPref(getContext()).getInt("UserLastSelectedTab", 0);
            // Restores the tab saved under "UserLastSelectedTab", defaulting to the first page.
            selectTab(userLastSelectedTab);
            return rootView;
        }



        /**
         * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
         * one of the sections/tabs/pages.
         */
        public class SectionsPagerAdapter extends FragmentPagerAdapter {

            /**
             * Page instances are cached on first request, so getItem returns the same object for a
             * position each time this adapter is asked.
             */
            public WalletsFragment walletsFragment = null;
            public WatchListFragment tickerFragment = null;
            public OverviewFragment dashboardFragment = null;
            public UpdateNoticeFragment updateNoticeFragment = null;

            public SectionsPagerAdapter(FragmentManager fragmentManager) {
                super(fragmentManager);
            }

            @Override
            public int getCount() {
                return 3;

            }


            @Nullable
            public Fragment getFragmentForPosition(int position) {
                // Rebuilds the tag FragmentPagerAdapter uses when it adds a page, from the pager's
                // id and the page's item id, and looks the page up in the child FragmentManager.
                // It returns null until the pager has created that page.
                String tag = makeFragmentName(viewPager.getId(), this.getItemId(position));
                return getChildFragmentManager().findFragmentByTag(tag);
            }

            /**
             * A pager id of 42 and position 1 give "android:switcher:42:1".
             */
            public String makeFragmentName(int viewId, long position) {
                return "android:switcher:" + viewId + ":" + position;
            }

            /**
             * Positions 0 to 2 map to Watchlist, Wallets and Overview, and 3 maps to the update
             * notice page. Any other position gets a placeholder page numbered position + 1.
             */
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0) {
                    if (tickerFragment == null)
                        tickerFragment = WatchListFragment.newInstance();

                    fragment = tickerFragment;

                } else if (position == 1) {
                    if (walletsFragment == null)
                        walletsFragment = WalletsFragment.newInstance();

                    fragment = walletsFragment;
                } else if (position == 2) {
                    if (dashboardFragment == null)
                        dashboardFragment = OverviewFragment.newInstance();

                    fragment = dashboardFragment;
                } else if (position == 3) {
                    if (updateNoticeFragment == null)
                        updateNoticeFragment = UpdateNoticeFragment.newInstance();

                    fragment = updateNoticeFragment;
                } else {
                    fragment = MainActivity.PlaceholderFragment.newInstance(position + 1);
                }
                return fragment;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                // Positions without a title return null.
                String title = null;
                switch (position){
                    case 0:
                        title = "Watchlist";
                        break;

                    case 1:
                        title = "Wallets";
                        break;

                    case 2:
                        title = "Overview";
                        break;
                }
                return title;
            }
        }

        /**
         * Redraws the selected tab, and always the Wallets page: its adapter holds MainActivity's
         * mCViewItems, rebuilt before every call, and its list is kept beside the Watchlist. Pages 1
         * and 2 are refreshed together, as in the button handler.
         */
        public void refreshView() {
            // Any exception from the lookups, casts or child refreshes is caught and ignored, so a
            // failing page ends the rest of this refresh without reaching the caller.
            if (mSectionsPagerAdapter != null) {
                try {                int currentSelectedIndex = viewPager.getCurrentItem();

                    if (currentSelectedIndex == 0) {
                        WatchListFragment tickerFragment = (WatchListFragment) mSectionsPagerAdapter.getFragmentForPosition(0);
                        if (tickerFragment != null) {

                            tickerFragment.refreshView();
                        }
                    }
                    WalletsFragment walletsFragment = (WalletsFragment) mSectionsPagerAdapter.getFragmentForPosition(1);
                    if (walletsFragment != null) {
                        walletsFragment.refreshView();
                    }
                    if (currentSelectedIndex == 1 || currentSelectedIndex == 2) {
                        OverviewFragment overviewFragment =  (OverviewFragment) mSectionsPagerAdapter.getFragmentForPosition(2);
                        if (overviewFragment != null) {
                            overviewFragment.refreshView ();
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

        /**
         * Advances the stored currency view state, then calls MainActivity.updateCViewItemsWallet;
         * the host must be MainActivity for the cast to succeed.
         */
        void advanceCurrencyView () {
            DataManager.getNextCurrencyViewState(getContext());

            ((MainActivity)getContext()).updateCViewItemsWallet ();

        }

    }
