/*
 * Supplies the rows of the security screen's expandable list: one group titled with the "advanced"
 * string, holding one child row for two-factor authentication with a description underneath.
 * getChild and getChildSubtitle map the same positions to a title and a subtitle, and getChildView
 * joins the two in one row. Group headers reuse the more-list row layout, shown bold at 18 with no
 * left padding. Each header expands its own group every time it is drawn.
 */
package com.alvivik.more.security

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import com.alvivik.R

class SecurityAdapter(private val mContext: Context) : BaseExpandableListAdapter() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getGroupCount() = 1

    /**
     * Only group 0 has children; with getGroupCount fixed at 1, that is the only group the list
     * asks about.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return when (groupPosition) {
            0 -> 1
            else -> 0
        }
    }

    override fun getGroup(groupPosition: Int): String {
        return when (groupPosition) {
            0 -> {
                mContext.getString(R.string.advanced)
            }
            else -> ""
        }
    }

    /**
     * getChildView casts the result to String, so it must only be called for group 0; any other
     * group returns Unit, which that cast rejects.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return when (groupPosition) {
            0 -> {
                when (childPosition) {
                    0 -> {
                        mContext.getString(R.string.two_factor_authentication)
                    }
                    else -> ""
                }
            }
            else -> Unit
        }
    }

    /**
     * Uses the same position mapping as getChild, so a new row needs an entry in both methods.
     */
    private fun getChildSubtitle(groupPosition: Int, childPosition: Int): Any {
        return when (groupPosition) {
            0 -> {
                when (childPosition) {
                    0 -> {
                        mContext.getString(R.string.two_factor_authentication_description)
                    }
                    else -> ""
                }
            }
            else -> Unit
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Ids come straight from positions, so with hasStableIds true an id stays with its row only
     * while the row order stays fixed; child ids are unique only because there is a single group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?,
                              parent: ViewGroup): View {
        var convertViewContent = convertView

        // A recycled view is reused as it is, and a new one is inflated only when none is given;
        // the same pattern appears in getChildView.
        if (convertViewContent == null) {
            convertViewContent = mLayoutInflater.inflate(R.layout.list_item_more, parent, false)
        }

        val titleStr =
            getGroup(groupPosition)
        val title: TextView = convertViewContent?.findViewById<View>(R.id.moreTitle) as TextView
        title.setTypeface(null, Typeface.BOLD)

        // TextView's float textSize setter takes scaled pixels, so this value follows the user's
        // font-size setting.
        title.textSize = 18f
        val leftPadding = 0

        title.setPadding(leftPadding, 0, 0, 0)

        title.text = titleStr

        (parent as ExpandableListView).expandGroup(groupPosition)

        // The header's group was expanded above on every draw, so a collapse tap is undone the
        // next time the header is drawn; the parent must be an ExpandableListView for that cast.
        return convertViewContent!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        var convertViewContent = convertView

        if (convertViewContent == null) {
            convertViewContent = mLayoutInflater.inflate(R.layout.list_item_security, parent, false)
        }

        val titleTextView: TextView = convertViewContent?.findViewById<View>(R.id.title) as TextView
        titleTextView.text = getChild(groupPosition, childPosition) as String

        val subTitleTextView: TextView = convertViewContent!!.findViewById<View>(R.id.subTitle) as TextView
        subTitleTextView.text = getChildSubtitle(groupPosition, childPosition) as String

        return convertViewContent
    }

    /**
     * Returning true keeps child rows enabled, so the list can deliver child clicks for them.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }
}
