package com.cylelia.helper

/**
 * Backs the companions' getInstance(arg): the first call builds the one instance with its
 * argument, later calls return that instance and ignore theirs.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        // This is the lock-free path. @Volatile makes an instance built on another thread visible
        // here.
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                // The creator is dropped once used, so whatever it captured can be freed.
                creator = null
            }
        }
    }
}
