package unnamed;

import java.io.Serializable;

/**
 * 服务端缓存数据解析出的结果对象.
 */
public class ResultModel implements Serializable {
}
