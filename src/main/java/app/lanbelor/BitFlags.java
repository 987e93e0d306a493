/*
 * Declares five single-bit flag constants and an ALL value of -1. BitFlagSplitter breaks a
 * combined int into the flags set in it. With source retention the annotation is dropped, but its
 * constants can still be used as values.
 */
package app.lanbelor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@Retention(RetentionPolicy.SOURCE)
public @interface BitFlags {
    int FLAG_1 = 1 << 0; // 1 0b0000 0001
    int FLAG_2 = 1 << 1; // 2 0b0000 0010
    int FLAG_4 = 1 << 2; // 4 0b0000 0100
    int FLAG_8 = 1 << 3; // 8 0b0000 1000
    int FLAG_16 = 1 << 4; // 16 0b0001 0000

    /**
     * 全部包含
     */
    int ALL = -1;


    /**
     * The order here is the order of the list that toList returns.
     */
    int[] FLAGS = new int[] {
            ALL, FLAG_1, FLAG_2, FLAG_4, FLAG_8, FLAG_16
    };

    /**
     * @see BitFlags
     */
    class BitFlagSplitter {
        /**
         * 按位与 {@link #FLAGS} 并依次添加符合条件的flag
         * @param flags 多个flags的集合
         * @return 含有0个或多个flag
         */
        public static List<Integer> toList(int flags) {
            List<Integer> flagList = new ArrayList<>();

            // -1 is handled first and gives only [ALL]. In the loop below, ALL matches only when
            // flags is -1, so it is never added there.
            if (flags == ALL) {
                flagList.add(ALL);
                return flagList;
            }
            for (int flag : FLAGS) {
                // A flag is kept when all its bits are set: 5 gives [1, 4], and -2 gives [2, 4, 8,
                // 16]. Bits above 16, as in 32, and 0 both give an empty list.
                if ((flags & flag) == flag) {
                    flagList.add(flag);
                }
            }
            return flagList;
        }
    }
}
