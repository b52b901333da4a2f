/*
 * Lists three social profile links, each a row with a brand icon glyph, a title and a shared
 * description. Tapping a row logs that row's analytics event first and then opens its address in a
 * Custom Tab.
 */
package com.alvivik.more.spread_the_word

import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ListItemSpreadTheWordBinding
import com.alvivik.managers.EventLoggingManager

class SpreadTheWordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_the_word)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val list = findViewById<LinearLayout>(R.id.spreadTheWordLinearLayout)
        addRow(list, R.string.fa_facebook_f, R.string.spread_the_word_facebook, "https://www.facebook.com/smartpostapp") {
            EventLoggingManager.logEventClickedLikeFacebook(this)
        }
        addRow(list, R.string.fa_twitter, R.string.spread_the_word_twitter, "https://twitter.com/smartpostapp") {
            EventLoggingManager.logEventClickedLikeTwitter(this)
        }
        addRow(list, R.string.fa_instagram, R.string.spread_the_word_instagram, "https://www.instagram.com/smartpostapp") {
            EventLoggingManager.logEventClickedLikeInstagram(this)
        }
    }

    /**
     * The row is attached to the list on inflate, so rows appear in the order addRow is called.
     * The icon is a string resource drawn with the brand icon font, so the glyph only renders with
     * that typeface.
     */
    private fun addRow(list: LinearLayout, icon: Int, title: Int, url: String, logEvent: () -> Unit) {
        val row = ListItemSpreadTheWordBinding.inflate(layoutInflater, list, true)
        row.moreIcon.typeface = ResourcesCompat.getFont(this, R.font.font_awesome_5_brands_regular_400)
        row.moreIcon.setText(icon)
        row.moreTitle.setText(title)
        row.moreSubTitle.setText(R.string.spread_the_word_description)
        row.root.setOnClickListener {
            // The row's event is logged before the Custom Tab is launched.
            logEvent()
            CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
        }
    }
}
