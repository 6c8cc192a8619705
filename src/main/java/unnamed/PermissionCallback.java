/*
 * Lets a rationale prompt continue with the request or abandon it.
 */
package unnamed;

/**
 * 权限说明之后的选择: 继续申请或放弃.
 */
public interface PermissionCallback {
    void proceed();

    void cancel();
}
