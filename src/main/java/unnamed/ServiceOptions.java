package unnamed;

/**
 * 查询厂商 id 服务时的选项.
 */
public class ServiceOptions {
}
