/*
 * Holds one process-wide set of ten experiment group strings plus a feature switch. Setters write
 * them; boolean queries read them. Each group query compares its stored string, trimmed and
 * ignoring case, with one decoded marker constant. Several static getters and instance methods are
 * aliases that return the same object or the same answer. Fields are volatile, so a write on one
 * thread is visible to readers on others, but the ten groups are written one by one, not as a
 * unit.
 */
package com.syvetor.drama.util;

import unnamed.StringDecoder;

/**
 * A/B 实验分组，由 DramaMainBusinessService.parseUserGroupConfig 按服务端下发的十个分组写入。
 * 分组值等于实验组标记时为实验组，否则为对照组。
 */
public class UserGroupTestManager {

    /**
     * The single instance; the instance field and the four static getters all return this same
     * object.
     */
    public static final UserGroupTestManager INSTANCE = new UserGroupTestManager();
    public static final UserGroupTestManager instance = INSTANCE;

    /**
     * The marker every group is compared with, decoded once when the class loads.
     */
    private static final String GROUP_B = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The value getJumpIntervalMinutes returns; no setter changes it.
     */
    private static final int DEFAULT_JUMP_INTERVAL_MINUTES = 30;

    /**
     * Groups start as empty strings and never hold null, because every setter goes through
     * valueOf.
     */
    private volatile String firstTestGroup = "";
    private volatile String secondTestGroup = "";
    private volatile String thirdTestGroup = "";
    private volatile String fourthTestGroup = "";
    private volatile String fifthTestGroup = "";
    private volatile String sixthTestGroup = "";
    private volatile String seventhTestGroup = "";
    private volatile String eighthTestGroup = "";
    private volatile String ninthTestGroup = "";
    private volatile String tenthTestGroup = "";
    /**
     * Starts on; only setFeatureSwitch changes it, and no group query reads it.
     */
    private volatile boolean featureSwitch = true;

    /**
     * Private, so INSTANCE stays the only object.
     */
    private UserGroupTestManager() {
    }

    public static UserGroupTestManager getInstance() {
        return INSTANCE;
    }

    public static UserGroupTestManager get() {
        return INSTANCE;
    }

    public static UserGroupTestManager currentGroup() {
        return INSTANCE;
    }

    public static UserGroupTestManager getConfig() {
        return INSTANCE;
    }

    /**
     * Null never matches. Other values are trimmed and compared ignoring case, so surrounding
     * spaces and letter case in server values do not matter.
     */
    private static boolean isGroupB(String group) {
        return group != null && GROUP_B.equalsIgnoreCase(group.trim());
    }

    /**
     * Maps null to an empty string, so stored groups are never null.
     */
    private static String valueOf(String group) {
        return group == null ? "" : group;
    }

    /**
     * Each setter stores the value untrimmed, with null turned into an empty string; trimming
     * happens only when a query compares it.
     */
    public void setFirstTestGroup(String group) {
        firstTestGroup = valueOf(group);
    }

    public void setSecondTestGroup(String group) {
        secondTestGroup = valueOf(group);
    }

    public void setThirdTestGroup(String group) {
        thirdTestGroup = valueOf(group);
    }

    public void setFourthTestGroup(String group) {
        fourthTestGroup = valueOf(group);
    }

    public void setFifthTestGroup(String group) {
        fifthTestGroup = valueOf(group);
    }

    public void setSixthTestGroup(String group) {
        sixthTestGroup = valueOf(group);
    }

    public void setSeventhTestGroup(String group) {
        seventhTestGroup = valueOf(group);
    }

    public void setEighthTestGroup(String group) {
        eighthTestGroup = valueOf(group);
    }

    public void setNinthTestGroup(String group) {
        ninthTestGroup = valueOf(group);
    }

    public void setTenthTestGroup(String group) {
        tenthTestGroup = valueOf(group);
    }

    /**
     * Stores the flag; group queries do not depend on it.
     */
    public void setFeatureSwitch(boolean on) {
        featureSwitch = on;
    }

    public boolean isFeatureSwitchOn() {
        return featureSwitch;
    }

    // 第一组：通用实验组
    public boolean isTestGroup() {
        return isGroupB(firstTestGroup);
    }

    // 第二组：会员购买页 B 版
    public boolean isInTestGroup() {
        return isGroupB(secondTestGroup);
    }

    /**
     * Overloads the private static isGroupB(String); this no-argument form reads only the second
     * group, like isInTestGroup.
     */
    public boolean isGroupB() {
        return isInTestGroup();
    }

    // 第三组：购买页挽留弹窗
    public boolean isStayDialogEnabled() {
        return isGroupB(thirdTestGroup);
    }

    // 第四组：客服确认弹窗
    public boolean isCustomerDialogEnabled() {
        return isGroupB(fourthTestGroup);
    }

    // 第五组：支付确认
    public boolean isPayConfirmTestEnabled() {
        return isGroupB(fifthTestGroup);
    }

    // 第六组：协议勾选确认
    public boolean isProtocolConfirmEnabled() {
        return isGroupB(sixthTestGroup);
    }

    // 第七组：看广告代替支付的挽留弹窗
    public boolean isPlayStayDialogEnabled() {
        return isGroupB(seventhTestGroup);
    }

    // 第八组：暂停广告全屏宽度
    public boolean isFullScreenGroup() {
        return isGroupB(eighthTestGroup);
    }

    /**
     * Alias of isFullScreenGroup, reading the eighth group.
     */
    public boolean isFullWidthStyle() {
        return isFullScreenGroup();
    }

    // 第九组：解锁弹窗样式
    public boolean isInGroup() {
        return isGroupB(ninthTestGroup);
    }

    /**
     * Alias of isInGroup, reading the ninth group.
     */
    public boolean isEnabled() {
        return isInGroup();
    }

    // 第十组：续播不跳转到上次进度
    public boolean isInExperimentGroup() {
        return isGroupB(tenthTestGroup);
    }

    // 回到前台时是否跳转购买页，跟随购买页实验组
    public boolean shouldJumpToInnerBuy() {
        // Reads the second group, so it always agrees with isInTestGroup and isGroupB().
        return isInTestGroup();
    }

    /**
     * Always returns the 30-minute constant.
     */
    public int getJumpIntervalMinutes() {
        return DEFAULT_JUMP_INTERVAL_MINUTES;
    }
}
