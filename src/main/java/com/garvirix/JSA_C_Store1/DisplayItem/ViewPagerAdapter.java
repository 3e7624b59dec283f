/*
 * Feeds the items screen's pager with one page per sub category of the parsed response, each
 * titled with that sub category's name.
 */
package com.garvirix.JSA_C_Store1.DisplayItem;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;


    ResponseItemsWithCategory itemsWithCategory;
    Fragment newOrder, accepted;
    String mainCategoryID;

    public ViewPagerAdapter(FragmentManager fm, ResponseItemsWithCategory itemsWithCategory, String mainCategoryID, Items.changeBadgeView changeBadgeViewInterface) {
        super(fm);
        this.itemsWithCategory = itemsWithCategory;
        this.mainCategoryID = mainCategoryID;
        // Titles is filled once here, so page titles follow the sub category list as it was at
        // construction.
        addTitlesCategory();
    }

    private void addTitlesCategory() {
        Titles = new String[itemsWithCategory.getSubCategories().size()];
        for (int i = 0; i < itemsWithCategory.getSubCategories().size(); i++)
            Titles[i] = itemsWithCategory.getSubCategories().get(i).getName();

    }

    /**
     * Builds a fresh ItemFragment whenever the pager asks for a page. The fragment gets the whole
     * response, its page position and the main category id, rather than a single sub category.
     */
    @Override
    public Fragment getItem(int position) {

        ItemFragment fragment = new ItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("myData", itemsWithCategory);
        bundle.putInt("position", position);
        bundle.putString("mainCategoryID", mainCategoryID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return Titles[position];
    }


    @Override
    public int getCount() {

        // The page count is read from the sub category list on each call; an empty list gives a
        // pager with no pages.
        return itemsWithCategory.getSubCategories().size();
    }

    /**
     * Callbacks a page may implement for being hidden, being shown or receiving a search word.
     */
    public interface FragmentLifecycle {
        public void onPauseFragment();

        public void onResumeFragment();

        public void onSearch(String word);
    }

}
