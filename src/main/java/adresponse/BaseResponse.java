/*
 * Holds the code and msg fields that concrete responses inherit; toString prefixes them with the
 * concrete class's simple name.
 */
package adresponse;

/**
 * 广告服务器应答的公共部分。
 */
public class BaseResponse {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return getClass().getSimpleName() + " code=" + code + " msg=" + msg;
    }
}
