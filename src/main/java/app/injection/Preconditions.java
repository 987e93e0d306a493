package app.injection;

import java.util.Objects;

/**
 * 仿照{@link Objects#requireNonNull(Object)}进行参数合法性校验，并支持多种重载方法
 */
public final class Preconditions {

    private Preconditions() {
        // no instance
    }

    /**
     * 检查对象已设置，否则抛出 {@link IllegalStateException}
     */
    public static <T> void checkSet(T instance, Class<T> type) {
        if (instance == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    /**
     * 检查对象非空
     * @param obj 相应的对象
     * @param <T> 对象类型
     * @return 结果对象
     */
    public static <T> T checkNotNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    /**
     * 检查对象非空，否则返回异常信息{@code message}
     * @param obj 相应的对象
     * @param message 异常信息
     * @param <T> 对象类型
     * @return 结果对象
     */
    public static <T> T checkNotNullWithMessage(T obj, String message) {
        return Objects.requireNonNull(obj, message);
    }

    /**
     * 检查对象非空，否则返回给定异常信息
     * @param obj 扫描目标对象
     * @param template 非空对象扫描的异常信息模板
     * @param formatArg 异常信息模板所需要的参数
     * @param <T> 对象的类型
     * @return 结果对象
     */
    public static <T> T checkNotNullTemplate(T obj, String template, Object formatArg) {
        if (obj == null) {
            // 合法性校验
            if (!template.contains("%s")) {
                throw new IllegalArgumentException("errorMessageTemplate has no format specifiers");
            }

            if (template.indexOf("%s") != template.lastIndexOf("%s")) {
                throw new IllegalArgumentException(
                        "errorMessageTemplate has more than one format specifier");
            }

            String formatArgString =
                    formatArg instanceof Class ? ((Class<?>) formatArg).getCanonicalName() : String.valueOf(formatArg);
            throw new NullPointerException(template.replace("%s", formatArgString));
        }
        return obj;
    }
}
