/*
 * Holds thirteen independent mutable boolean flags, all false by default, with JVM getters given
 * is-prefixed names for Java callers. collect returns this same instance, not a copy, and
 * enableCore switches a fixed subset on without clearing the others.
 */
package unnamed

/**
 * 一组可读写的布尔标记；[enableCore] 会将其中四项置为 true。
 */
data class StartupCollector(
    @get:JvmName("isFlagA") var flagA: Boolean = false,
    @get:JvmName("isFlagB") var flagB: Boolean = false,
    @get:JvmName("isFlagC") var flagC: Boolean = false,
    @get:JvmName("isFlagD") var flagD: Boolean = false,
    @get:JvmName("isFlagE") var flagE: Boolean = false,
    @get:JvmName("isFlagF") var flagF: Boolean = false,
    @get:JvmName("isFlagG") var flagG: Boolean = false,
    @get:JvmName("isFlagH") var flagH: Boolean = false,
    @get:JvmName("isFlagI") var flagI: Boolean = false,
    @get:JvmName("isFlagJ") var flagJ: Boolean = false,
    @get:JvmName("isFlagK") var flagK: Boolean = false,
    @get:JvmName("isFlagL") var flagL: Boolean = false,
    @get:JvmName("isFlagM") var flagM: Boolean = false
) {
    /** 取得当前的标记 (供链式调用). */
    fun collect(): StartupCollector = this

    /**
     * Sets only flags A, E, F and G; flags already true stay true.
     */
    fun enableCore() {
        flagA = true
        flagE = true
        flagF = true
        flagG = true
    }
}
