/*
 * Pairs a preview URL and a large image URL with the item's media kind.
 */
package com.alvivik.model

data class ExternalMediaGalleryItem(val previewURL: String,
                                 val largeImageURL: String,
                                 val type: ExternalMediaGalleryType
)
