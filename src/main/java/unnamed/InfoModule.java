/*
 * One info-content module, identified by an integer code and a name. nativeInit sets up its SDK.
 * createLoader returns a loader directly, while loadInfo reports its result through the listener
 * in params.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.talratra.guang.content.base.model.ContentConfig;

/**
 * 资讯内容模块（按模块编码注册，如百度内容 3001）
 */
public interface InfoModule {
    int getCode();

    String codeName();

    /** 初始化模块的内容 SDK，成功返回 true */
    boolean nativeInit(Application application, InitConfig2 params);

    InfoLoader createLoader(Context context, InfoParams params, ContentConfig config);

    /** 加载资讯，结果经 params 的 InfoLoadListener 回调 */
    void loadInfo(Context context, InfoParams params, ContentConfig config);
}
