/*
 * Shows a screen with a toolbar and up navigation, plus a list of rows. Each row has a string
 * title and opens its web address in a Custom Tab when tapped. addRow attaches each row to the
 * LinearLayout as it inflates it, so rows appear in call order.
 */
package com.alvivik.login

import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ListAboutUsBinding

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val list = findViewById<LinearLayout>(R.id.aboutUsLinearLayout)
        addRow(list, R.string.about_terms_of_use, "https://app.example/terms.html")
        addRow(list, R.string.about_privacy_policy, "https://app.example/privacy.html")
    }

    private fun addRow(list: LinearLayout, title: Int, url: String) {
        // With attachToParent true the row is added to the list here, and the binding is kept only
        // to set its title and click handler.
        val row = ListAboutUsBinding.inflate(layoutInflater, list, true)
        row.title.setText(title)
        row.root.setOnClickListener {
            CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
        }
    }
}
