/*
 * Shows push and email notification switches, one row per notification type in each section, and
 * saves each toggle at once. onCreate builds both sections with disabled switches, then fetches
 * push settings and, only after they arrive, email settings; each section's switches turn on once
 * its data is shown. A click writes the new value into the matching settings object, sends the
 * whole object, and on failure puts both the object and the switch back. The two settings objects
 * are the state shared by fetch, toggle and rollback.
 */
package com.alvivik.more.notification_settings

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ListItemNotificationSettingsBinding
import com.alvivik.databinding.ListSectionBinding
import com.alvivik.helpers.Enums
import com.alvivik.managers.SnackBarManager
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler
import com.alvivik.managers.interfaces.IEmailNotificationSettingsCompletionHandler
import com.alvivik.managers.interfaces.IPushNotificationSettingsCompletionHandler
import com.alvivik.model.EmailNotificationSettings
import com.alvivik.model.PushNotificationSettings

class NotificationSettingsActivity : BaseActivity() {

    private var pushNotificationSettings: PushNotificationSettings? = null
    private var emailNotificationSettings: EmailNotificationSettings? = null
    /**
     * Maps each notification type to its row in the push section; built in onCreate, so it exists
     * before any fetch callback reads it.
     */
    private lateinit var pushRows: Map<Enums.NotificationType, ListItemNotificationSettingsBinding>
    private lateinit var emailRows: Map<Enums.NotificationType, ListItemNotificationSettingsBinding>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val list = findViewById<LinearLayout>(R.id.notificationSettingsLinearLayout)
        pushRows = addSection(list, R.string.notification_settings_push, true)
        emailRows = addSection(list, R.string.notification_settings_email, false)

        fetchNotificationSettings()
    }

    /**
     * Inflates a header plus one attached row per enum value, in declaration order. Any type other
     * than AccountErrors gets the post-error texts. The push flag is captured by each row's click
     * listener to choose which settings object is saved.
     */
    private fun addSection(list: LinearLayout, title: Int, push: Boolean): Map<Enums.NotificationType, ListItemNotificationSettingsBinding> {
        ListSectionBinding.inflate(layoutInflater, list, true).section.setText(title)
        return Enums.NotificationType.values().associateWith { type ->
            val row = ListItemNotificationSettingsBinding.inflate(layoutInflater, list, true)
            row.title.setText(if (type == Enums.NotificationType.AccountErrors) R.string.notification_settings_account_errors else R.string.notification_settings_post_errors)
            row.subTitle.setText(if (type == Enums.NotificationType.AccountErrors) R.string.notification_settings_account_errors_description else R.string.notification_settings_post_errors_description)
            // Switches stay disabled until showSettings, so a click cannot reach saveSetting while
            // the matching settings field is still null.
            row.settingsSwitch.isEnabled = false
            // A click listener rather than a checked-change listener, so the isChecked writes in
            // showSettings and in rollback do not start another save.
            row.settingsSwitch.setOnClickListener { saveSetting(row, push, type, row.settingsSwitch.isChecked) }
            row
        }
    }

    private fun fetchNotificationSettings() {
        showProgressDialog()
        mWebManager.getPushNotificationSettingsWithCompletionHandler(object : IPushNotificationSettingsCompletionHandler {
            override fun onSuccess(pushNotificationSettings: PushNotificationSettings) {
                this@NotificationSettingsActivity.pushNotificationSettings = pushNotificationSettings
                showSettings(pushRows, pushNotificationSettings.AccountErrors, pushNotificationSettings.PostErrors)
                // Email is requested only after push succeeds; if push fails, email is never
                // fetched and its switches stay disabled.
                mWebManager.getEmailNotificationSettingsWithCompletionHandler(object : IEmailNotificationSettingsCompletionHandler {
                    override fun onSuccess(emailNotificationSettings: EmailNotificationSettings) {
                        this@NotificationSettingsActivity.emailNotificationSettings = emailNotificationSettings
                        showSettings(emailRows, emailNotificationSettings.AccountErrors, emailNotificationSettings.PostErrors)
                        // The progress dialog shown before the push request is dismissed here,
                        // after both loads.
                        dismissProgressDialog()
                    }

                    override fun onFailure(errorStatus: Enums.ErrorStatus) {
                        dismissProgressDialog()
                        SnackBarManager.showLoadingIssue(this@NotificationSettingsActivity)
                    }
                })
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@NotificationSettingsActivity)
            }
        })
    }

    private fun showSettings(rows: Map<Enums.NotificationType, ListItemNotificationSettingsBinding>, accountErrors: Boolean, postErrors: Boolean) {
        // getValue throws for a missing key; the map from addSection holds an entry for every enum
        // value.
        rows.getValue(Enums.NotificationType.AccountErrors).settingsSwitch.isChecked = accountErrors
        rows.getValue(Enums.NotificationType.PostErrors).settingsSwitch.isChecked = postErrors
        // Enables only this section's rows, so one section can be usable while the other failed to
        // load.
        rows.values.forEach { it.settingsSwitch.isEnabled = true }
    }

    /**
     * Writes through the nullable fields, so a null settings object is left unchanged without
     * error.
     */
    private fun setSetting(push: Boolean, type: Enums.NotificationType, isOn: Boolean) {
        if (push) {
            if (type == Enums.NotificationType.AccountErrors) pushNotificationSettings?.AccountErrors = isOn else pushNotificationSettings?.PostErrors = isOn
        } else {
            if (type == Enums.NotificationType.AccountErrors) emailNotificationSettings?.AccountErrors = isOn else emailNotificationSettings?.PostErrors = isOn
        }
    }

    private fun saveSetting(row: ListItemNotificationSettingsBinding, push: Boolean, type: Enums.NotificationType, isOn: Boolean) {
        // The model takes the new value before the request is sent; the switch already shows it
        // from the click.
        setSetting(push, type, isOn)
        val completionHandler = object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                dismissProgressDialog()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                // Rollback: model and switch both return to the previous value, e.g. turning post
                // errors on and failing leaves them off again.
                setSetting(push, type, !isOn)
                row.settingsSwitch.isChecked = !isOn
                SnackBarManager.showLoadingIssue(this@NotificationSettingsActivity)
            }
        }
        showProgressDialog()
        if (push) {
            mWebManager.setPushNotificationSettings(pushNotificationSettings, completionHandler)
        } else {
            mWebManager.setEmailNotificationSettings(emailNotificationSettings, completionHandler)
        }
    }
}
