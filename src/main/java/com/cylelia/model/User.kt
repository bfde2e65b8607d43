/*
 * Serializable account record. The empty constructor leaves every field null or false. The second
 * constructor fills uid, name and email.
 */
package com.cylelia.model

import java.io.Serializable

class User() : Serializable {
    var uid: String? = null
    var name: String? = null
    var email: String? = null
    var isNew = false
    var isAuthenticated = false

    constructor(uid: String?, name: String?, email: String?) : this() {
        this.uid = uid
        this.name = name
        this.email = email
    }
}
