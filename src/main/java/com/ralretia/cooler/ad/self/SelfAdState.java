/*
 * Source-retained int states of the promotion sequence, moved forward by SelfAdManager and reset
 * to 0 by initConfig.
 */
package com.ralretia.cooler.ad.self;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SelfAdState {
    int STATE_SHOULD_FIRST_SHOW = 0;
    int STATE_FIRST_SHOWN = 1;
    int STATE_WAITING_SECOND = 2;
    int STATE_SHOULD_SECOND_SHOW = 3;
    int STATE_FINISHED = 4;

}
