/*
 * Sorts external gallery items into two kinds: images and videos.
 */
package com.alvivik.model

enum class ExternalMediaGalleryType {
    IMAGE,
    VIDEO
}
