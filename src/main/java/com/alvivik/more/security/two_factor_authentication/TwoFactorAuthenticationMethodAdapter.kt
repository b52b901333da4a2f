/*
 * Drives an ExpandableListView that has one fixed group, the method-selection heading, with a
 * single child row for the authenticator app. The child row's detail text shows enabled or
 * disabled from mAuthenticatorAppStatus. The flag is read only when a row is bound, so a change
 * appears only once the list rebinds its views. getGroupView expands the group every time it draws
 * it, so the user never sees the list collapsed.
 */
package com.alvivik.more.security.two_factor_authentication

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView

import com.alvivik.R

import kotlin.Unit

class TwoFactorAuthenticationMethodAdapter(mContext: Context) : BaseExpandableListAdapter() {

    /**
     * Read only in getChildView: after setting it, the list must rebind its views before the
     * detail text changes.
     */
    var mAuthenticatorAppStatus: Boolean = false
    private val mContext: Context = mContext
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: mLayoutInflater.inflate(R.layout.list_item_two_factor_authentication_method, parent, false)
        val title = view.findViewById<TextView>(R.id.title)
        // getChildrenCount allows only child 0 of group 0, so this cast normally receives the
        // authenticator app label string.
        title.text = getChild(groupPosition, childPosition) as String
        val detail = view.findViewById<TextView>(R.id.detail)
        // The same status flag drives every child row; with one child this is the app's own state.
        detail.text = if (mAuthenticatorAppStatus) mContext.getString(R.string.enabled) else mContext.getString(R.string.disabled)
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Group 0 has exactly one child and any other position has none, which matches
        // getGroupCount returning 1.
        return when (groupPosition) {
            0 -> 1
            else -> 0
        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return if (groupPosition == 0) {
            when (childPosition) {
                0 -> mContext.getString(R.string.authenticator_app)
                else -> ""
            }
        } else {
            Unit
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids come straight from positions, and hasStableIds reports true; with one group, child
        // ids cannot collide.
        return childPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any? {
        return when (groupPosition) {
            0 -> mContext.getString(R.string.select_authenticator_method)
            else -> ""
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: mLayoutInflater.inflate(R.layout.list_item_more, parent, false)
        val groupItem = getGroup(groupPosition) as String
        val groupTextView: TextView = view.findViewById(R.id.moreTitle)
        // Bold, size and padding are set on every bind because a recycled convertView can come
        // from list_item_more with other styling.
        groupTextView.setTypeface(null, Typeface.BOLD)
        groupTextView.setTextSize(18.0f)
        groupTextView.setPadding(0, 0, 0, 0)
        groupTextView.text = groupItem
        (parent as ExpandableListView).expandGroup(groupPosition)
        return view
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

}
