/*
 * Switches the main view pager to the page that matches the chosen bottom menu item, using indices
 * 0 to 3. It returns true even for an item it does not recognise; in that case the page stays the
 * same, but the item is still shown as selected.
 */
package com.ralvavia.hyperfocale

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavItemListener(val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_home -> activity.viewPager.currentItem = 0
            R.id.menu_settings -> activity.viewPager.currentItem = 1
            R.id.menu_settings_advanced -> activity.viewPager.currentItem = 2
            R.id.menu_about -> activity.viewPager.currentItem = 3
        }
        return true
    }
}
