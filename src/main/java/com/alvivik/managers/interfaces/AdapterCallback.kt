package com.alvivik.managers.interfaces

import android.content.Intent

/**
 * Lets an adapter pass the result of an item back to its host
 */
interface AdapterCallback {

    /**
     * Called from an adapter with the result code and data of an item
     */
    fun onItemResult(resultCode: Int, data: Intent?)

}
