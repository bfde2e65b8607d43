/*
 * Names four progress states a task can report: idle, working, success, error.
 */
package com.cylelia.data

enum class PROGRESS_UPDATE {
    IDLE, WORKING, SUCCESS, ERROR
}
