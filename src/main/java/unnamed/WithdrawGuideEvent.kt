package unnamed

/** 提现引导待处理 */
class WithdrawGuideEvent
