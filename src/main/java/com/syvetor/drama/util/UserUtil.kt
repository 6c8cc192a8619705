/*
 * Caches per-process answers about whether the current user is new, whether they qualify for the
 * new-user red pocket, and which test group they are in, and delivers them only through callbacks.
 * The cached fields start as null or -1 and are filled the first time DataCenter answers; later
 * calls can then answer from the cache without a lookup. The red-pocket, guide and withdraw-guide
 * checks all call DataCenter.checkNewUserRedPocket and write testGroup, so whichever runs first
 * fills it for the others. The guide check also reads an operate mode from OperateModeUtil and
 * sets guideType from the mode and test group.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.StringDecoder

object UserUtil {
    val cacheKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * When true, needShowNewUserGuide answers (false, 3) with no lookup; nothing in this object
     * sets it, so callers must.
     */
    var newUserGuideShown = false
    /**
     * Starts at 0; needShowNewUserGuide sets it to 1, 2 or 3.
     */
    var guideType = 0 // 新用户引导类型
    /**
     * Null means not yet known; lookups fill it only while it is null, so the first answer or an
     * explicit set wins.
     */
    var redPocketEligible: Boolean? = null // 新用户红包缓存
    var newUser: Boolean? = null // 新用户缓存
    /**
     * -1 means not fetched yet; every checkNewUserRedPocket answer overwrites it.
     */
    private var testGroup: Int = -1 // 提现引导测试组

    fun setRedPocketEligible(eligible: Boolean) {
        redPocketEligible = eligible
    }

    fun setNewUser(isNewUser: Boolean) {
        newUser = isNewUser
    }

    private var guideFlag: Int? = null // 服务端下发的引导标记，只取首次

    fun getGuideFlag(): Int? = guideFlag

    fun setGuideFlag(flag: Int?) {
        guideFlag = flag
    }

    // 老用户补全引导标记（2 表示已绑定）
    fun isOldUserBuQuan(): Int = guideFlag ?: 0

    /**
     * The cache is used only when eligibility is known and testGroup is above 0, so a cached group
     * of 0 or -1 still triggers a lookup.
     */
    fun needShowNewUserRedPocket(callback: (Boolean, Int) -> Unit) {
        redPocketEligible?.let {
            if (testGroup > 0) {
                callback(it, testGroup)
                return
            }
        }

        // The callback gets the fresh server values, not the cache: if false is cached and the
        // server says true, the callback sees true while the cache stays false.
        with(DataCenter.getInstance()) {
            checkNewUserRedPocket { isNewUser, tryLevelTestId ->
                if (redPocketEligible == null) {
                    redPocketEligible = isNewUser
                }
                testGroup = tryLevelTestId
                callback(isNewUser, tryLevelTestId)
            }
        }
    }


    fun needShowNewUserGuide(callback: (Boolean, Int) -> Unit) {
        if (newUserGuideShown) {
            callback(false, 3)
            return
        }
        // Modes other than 4 and 5 answer (false, 0) and leave guideType unchanged.
        OperateModeUtil.getInstance().getOperateMode { operate ->
            when (operate) {
                4 -> {
                    val message = StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + redPocketEligible + StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + guideType
                    with(DataCenter.getInstance()) {
                        checkNewUserRedPocket { isNewUser, testGroup ->
                            if (redPocketEligible == null) {
                                redPocketEligible = isNewUser
                            }
                            this@UserUtil.testGroup = testGroup
                            var showRedPocket = false
                            if (isNewUser) {
                                // For new users, groups 1, 5 and 6 give type 3 with no red pocket,
                                // group 4 gives type 2 with a red pocket, and any other group
                                // shows the red pocket with type 2 or 1 depending on
                                // UserGroupTestManager.
                                when (testGroup) {
                                    1 -> guideType = 3
                                    4 -> {
                                        guideType = 2
                                        showRedPocket = true
                                    }
                                    5, 6 -> guideType = 3
                                    else -> {
                                        guideType = if (UserGroupTestManager.getInstance().isTestGroup()) 2 else 1
                                        showRedPocket = true
                                    }
                                }
                            } else {
                                // Users who are not new always get type 3 and no red pocket.
                                guideType = 3
                            }
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            val result = StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + showRedPocket + StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + guideType
                            // Passes the computed showRedPocket, not the cached redPocketEligible.
                            callback(showRedPocket, guideType)
                        }
                    }
                }

                5 -> {
                    val message = StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + redPocketEligible + StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + guideType
                    with(DataCenter.getInstance()) {
                        checkNewUserRedPocket { isNewUser, testGroup ->
                            if (redPocketEligible == null) {
                                redPocketEligible = isNewUser
                            }
                            this@UserUtil.testGroup = testGroup
                            // Mode 5 ignores the test group when deciding: a new user gets (true,
                            // 2), anyone else (false, 3).
                            val showRedPocket = if (!isNewUser) {
                                guideType = 3
                                false
                            } else {
                                guideType = 2
                                true
                            }
                            callback(showRedPocket, guideType)
                        }
                    }
                }

                else -> callback(false, 0)
            }
        }

    }

    /**
     * Unlike needShowNewUserRedPocket, any fetched value counts as cached here, so a stored group
     * of 0 answers false without a lookup.
     */
    fun isWithdrawGuideTestGroup(callback: (Boolean) -> Unit) {
        // 引导测试组：1、2、3、4
        if (testGroup != -1) {
            callback(testGroup == 1 || testGroup == 2 || testGroup == 3 || testGroup == 4)
            return
        }
        with(DataCenter.getInstance()) {
            checkNewUserRedPocket { isNewUser, tryLevelTestId ->
                testGroup = tryLevelTestId
                callback(tryLevelTestId == 1 || tryLevelTestId == 2 || tryLevelTestId == 3 || tryLevelTestId == 4)
            }
        }
    }

    /**
     * Uses a separate checkNewUser lookup; once cached, only setNewUser changes the value.
     */
    fun isNewUser(callback: (Boolean) -> Unit) {
        newUser?.let {
            callback(it)
            return
        }
        with(DataCenter.getInstance()) {
            checkNewUser { isNewUser ->
                newUser = isNewUser
                callback(isNewUser)
            }
        }
    }
}
