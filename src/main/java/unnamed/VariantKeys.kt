/*
 * Supplies decoded string keys. Four of them, primary to quaternary, switch between a default and
 * a test value depending on UserGroupTestManager's isTestGroup result. The fixed keys and both
 * variants of each switching key are decoded once, when the object is initialized. The choice
 * between variants is made again on every read, so a change in group membership takes effect at
 * the next access. Each switching key can be read through its property or its get method, and the
 * property getters are renamed for Java so that both forms can coexist.
 */
package unnamed

import com.syvetor.drama.util.UserGroupTestManager

object VariantKeys {
    @JvmField
    val keyAlpha = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val keyBeta = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val keyGamma = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val keyDelta = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyEpsilon = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val keyZeta = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val tertiaryKeyDefault = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val tertiaryKeyTest = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val quaternaryKeyDefault = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val quaternaryKeyTest = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val primaryKeyDefault = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val primaryKeyTest = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val secondaryKeyDefault = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val secondaryKeyTest = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /** 开屏/插屏广告位 */
    val splashKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Returns the object itself, so Java code can call VariantKeys.getInstance() as it would on a
     * singleton class.
     */
    val instance: VariantKeys
        get() = this

    val primaryKey: String
        /**
         * The JvmName avoids a JVM signature clash with getPrimaryKey() declared below, and the
         * same holds for the next three properties.
         */
        @JvmName("primaryKeyValue") get() = getPrimaryKey()

    val secondaryKey: String
        @JvmName("secondaryKeyValue") get() = getSecondaryKey()

    val tertiaryKey: String
        @JvmName("tertiaryKeyValue") get() = getTertiaryKey()

    val quaternaryKey: String
        @JvmName("quaternaryKeyValue") get() = getQuaternaryKey()

    fun getPrimaryKey(): String {
        return if (UserGroupTestManager.getInstance().isTestGroup()) {
            primaryKeyTest
        } else {
            primaryKeyDefault
        }
    }

    fun getSecondaryKey(): String {
        return if (UserGroupTestManager.getInstance().isTestGroup()) {
            secondaryKeyTest
        } else {
            secondaryKeyDefault
        }
    }

    fun getTertiaryKey(): String {
        return if (UserGroupTestManager.getInstance().isTestGroup()) {
            tertiaryKeyTest
        } else {
            tertiaryKeyDefault
        }
    }

    fun getQuaternaryKey(): String {
        return if (UserGroupTestManager.getInstance().isTestGroup()) {
            quaternaryKeyTest
        } else {
            quaternaryKeyDefault
        }
    }
}
