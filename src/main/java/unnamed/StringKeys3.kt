package unnamed

object StringKeys3 {
        @JvmField
        val keyPrimary: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        @JvmField
        val keySecondary: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        @JvmField
        val keyTertiary: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        @JvmField
        val keyQuaternary: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        @JvmField
        val keyQuinary: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    }
