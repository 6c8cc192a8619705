/*
 * Creates the Baidu news fragment on the first getFragment call and returns that same fragment on
 * every later call. It passes the ContentConfig as a serializable argument under intent_extra_data
 * and asks the fragment to load with the stored InfoParams.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talratra.guang.content.baidu.BaiduInfoFragment;
import com.talratra.guang.content.base.model.ContentConfig;

/**
 * 百度内容的资讯加载器：创建并加载 BaiduInfoFragment
 */
public class BaiduAdLoader implements InfoLoader {
    private final Context context;
    private final InfoParams params;
    private final ContentConfig config;
    private BaiduInfoFragment fragment;

    public BaiduAdLoader(Context context, InfoParams params, ContentConfig config) {
        this.context = context;
        this.params = params;
        this.config = config;
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new BaiduInfoFragment();
            Bundle args = new Bundle();
            args.putSerializable("intent_extra_data", config);
            fragment.setArguments(args);
            // The load is requested right after creation, before the fragment is attached
            // anywhere.
            fragment.loadInfo(params);
        }
        return fragment;
    }

    public Context getContext() {
        return context;
    }
}
