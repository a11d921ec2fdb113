/*
 * Holds the server base URL and the relative API paths that follow it.
 */
package tp.qooeiryz.phone.entity;

/**
 * 配置表
 *
 */
public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.10/m/";
    public static final String getPolicy = "api/getPolicy";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
