/*
 * Keeps one process-wide map from a placeId_source_adType key to a request class. register
 * replaces any class already stored under the same key.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告位替换请求器：登记过的（广告位、平台、类型）用登记的请求类（需有 (String unitId) 构造方法），
 * 否则由 RequestFactory 按配置创建。
 */
public class RequestRegistry {
    private static final RequestRegistry instance = new RequestRegistry();
    private final Map<String, Class> requestClasses = new HashMap<>();

    public static RequestRegistry getInstance() {
        return instance;
    }

    public void register(String placeId, String source, int adType, Class requestClass) {
        // The key joins the three parts with underscores, e.g. place "home", source "s1" and type
        // 2 give "home_s1_2".
        requestClasses.put(placeId + "_" + source + "_" + adType, requestClass);
    }

    /**
     * @return 登记的请求类，没有时为 null
     */
    public Class getRequestClass(String placeId, String source, int adType) {
        return requestClasses.get(placeId + "_" + source + "_" + adType);
    }
}
