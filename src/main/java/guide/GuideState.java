package guide;

/**
 * 强制显示引导的开关
 */
public class GuideState {

    /** 强制显示评分对话框 */
    public static boolean commentGuideForced = false;

    /** 强制显示白名单引导 */
    public static boolean whitelistGuideForced = false;
}
