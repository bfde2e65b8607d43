package com.cylelia.model

import java.io.Serializable

/**
 * Holds a user's uid, email, token string and score, which starts at 0 by default.
 */
class SUser() : Serializable {
    var uid = ""
    var email = ""
    var tokken = ""
    var score = 0

    constructor(uid: String, email: String, score: Int) : this() {
        this.uid = uid
        this.email = email
        this.score = score
    }
}
