/*
 * Reads an integer switch by key from the default preference store and returns 0 when the key was
 * never stored.
 */
package com.syvetor.drama.datacenter

import unnamed.AppUtils2
import unnamed.PreferenceStore

/**
 * 按键读取本地保存的整型开关值（默认偏好存储），未保存时为 0。
 */
object ApiAction {

    fun execute(key: String): Int {
        return PreferenceStore.openDefault(AppUtils2.getApplication()).getInt(key, 0)
    }
}
