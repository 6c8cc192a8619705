package com.syvetor.drama.datacenter

/**
 * 需要本地保存的展示数据（以 toString() 的文本形式保存）。
 */
class DisplayData
