/*
 * Stores the contact page's title, email, WhatsApp link, YouTube, Skype and description strings,
 * all empty by default, so the no-argument constructor can support data mapping.
 */
package com.cylelia.model

import java.io.Serializable

class ContactUs() : Serializable {
    var title = ""
    var email = ""
    var whatsUrl = ""
    var youtube = ""
    var skype = ""
    var description = ""

    constructor(
        title: String,
        email: String,
        whatsUrl: String,
        youtube: String,
        skype: String,
        description: String
    ) : this() {
        this.title = title
        this.email = email
        this.whatsUrl = whatsUrl
        this.youtube = youtube
        this.skype = skype
        this.description = description
    }
}
