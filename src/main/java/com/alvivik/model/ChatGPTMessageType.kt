/*
 * Marks which side of a chat a message came from: the user or GPT.
 */
package com.alvivik.model

enum class ChatGPTMessageType {
    USER,
    GPT
}
