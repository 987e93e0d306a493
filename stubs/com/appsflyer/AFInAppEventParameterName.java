// Stand-in for the AppsFlyer SDK 5.x (com.appsflyer.AFInAppEventParameterName): event parameter names.
package com.appsflyer;

public interface AFInAppEventParameterName {
    String REVENUE = "af_revenue";
    String CONTENT_TYPE = "af_content_type";
    String ORDER_ID = "af_order_id";
    String CONTENT = "af_content";
}
