package unnamed

/** 两数相乘 (见 [NumberUtils.multiplyDouble]). */
fun Double.multiplyDouble(other: Double): Double = NumberUtils.multiplyDouble(this, other)
