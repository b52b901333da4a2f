/*
 * Feeds an ExpandableListView with a fixed menu of three sections, where each label and icon is
 * chosen by hard-coded group and child positions. getChild and getChildIcon must stay in step with
 * each other and with getChildrenCount, because position alone links a label to its icon. Group
 * rows and child rows inflate the same row layout. Group rows restyle the title and force their
 * group open; child rows fill in the title, the icon and, for one row, a cache-size detail. All
 * ids are positional, and every row is enabled and selectable.
 */
package com.alvivik.more

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import com.alvivik.R
import com.alvivik.helpers.Enums.FontAwesomeFontWeight
import com.alvivik.helpers.FontAwesomeDrawableBuilder
import com.alvivik.helpers.GlideGetDiskCacheSize
import com.alvivik.helpers.TextDrawable
import java.io.File

/**
 * Holds the context used for string lookups, icon building and the cache directory; the inflater
 * is created from it once.
 */
class MoreAdapter(private val mContext: Context) : BaseExpandableListAdapter() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Maps a position to its label, with an else branch covering the last slot of each group, so
     * (0,5) yields usage statistics and (2,3) yields logout. Positions out of range also fall into
     * these else branches and return a label rather than failing.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return when (groupPosition) {
            0 -> when (childPosition) {
                0 -> mContext.getString(R.string.upgrade_for_more_features)
                1 -> mContext.getString(R.string.remove_ads)
                2 -> mContext.getString(R.string.title_activity_notifications)
                3 -> mContext.getString(R.string.security)
                4 -> mContext.getString(R.string.title_activity_account)
                else -> mContext.getString(R.string.usage_statistics)
            }
            1 -> when (childPosition) {
                0 -> mContext.getString(R.string.faq)
                1 -> mContext.getString(R.string.join_the_beta_team)
                2 -> mContext.getString(R.string.request_feature)
                3 -> mContext.getString(R.string.contact_us)
                4 -> mContext.getString(R.string.rate_us)
                else -> mContext.getString(R.string.spread_the_word)
            }
            else -> when (childPosition) {
                0 -> mContext.getString(R.string.clear_media_cache)
                1 -> mContext.getString(R.string.reset_tool_tips)
                2 -> mContext.getString(R.string.about_smart_post)
                else -> mContext.getString(R.string.logout)
            }
        }
    }

    /**
     * Mirrors getChild position for position, so adding or moving a row means editing both. It
     * returns null only for group 2 beyond child 3, which getChildrenCount never requests;
     * setImageDrawable then clears the icon.
     */
    private fun getChildIcon(groupPosition: Int, childPosition: Int): TextDrawable? {
        return when (groupPosition) {
            0 -> when (childPosition) {
                0 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_bolt,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                1 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_ban,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                2 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_bell,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                3 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_lock_keyhole,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                4 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_cogs,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                else -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_chart_bar,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
            }
            1 -> when (childPosition) {
                0 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_question,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                1 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_vial,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                2 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_lightbulb,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                3 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_envelope,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                4 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_star,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                else -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_bullHorn,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
            }
            else -> when (childPosition) {
                0 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_hdd,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                1 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_undo,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                2 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_ellipsis_h,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                3 -> FontAwesomeDrawableBuilder().buildIcon(
                        mContext,
                        R.string.fa_sign_out_alt,
                        FontAwesomeFontWeight.Light,
                        R.color.label
                )
                else -> null
            }
        }
    }

    /**
     * Ids repeat across groups (child 0 of every group is 0); the base adapter's combined child id
     * also folds in the group id, which keeps each pair distinct.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Reuses the recycled row when one is given, otherwise inflates one without attaching it,
     * because the list attaches it itself.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, viewGroup: ViewGroup): View {

        var convertView: View? = view

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_more, viewGroup, false)
        }

        val title = convertView!!.findViewById(R.id.moreTitle) as TextView
        title.text = getChild(groupPosition, childPosition) as String
        // Read as nullable, so with a layout lacking this view the detail steps below do nothing.
        val detail = convertView.findViewById(R.id.moreDetail) as TextView?

        if (groupPosition == 2 && childPosition == 0) {
            detail?.visibility = View.VISIBLE
            // Starts GlideGetDiskCacheSize with the detail view and the image_manager_disk_cache
            // folder under the app cache directory; a new one is started each time this row is
            // bound.
            GlideGetDiskCacheSize(detail).execute(File(mContext.cacheDir, "image_manager_disk_cache"))
        } else {
            // INVISIBLE keeps the detail's space so titles line up. Resetting it is needed because
            // a recycled view may still show the cache row's detail.
            detail?.visibility = View.INVISIBLE
        }

        val icon = convertView.findViewById(R.id.moreIcon) as ImageView
        icon.setImageDrawable(getChildIcon(groupPosition, childPosition))

        return convertView
    }

    /**
     * Must match the highest positions handled in getChild and getChildIcon: 6, 6 and 4 rows, and
     * 0 for unknown groups.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return when (groupPosition) {
            0 -> 6
            1 -> 6
            2 -> 4
            else -> 0
        }
    }

    /**
     * Section titles; the empty string is reached only for positions beyond getGroupCount.
     */
    override fun getGroup(groupPosition: Int): Any {
        return when (groupPosition) {
            0 -> mContext.getString(R.string.more_section_account)
            1 -> mContext.getString(R.string.more_section_connect)
            2 -> mContext.getString(R.string.more_section_app)
            else -> ""
        }
    }

    override fun getGroupCount(): Int {
        return 3
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Restyles the shared row layout as a header with a bold 18sp title and no padding, leaving
     * the icon as the layout gives it. It then expands its own group on every bind, so a tap that
     * collapses a section is undone once the header is drawn again. The cast requires the parent
     * to be an ExpandableListView.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, view: View?, viewGroup: ViewGroup): View {

        var convertView: View? = view

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_more, viewGroup, false)
        }

        val groupTitle = getGroup(groupPosition) as String
        val title = convertView!!.findViewById(R.id.moreTitle) as TextView
        title.setTypeface(null, Typeface.BOLD)
        title.textSize = 18f
        title.setPadding(0, 0, 0, 0)
        title.text = groupTitle

        // Keep every group expanded
        (viewGroup as ExpandableListView).expandGroup(groupPosition)

        return convertView
    }

    /**
     * True because ids come straight from positions and the menu never changes at runtime.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Every child row accepts clicks.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

}
