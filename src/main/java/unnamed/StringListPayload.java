/*
 * Two public mutable string lists that stay null until assigned.
 */
package unnamed;

import java.util.List;

/**
 * 两组字符串列表的接口返回
 */
public class StringListPayload {
    public List<String> firstList;
    public List<String> secondList;
}
