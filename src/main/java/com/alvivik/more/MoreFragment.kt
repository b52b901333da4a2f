/*
 * Builds the "more" screen as an expandable list fed by MoreAdapter and turns each child tap,
 * identified by its group and child position, into an action. Most rows open another activity
 * through startActivityForClass. Other rows log an event with EventLoggingManager and open a web
 * page in a Custom Tab, compose an email, ask for an app review, clear Glide's caches, reset tool
 * tips or confirm a logout. The position numbers must match the row order MoreAdapter shows,
 * because nothing else ties a tap to its action. reloadList lets callers redraw the rows after the
 * adapter's data changes.
 */
package com.alvivik.more

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import com.bumptech.glide.Glide
import com.alvivik.R
import com.alvivik.base.App
import com.alvivik.base.BaseActivity
import com.alvivik.base.BaseFragment
import com.alvivik.base.MasterActivity
import com.alvivik.databinding.FragmentMoreBinding
import com.alvivik.helpers.Enums
import com.alvivik.helpers.GeneralMethods
import com.alvivik.login.AboutUsActivity
import com.alvivik.managers.EventLoggingManager
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler
import com.alvivik.more.account_settings.AccountSettingsActivity
import com.alvivik.more.notification_settings.NotificationSettingsActivity
import com.alvivik.more.security.SecurityActivity
import com.alvivik.more.spread_the_word.SpreadTheWordActivity
import com.alvivik.more.statistics.StatisticsActivity
import com.alvivik.more.subscriptions.SubscriptionActivity

class MoreFragment : BaseFragment() {

    /**
     * Created in onCreateView and kept so that reloadList and the cache-clearing callback can
     * redraw the list; it is null until the first view is built, and the safe calls on it then do
     * nothing.
     */
    private var moreAdapter: MoreAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMoreBinding.inflate(inflater, container, false)

        // Lets this fragment receive options-menu callbacks such as onOptionsItemSelected below.
        setHasOptionsMenu(true)

        moreAdapter = MoreAdapter(requireActivity())
        binding.moreListView.setAdapter(moreAdapter)

        // Group 0 opens settings screens, group 1 holds help and feedback rows and group 2 holds
        // app and account actions; a position with no branch falls through and the tap does
        // nothing.
        binding.moreListView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            when (groupPosition) {
                0 -> {
                    when (childPosition) {
                        0 -> {
                            startActivityForClass(SubscriptionActivity::class.java)
                        }
                        1 -> {
                            //Subscription
                            startActivityForClass(SubscriptionActivity::class.java)
                        }
                        2 -> {
                            //Notifications settings
                            startActivityForClass(NotificationSettingsActivity::class.java)
                        }
                        3 -> {
                            //Security
                            startActivityForClass(SecurityActivity::class.java)
                        }
                        4 -> {
                            //Account settings
                            startActivityForClass(AccountSettingsActivity::class.java)
                        }
                        5 -> {
                            //Statistics
                            startActivityForClass(StatisticsActivity::class.java)
                        }
                    }
                }
                1 -> {
                    when (childPosition) {
                        0 -> {
                            //FAQ option
                            EventLoggingManager.logEventClickedFAQ(requireActivity())
                            // A Custom Tab shows the page in a browser tab over the app instead of
                            // a WebView inside it; each branch builds its own intent, so no tab
                            // state is shared between rows.
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(requireActivity(), Uri.parse("https://app.example/faq.html"))
                        }
                        1 -> {
                            //Join beta testing
                            EventLoggingManager.logEventClickedJoinBeta(requireActivity())
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(requireActivity(),
                                Uri.parse("https://play.google.com/store/apps/details?id=com.alvivik"))
                        }
                        2 -> {
                            //Request new feature
                            EventLoggingManager.logEventClickedRequestFeature(requireActivity())
                            val customTabsIntent = CustomTabsIntent.Builder().build()
                            customTabsIntent.launchUrl(requireActivity(),
                                Uri.parse("https://trello.com/c/V8uykauc"))
                        }
                        3 -> {
                            //Contact us
                            val emailIntent = Intent(Intent.ACTION_SENDTO)
                            emailIntent.data = Uri.parse("mailto:")
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                            // resolveActivity returns null when no installed app can take the
                            // intent; checking first keeps startActivity from throwing
                            // ActivityNotFoundException, and the tap then does nothing.
                            if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
                                startActivity(emailIntent)
                            }
                        }
                        4 -> {
                            //Rate us
                            EventLoggingManager.logEventClickedRateUs(requireActivity())
                            GeneralMethods.requestReviewAppStoreOldMethod(requireActivity())
                        }
                        5 -> {
                            //Spread the word
                            startActivityForClass(SpreadTheWordActivity::class.java)
                        }
                    }
                }
                2 -> {
                    when (childPosition) {
                        0 -> {
                            //Media cache; the activity is taken now, as the fragment may be gone when the clear ends
                            val activity = requireActivity()
                            // Glide requires clearMemory on the main thread and clearDiskCache off
                            // it, so the memory clear runs here and the disk clear runs on a new
                            // background Thread.
                            Glide.get(activity).clearMemory()
                            Thread {
                                Glide.get(activity).clearDiskCache()
                                // The redraw and the toast touch views, so they are sent back to
                                // the main thread once the disk clear has finished.
                                Handler(Looper.getMainLooper()).post {
                                    activity.runOnUiThread {
                                        moreAdapter?.notifyDataSetChanged()
                                        Toast.makeText(activity, activity.getString(R.string.toast_media_cache_cleared), Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }.start()
                        }
                        1 -> {
                            //Tool tips reset
                            (requireActivity() as MasterActivity).mUser.resetToolTips()
                            Toast.makeText(requireActivity(), getString(R.string.toast_tool_tips_reset), Toast.LENGTH_SHORT).show()
                        }
                        2 -> {
                            //About us
                            startActivityForClass(AboutUsActivity::class.java)
                        }
                        3 -> {
                            //Log out
                            dismissProgressDialog()
                            showLogoutAlertDialog()
                        }
                    }
                }
            }
            // Returning false reports the child click to the list view as not consumed by this
            // listener.
            false
        }

        return binding.root
    }

    /**
     * Redraws the rows from the adapter's current data; before onCreateView has run, moreAdapter
     * is null and the call does nothing.
     */
    fun reloadList() {
        moreAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows a yes/no confirmation. On yes, it sends a logout request through the activity's web
     * manager and then, without waiting for the request's result, calls onUserNotAuthenticated on
     * App. The handler's onSuccess and onFailure are empty, so the outcome of the request does not
     * change what happens next. No reacts only by closing the dialog.
     */
    private fun showLogoutAlertDialog() {
        // Taken before the dialog opens so that the yes callback can read applicationContext from
        // it.
        val activity: MasterActivity = requireActivity() as MasterActivity

        AlertDialog.Builder(activity)
            .setTitle("")
            .setMessage("Are you sure you want to logout?")
            .setIconAttribute(android.R.attr.alertDialogIcon)
            .setPositiveButton(android.R.string.yes
            ) { _, _ ->
                (requireActivity() as BaseActivity).mWebManager.logOut(object :
                    ICommonRequestCompletionHandler {
                    override fun onSuccess() {}

                    override fun onFailure(errorStatus: Enums.ErrorStatus) {}
                })
                (activity.applicationContext as App).onUserNotAuthenticated()
            }
            .setNegativeButton(android.R.string.no, null).show()
    }

    /**
     * No item is handled here; the result from the base class is returned unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }
}
