/*
 * Four modes, with SILENT, TOAST, NOTIFICATION and DIALOG in that ordinal order.
 */
package com.syvetor.basis.crashreport;

/**
 * 崩溃报告的提示方式
 */
public enum ReportingInteractionMode {
    SILENT,
    TOAST,
    NOTIFICATION,
    DIALOG
}
