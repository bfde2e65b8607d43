/*
 * Host callbacks; ResultFragment calls only exitExam and saveAndExit.
 */
package com.cylelia.ui.interfaces

interface ExamEndListener {
    fun finishExam()
    fun saveAndExit()
    fun exitExam()
    fun requestMoreCoins()
}
