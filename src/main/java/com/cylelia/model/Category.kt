/*
 * Describes a category that Firebase can map through its no-argument constructor and public
 * properties. An id and sort order default to the creation time in milliseconds. Two fixed ids
 * mark the daily and special tests, and getMap builds the fields sent on an update.
 */
package com.cylelia.model

import com.google.firebase.database.Exclude
import java.io.Serializable

open class Category() : Serializable {
    /**
     * Two categories created in the same millisecond get the same default id.
     */
    var id = System.currentTimeMillis()
    var title = ""
    var description = ""
    var sortOrder = System.currentTimeMillis()

    /**
     * Compares the id with the fixed value 10001; isSpecialTest does the same with 10002.
     */
    fun isDailyTest(): Boolean {
        return id == 10001L
    }

    fun isSpecialTest(): Boolean {
        return id == 10002L
    }

    /**
     * The map holds only title and description, so id and sortOrder are left out of the result.
     */
    @Exclude
    open fun getMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["title"] = title
        map["description"] = description
        return map
    }

    constructor(title: String, description: String, id: Long) : this() {
        this.title = title
        this.description = description
        this.id = id
        // Setting sortOrder to the id makes ordering by sortOrder follow id order, e.g. id 5 sorts
        // before id 9.
        sortOrder = id
    }

    constructor(title: String, id: Long) : this() {
        this.title = title
        this.id = id
        sortOrder = id
    }

    companion object {
        const val IS_DAILY_TEST = "isDailyTest"
        const val SORT_ORDER = "sortOrder"
    }

    /**
     * Compares id, title and description; the daily-test check follows from equal ids.
     */
    override fun equals(other: Any?): Boolean {
        return (other != null && other is Category && id == other.id && title == other.title &&
                description == other.description
                && isDailyTest() == other.isDailyTest())
    }

}
