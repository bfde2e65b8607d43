package com.cylelia.model

import java.io.Serializable

/**
 * Records a test result as main category, subcategory and result strings, with an id taken from
 * the creation time in milliseconds.
 */
class TestResult() : Serializable {
    var id = System.currentTimeMillis()
    var mainCategory = ""
    var subCategory = ""
    var result = ""

    constructor(mainCategory: String, subCategory: String, result: String) : this() {
        this.mainCategory = mainCategory
        this.subCategory = subCategory
        this.result = result
    }
}
