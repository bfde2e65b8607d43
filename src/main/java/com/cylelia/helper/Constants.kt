package com.cylelia.helper

import com.cylelia.model.Category

/**
 * The daily and special test categories, under the ids that Category.isDailyTest() and
 * isSpecialTest() know.
 */
val dailycat = Category("Daily Test", 10001)
val specialcat = Category("Special Test", 10002)

object Constants {
    const val DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Cylelia"
    // These are light pastel hex strings. randomColor picks again on every read, so two reads may
    // return different colours.
    private val colors = listOf("#FFF3E0", "#E3F2FD", "#E8F5E9", "#FCE4EC", "#EDE7F6", "#FFFDE7")

    /**
     * A light card colour, so dark text stays readable on it.
     */
    val randomColor: String
        get() = colors.random()
}
