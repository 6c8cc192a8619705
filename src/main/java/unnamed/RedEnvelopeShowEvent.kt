package unnamed

/** 红包领取后刷新余额 */
class RedEnvelopeShowEvent
