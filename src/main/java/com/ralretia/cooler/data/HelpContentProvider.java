/*
 * Builds one help entry per title in the current mode's title array, each pairing the title with a
 * randomly drawn entity string and a fixed intent tag, then returns a random subset of the
 * entries.
 */
package com.ralretia.cooler.data;

import android.content.Context;
import android.content.res.Resources;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Builds randomly sampled help entries.
 */
public class HelpContentProvider {
    /**
     * Matched by position to the title index, so entry 0 gets "which" and entry 3 gets "booster".
     */
    private static final String[] INTENTS = {"which", "harm", "how", "booster"};

    public static List<Map<String, String>> getHelpEntries(Context context, int size) {
        Resources res = context.getResources();
        String[] titles;
        if(CommonUtils.isCoolingMode()) {
            titles = res.getStringArray(R.array.help_title_cooling);
        } else {
            titles = res.getStringArray(R.array.help_title);
        }
        String[] entity1 = res.getStringArray(R.array.help_entity_1);
        String[] entity2 = res.getStringArray(R.array.help_entity_2);
        String[] entity3 = res.getStringArray(R.array.help_entity_3);
        String[] entity4 = res.getStringArray(R.array.help_entity_4);

        List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
        // Only indexes 0 to 3 have entity arrays, so a fifth title leaves values null and the
        // method returns null instead of a list.
        for(int index=0; index<titles.length; index++) {
            String[] values = null;
            Map<String, String> item = new HashMap<String, String>();
            switch(index) {
                case 0:
                    values = entity1;
                    break;

                case 1:
                    values = entity2;
                    break;

                case 2:
                    values = entity3;
                    break;

                case 3:
                    values = entity4;
                    break;
            }
            if(values == null) {
                return null;
            } else {
                item.put("title", titles[index]);
                int vlen = values.length;
                // Draws 0 to 99 and takes it mod the array length; with 3 entities, a draw of 47
                // picks index 2.
                item.put("entity", values[((int)(Math.random()*100)) % vlen]);
                item.put("intent", INTENTS[index]);
                entries.add(item);
            }
        }

        return sampleEntries(entries, size);
    }
    
    /**
     * Removes random entries until at most entries.size() - size remain and returns the removed
     * ones in draw order. For example, 4 entries with size 2 yield 2, and a size above the count
     * yields all. Because the loop body runs first, a size of 0 still yields 1. An empty list
     * comes back unchanged, and the input list is shortened.
     */
    private static List<Map<String, String>> sampleEntries(List<Map<String, String>> entries, 
            int size) {
        int num = Math.max(entries.size() - size, 0);
        if(entries.isEmpty()) {
            return entries;
        }
        
        List<Map<String, String>> sampledEntries = new ArrayList<Map<String, String>>(entries.size());
        do {
            int index = new Random().nextInt(entries.size());
            Map<String, String> entry = entries.remove(Math.abs(index));
            sampledEntries.add(entry);
        } while(entries.size()>num);
        
        return sampledEntries;
    }
}
