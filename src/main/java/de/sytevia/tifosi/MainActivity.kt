/*
 * Hosts one screen at a time in the window's content area, and swaps in a new fragment instance
 * whenever a menu item is picked.
 */
package de.sytevia.tifosi

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import de.sytevia.tifosi.fragment.LeagueNewsFragment
import de.sytevia.tifosi.fragment.MatchesListFragment
import de.sytevia.tifosi.fragment.SectionSettingsFragment

/** Shows the match list first; the action bar's menu opens the other screens. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the last screen itself, and showing the list
        // again would stack a second fragment over it.
        if (savedInstanceState == null) {
            show(MatchesListFragment())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_matches -> show(MatchesListFragment())
            R.id.action_league_news -> show(LeagueNewsFragment())
            R.id.action_settings -> show(SectionSettingsFragment())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun show(fragment: Fragment) {
        // Replacing into android.R.id.content needs no layout of its own; commit is asynchronous,
        // so the new view exists only after the main looper runs.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
