/*
 * Persists the promotion data in the "self_ad" preferences: the current state, the first-show
 * time, the package list chosen at init, and a string set of per-package records. Each record is
 * encoded as "package@shown@max" and decoded on every read. Updates therefore read the whole set,
 * change the matching entry and write the set back. Reads with nothing stored fall back to state
 * 0, time 0, an empty set, or the package list from SelfAdSettings.
 */
package com.ralretia.cooler.ad.self;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralretia.cooler.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**自我推广的存储
 */
@SuppressWarnings("all")
class SelfAdStorage {

    private static final String KEY_SELF_AD_FIRST_SHOW_TIME = "SELF_AD_FIRST_SHOW_TIME";
    private static final String KEY_SELF_AD_STATE_FINAL = "SELF_AD_STATE_FINAL";
    private static final String KEY_SELF_AD_INIT_CONFIG = "SELF_AD_INIT_CONFIG";
    private static final String KEY_SELF_AD_CONFIG = "SELF_AD_CONFIG";

    /**
     * Opened once when the class loads and shared by every read and write below.
     */
    private static final SharedPreferences PREFS = PreferenceUtils.getPreferences("self_ad");

    private static <T> T getValue(String key, T defaultValue) {
        return PreferenceUtils.readValue(PREFS, key, defaultValue);
    }

    private static void putValue(String key, Object value) {
        PreferenceUtils.writeValue(PREFS, key, value);
    }


    /**
     * @return 返回所有在Config中配置的包名。获取的是对应的存储对象
     */
    public static List<SelfAdRecord> getAdRecordList() {
        // Entries that fail to parse are skipped, so a corrupt entry disappears from the set the
        // next time the list is saved.
        Set<String> ret = getValue(KEY_SELF_AD_CONFIG, new HashSet<String>());
        List<SelfAdRecord> recordList = new ArrayList<>();
        for (String recordStr : ret) {
            SelfAdRecord adRecord = SelfAdRecord.parse(recordStr);
            if (adRecord != null) {
                recordList.add(adRecord);
            }
        }
        return recordList;
    }

    /**
     * 依据找到的packageName 找到对应的Model
     */
    public static SelfAdRecord findAdRecord(String packageName) {
        // Returns the first parsed match in set order, or null when no entry names the package.
        Set<String> ret = getValue(KEY_SELF_AD_CONFIG, new HashSet<String>());
        for (String recordStr : ret) {
            SelfAdRecord adRecord = SelfAdRecord.parse(recordStr);
            if (adRecord != null && adRecord.packageName.equals(packageName)) {
                return adRecord;
            }
        }
        return null;
    }


    /**
     * @return 首次展示时间
     */
    public static long getFirstShowTime() {
        return getValue(KEY_SELF_AD_FIRST_SHOW_TIME, 0L);
    }


    /**
     * @return 初始化时配置的包名，未配置时返回默认包名
     */
    public static String[] getInitConfig() {
        String str = getValue(KEY_SELF_AD_INIT_CONFIG, "");
        if (TextUtils.isEmpty(str)) {
            return SelfAdSettings.PACKAGE_NAMES;
        } else {
            // The inverse of saveInitConfig; for example, "a#b" gives [a, b].
            return str.split("#");
        }
    }

    /**
     * 当前的状态
     */
    public static @SelfAdState
    int getAdState() {
        // Defaults to SHOULD_FIRST_SHOW (0) when no state has ever been saved.
        return getValue(KEY_SELF_AD_STATE_FINAL, SelfAdState.STATE_SHOULD_FIRST_SHOW);
    }


    /**
     * 用于存储显示时的列表。存储的是对应的存储模型
     */
    public static void saveRecordList(List<SelfAdRecord> value) {
        // Records with identical text collapse into a single entry of the set.
        Set<String> sets = new HashSet<>();
        for (SelfAdRecord record : value) {
            sets.add(record.toString());
        }
        putValue(KEY_SELF_AD_CONFIG, sets);
    }


    /**
     * 用于存储显示时的列表。存储的是对应的存储模型
     */
    public static void saveConfigSet(Set<String> value) {
        putValue(KEY_SELF_AD_CONFIG, value);
    }

    /**
     * 更新对应包名的展示记录
     */
    public static void updateRecord(SelfAdRecord record) {
        // Only an existing entry is changed. A package with no entry is ignored, and nothing is
        // written.
        List<SelfAdRecord> list = getAdRecordList();
        for (SelfAdRecord r : list) {
            if (r != null && r.packageName.equals(record.packageName)) {
                r.copyFrom(record);
                //save to sp
                saveRecordList(list);
                break;
            }
        }
    }


    /**
     * 用于更新 第一次的展示时间
     */
    public static void saveFirstShowTime(long time) {
        putValue(KEY_SELF_AD_FIRST_SHOW_TIME, time);
    }

    /**
     * 用于存储配置的包名。
     */
    public static void saveInitConfig(String[] packageNames) {
        String join = TextUtils.join("#", packageNames);
        putValue(KEY_SELF_AD_INIT_CONFIG, join);
    }

    /**
     * 用于存储 当前的状态值
     */
    public static void saveAdState(@SelfAdState int state) {
        putValue(KEY_SELF_AD_STATE_FINAL, state);
    }


    public static class SelfAdRecord {
        // 各字段之间的分隔符
        public static final String SEPARATOR = "@";
        public String packageName;//安装包名
        public int shownCount;//展示次数 >=0
        public int maxCount;//能够展示的最大次数

        public static SelfAdRecord parse(String encodedData) {
            if (TextUtils.isEmpty(encodedData) || !encodedData.contains(SEPARATOR)) {
                return null;
            }
            try {
                String[] split = encodedData.split(SEPARATOR);
                // Exactly three fields are required, so a package name that contains "@" splits
                // into more parts and is rejected.
                if (split.length != 3) {
                    return null;
                }
                // Non-numeric counts throw NumberFormatException, which the catch turns into null.
                // For example, "pkg@1@2" gives shownCount 1 and maxCount 2.
                return SelfAdRecord.create(split[0], Integer.valueOf(split[1]), Integer.valueOf(split[2]));
            } catch (Exception e) {
                return null;
            }

        }

        public static SelfAdRecord create(String packageName, int shownCount, int maxCount) {
            SelfAdRecord record = new SelfAdRecord();
            record.packageName = packageName;
            record.shownCount = shownCount;
            record.maxCount = maxCount;
            return record;
        }

        /**
         * Copies all three fields, so updateRecord can replace an entry in place within the parsed
         * list.
         */
        public void copyFrom(SelfAdRecord copyFrom) {
            this.packageName = copyFrom.packageName;
            this.shownCount = copyFrom.shownCount;
            this.maxCount = copyFrom.maxCount;
        }

        @Override
        public String toString() {
            // Must stay in step with parse, using the same separator and field order.
            return packageName + SEPARATOR + shownCount + SEPARATOR + maxCount;
        }
    }
}
