/*
 * Hosts a tabbed ViewPager with one page for each entry in GlobalValues.mainCategories, each page
 * a HomeFragmentTitle built from its position. onCreateView copies the category names and ids into
 * two parallel lists, wires the pager adapter and the tab bar, then moves to the page given by the
 * "pagerPosition" argument. The static homeFragment field holds the instance whose view was made
 * last, and it exposes the public viewPager and tabs.
 */
package com.galvarix.thenewsbrief.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvarix.thenewsbrief.R;
import com.galvarix.thenewsbrief.Utils.GlobalValues;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    View rootView;
    ArrayList<String> categoryName=new ArrayList<>();
    ArrayList<String> categoryId=new ArrayList<>();
    public ViewPager viewPager;
    public TabLayout tabs;
    private HomePagerAdapter adapter;
    /**
     * Set in onCreateView and again in onViewCreated; nothing here clears it.
     */
    public static HomeFragment homeFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        homeFragment=this;
        rootView=inflater.inflate(R.layout.fragment_home,container,false);

        // Tab order and count follow GlobalValues.mainCategories; categoryName and categoryId
        // share indices. They are emptied first, since the view can be made again on this instance.
        categoryId.clear();
        categoryName.clear();
        for (int i = 0; i< GlobalValues.mainCategories.size(); i++)
        {
            categoryId.add(GlobalValues.mainCategories.get(i).getCategoryId());
            categoryName.add(GlobalValues.mainCategories.get(i).getCategoryTitle());
        }

        viewPager=rootView.findViewById(R.id.home_viewPager);
        tabs=rootView.findViewById(R.id.home_tabs);
        setupViewPager();

        // Bundle.getInt gives 0, the first tab, when the key is missing; a fragment created
        // without an arguments bundle throws here.
        int position=getArguments().getInt("pagerPosition");
        setCurrentPage(position);

        return rootView;
    }

    private void setCurrentPage(int pagerPosition) {

        // Runs after setupViewPager, so the pager already has its adapter and page count.
        viewPager.setCurrentItem(pagerPosition);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {

        homeFragment=this;
    }

    private void setupViewPager()
    {

        // Pages are managed by this fragment's child manager, so they go and come back with it.
        adapter=new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one, so at most three pages exist at once; on
        // the second tab these are tabs one, two and three.
        viewPager.setOffscreenPageLimit(1);
        // The tabs take their titles from getPageTitle, so this call comes after setAdapter.
        tabs.setupWithViewPager(viewPager);

    }

    /**
     * Reads categoryName of the enclosing fragment, so its count and titles follow the list as
     * filled in onCreateView.
     */
    public class HomePagerAdapter extends FragmentStatePagerAdapter
    {

        public HomePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }



        @Override
        public CharSequence getPageTitle(int position)
        {

            // position indexes categoryName, which was filled in the same order as
            // GlobalValues.mainCategories.
            return categoryName.get(position);
        }


        @Override
        public Fragment getItem(int position)
        {

            // The page receives only its position; categoryId is not read here.
            return HomeFragmentTitle.newInstance(position);
        }


        @Override
        public int getCount()
        {
            return categoryName.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

            // FragmentStatePagerAdapter saves the removed page's state, so a page more than one
            // step away is rebuilt through getItem with that saved state.
            super.destroyItem(container, position, object);
        }

    }

}
