package unnamed;

/**
 * 执行 HTTP 请求的底层实现 (见 {@link OkHttpStack}).
 */
public interface HttpStack extends com.android.volley.toolbox.HttpStack {
}
