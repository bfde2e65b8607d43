/*
 * Holds one banner's title, description, image string and visibility flag; the decoded bitmap is a
 * runtime-only field that Firebase database mapping skips through @Exclude.
 */
package com.cylelia.model

import android.graphics.Bitmap
import com.google.firebase.database.Exclude
import java.io.Serializable

class Banner() : Serializable {
    var title = ""
    var description = ""
    var image = ""
    var visibility = false

    @Exclude
    var bitmap: Bitmap? = null

    constructor(title: String, description: String, image: String, visibility: Boolean) : this() {
        this.title = title
        this.image = image
        this.description = description
        this.visibility = visibility
    }
}
