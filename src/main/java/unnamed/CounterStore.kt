package unnamed

/**
 * 计数器存储, 即 [AppUsageStore] (getCounter / incrementCounter).
 */
typealias CounterStore = AppUsageStore
