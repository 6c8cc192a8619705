package com.syvetor.drama.datacenter

/**
 * 读取本地配置时由调用方传入、随读取结果原样回传的片段标识。
 */
class LocalConfigFragment
