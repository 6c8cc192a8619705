package unnamed

class ConfigKeys2 {
    companion object {
        @JvmField
        val key: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    }
    }
