package unnamed

/**
 * 一组可读写的布尔标记；[enableCore] 会将其中四项置为 true。
 */
data class StartupCollector(
    var flagA: Boolean = false,
    var flagB: Boolean = false,
    var flagC: Boolean = false,
    var flagD: Boolean = false,
    var flagE: Boolean = false,
    var flagF: Boolean = false,
    var flagG: Boolean = false,
    var flagH: Boolean = false,
    var flagI: Boolean = false,
    var flagJ: Boolean = false,
    var flagK: Boolean = false,
    var flagL: Boolean = false,
    var flagM: Boolean = false
) {
    /** 取得当前的标记 (供链式调用). */
    fun collect(): StartupCollector = this

    fun enableCore() {
        flagA = true
        flagE = true
        flagF = true
        flagG = true
    }
}
