package unnamed;

import com.android.volley.toolbox.BasicNetwork;

/**
 * 把 {@link HttpStack} 接到 Volley 请求队列上的网络层.
 */
public class HttpStackAdapter extends BasicNetwork {

    public HttpStackAdapter(HttpStack stack) {
        super(stack);
    }
}
