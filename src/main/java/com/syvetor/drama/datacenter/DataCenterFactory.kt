/*
 * Builds a DataCenter and starts loadWithin with Long.MIN_VALUE, dropping the result through a
 * no-op callback.
 */
package com.syvetor.drama.datacenter

object DataCenterFactory : () -> DataCenter {

    override fun invoke(): DataCenter {
        return DataCenter().apply {
            this.loadWithin(Long.MIN_VALUE, NoOpBooleanCallback)
        }
    }
}
