/*
 * Supplies the two pages of the history pager: quotations at position 0 and receipts at position
 * 1, each titled from names.
 */
package com.cybevik.quotationmaker.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cybevik.quotationmaker.Fragments.FragmentHistoryQuotations;
import com.cybevik.quotationmaker.Fragments.FragmentHistoryReciept;

public class AdapterHistoryFrgments extends FragmentPagerAdapter {

    /**
     * Must match the length of names and the cases in getItem; a larger count would index past
     * names in getPageTitle.
     */
    private static int NUM_ITEMS = 2;

    String[] names = {"Quotations", "Reciept"};


    public AdapterHistoryFrgments(FragmentManager fragmentManager) {
        super(fragmentManager);

    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; the pager only asks for positions below getCount,
        // so the default branch is not reached.
        switch (position) {
            case 0:
                return FragmentHistoryQuotations.newInstance(1, "Quotations");
            case 1:
                return FragmentHistoryReciept.newInstance(0, "Reciept");

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return names[position];
    }


}
