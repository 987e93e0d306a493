/*
 * Holds the ad configuration response: update timestamp, the list of place configs, the log
 * switch, and the log upload thresholds.
 */
package com.library.ad.data.net.response;

import com.library.ad.data.bean.PlaceConfig;

import java.util.ArrayList;
import java.util.Arrays;

import adresponse.BaseResponse;

public class AdConfigInfo extends BaseResponse {
    //更新时间（时间戳）
    public long update;
    //aid广告位数据
    public ArrayList<PlaceConfig> placeList;
    //日志开关
    public Boolean log;
    //日志提交后缓存时间
    public long logTime;
    //SDK 端累计多少条日志后调用 log 接口进行日志上传
    public long logSize;

    /**
     * Only the base text, update and placeList are printed; the log, logTime and logSize fields
     * are left out, and placeList is skipped when null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" update=");
        sb.append(update);
        if (placeList != null) {
            sb.append("\n" + Arrays.toString(placeList.toArray()));
        }
        return sb.toString();
    }
}
