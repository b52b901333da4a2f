/*
 * Holds one chat message's text together with whether the user or GPT sent it.
 */
package com.alvivik.model

data class ChatGPTMessage(val message: String, val type: ChatGPTMessageType)
