/*
 * Models a multiple-choice question with nullable text, four answers and a correct-answer index.
 * The id and sortOrder default to the creation time in milliseconds, and the full constructor sets
 * sortOrder equal to the id.
 */
package com.cylelia.model

import java.io.Serializable
import java.util.Objects

class Question() : Serializable {
    var id = System.currentTimeMillis()
    var title: String? = ""
    var description: String? = ""
    var answer1: String? = ""
    var answer2: String? = ""
    var answer3: String? = ""
    var answer4: String? = ""
    /**
     * Defaults to 1 and is replaced only when a non-null value is given.
     */
    var correctAnswer = 1
    var sortOrder = System.currentTimeMillis()

    constructor(
        id: Long,
        title: String?,
        question1: String?,
        question2: String?,
        question3: String?,
        question4: String?,
        correctAnswer: Int?,
        description: String?
    ) : this() {
        this.id = id
        sortOrder = id
        this.title = title
        this.description = description
        // The question1 to question4 parameters fill answer1 to answer4 in the same order.
        answer1 = question1
        answer2 = question2
        answer3 = question3
        answer4 = question4
        if (correctAnswer != null) {
            this.correctAnswer = correctAnswer
        }
    }

    /**
     * The hash uses only title and description. Equality is not overridden, so it stays
     * identity-based.
     */
    override fun hashCode(): Int {
        return Objects.hash(title, description)
    }
}
