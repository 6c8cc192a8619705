package unnamed;

/**
 * 权限申请的继续/放弃 (见 {@link PermissionCallback}).
 */
public interface PermissionRequest extends PermissionCallback {
}
