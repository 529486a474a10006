/*
 * Supplies each pager page from the BottomNavItem values, so the page count and page order follow
 * the enum's declaration order.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bralevik.alrevio.feature.home.account.presentation.AccountFragment
import com.bralevik.alrevio.feature.home.history.presentation.HistoryFragment
import com.bralevik.alrevio.feature.home.more.presentation.MoreFragment

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getCount() = BottomNavItem.values().size

    override fun getItem(position: Int): Fragment {
        // A position outside the enum's range throws, and a new enum value will not compile until
        // it has a branch here.
        return when (BottomNavItem.values()[position]) {
            BottomNavItem.HISTORY -> HistoryFragment()
            BottomNavItem.HOME -> HomeFragment()
            BottomNavItem.ACCOUNT -> AccountFragment()
            BottomNavItem.MORE -> MoreFragment()
        }
    }
}
