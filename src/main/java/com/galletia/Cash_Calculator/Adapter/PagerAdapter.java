/*
 * Creates a new fragment for each position the pager requests and reports the tab count the caller
 * gave.
 */
package com.galletia.Cash_Calculator.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galletia.Cash_Calculator.FregmentCalculator;
import com.galletia.Cash_Calculator.FregmentCounter;
import com.galletia.Cash_Calculator.FregmentCreditDebit;

/**
 * Gives the ViewPager of MainActivity its three tabs: calculator, counter and credit/debit.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must be 3 or less, because positions past 2 fall to the default branch, which returns null.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FregmentCalculator();
            case 1:
                return new FregmentCounter();
            case 2:
                return new FregmentCreditDebit();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
