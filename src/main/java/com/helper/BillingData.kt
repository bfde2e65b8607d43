package com.helper

/**
 * Whether the user bought the upgrade. It starts unpaid, and only billing sets it.
 */
object BillingData {
    /**
     * This is held in memory only, so it is unpaid again after every process start.
     */
    private var paid = false

    fun isPaid() = paid

    fun setPaid(paid: Boolean) {
        this.paid = paid
    }
}
