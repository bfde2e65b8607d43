/*
 * Extends Category with a free flag and a test duration in seconds, which defaults to 100. Its map
 * adds both values to the parent's title and description.
 */
package com.cylelia.model

import com.google.firebase.database.Exclude
import java.io.Serializable

class SubCategory : Category, Serializable {
    var isFree = true
    var testTimeSecs = 100

    constructor() : super()

    /**
     * isFree defaults to true when the caller leaves it out.
     */
    constructor(title: String, description: String, id: Long, testTimeSecs: Int, isFree: Boolean = true) : super(
        title,
        description,
        id
    ) {
        this.isFree = isFree
        this.testTimeSecs = testTimeSecs
    }

    @Exclude
    override fun getMap(): HashMap<String, Any> {
        val map = super.getMap()
        // The key is "free", not "isFree".
        map["free"] = isFree
        map["testTimeSecs"] = testTimeSecs
        return map
    }
}
