/*
 * Groups constants in nested holders: a root key and 31 string keys, each produced by
 * StringDecoder.decode, plus two integer modes. The decoded strings are computed once, when the
 * companion object that holds them is first initialized, so a decoding error would surface on
 * first access to any key of that holder. @JvmField exposes each key to Java callers as a plain
 * static field with no getter.
 */
package unnamed

/**
 * Has no instance members. All values live in companion objects, so callers use
 * KeyConstants.rootKey and the nested class names without constructing anything.
 */
class KeyConstants {
    companion object {
        // 根键
        @JvmField
        val rootKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    // 31个字符串键常量
    class StringKeys {
        /**
         * Initialized separately from the outer companion: reading StringKeys.key01 runs all 31
         * decodes here but not the root key's.
         */
        companion object {
            /**
             * Keys are decoded in declaration order, key01 through key31, during static
             * initialization.
             */
            @JvmField
            val key01 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key02 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key03 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key04 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key05 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key06 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key07 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key08 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key09 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key10 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key11 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key12 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key13 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key14 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key15 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key16 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key17 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key18 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key19 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key20 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key21 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key22 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key23 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key24 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key25 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key26 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key27 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key28 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key29 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key30 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            @JvmField
            val key31 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    // 模式常量包装类
    class Modes {
        /**
         * const values are inlined into callers at compile time, so changing them requires
         * recompiling the callers.
         */
        companion object {
            /**
             * modeOne and modeTwo are the distinct values 1 and 2, and nothing here checks which
             * one a caller passes.
             */
            const val modeOne = 1
            const val modeTwo = 2
        }
    }
}
