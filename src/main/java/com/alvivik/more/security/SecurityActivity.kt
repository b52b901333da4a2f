/*
 * Shows a security settings screen whose expandable list is filled by SecurityAdapter; tapping the
 * first child of the first group opens the two-factor authentication method screen.
 */
package com.alvivik.more.security

import android.os.Bundle
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ActivitySecurityBinding
import com.alvivik.more.security.two_factor_authentication.TwoFactorAuthenticationMethodActivity

class SecurityActivity : BaseActivity() {

    private lateinit var adapter: SecurityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter =
            SecurityAdapter(this)
        binding.securityListView.setAdapter(adapter)

        binding.securityListView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            when (groupPosition) {
                // Only group 0, child 0 starts a screen; taps on any other child do nothing.
                0 -> {
                    when (childPosition) {
                        0 -> {
                            startActivityForClass(TwoFactorAuthenticationMethodActivity::class.java)
                        }
                    }
                }
            }
            // Returning true reports every child click as handled, including those that start
            // nothing.
            true
        }
    }
}
