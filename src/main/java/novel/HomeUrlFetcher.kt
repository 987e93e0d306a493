/*
 * Asks a server for the novel home page URL with a signed JSON POST and caches the URL and its
 * expiration in preferences. buildSignedParams signs the current time, a fixed string and the user
 * id with MD5. fetchHomeUrl sends the body, parses the reply and stores homeUrl and expiration. On
 * any failure it falls back to the cached URL while that URL is unexpired, otherwise an empty
 * string. The call blocks on network I/O, so Android requires it off the main thread.
 */
package novel

import android.content.Context
import com.ixrania.pocketbooks.extensions.PreferenceFactory
import com.ixrania.pocketbooks.log.Logger
import com.ixrania.pocketbooks.log.LoggerFactory
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale

/**
 * 小说主页链接请求
 */
class HomeUrlFetcher(private val context: Context, private val userId: String) {

    /**
     * 小说主页链接
     */
    private var homepageUrl by PreferenceFactory.create<String>(
        context, "novel", "home_page", ""
    )

    /**
     * 小说主页链接过期时间间
     */
    private var urlExpirationTime by PreferenceFactory.create(
        context, "novel", "url_expiration_time", 0L
    )

    private val logger: Logger = LoggerFactory.getLoggerByName("NovelUrlRequest")

    /**
     * Each digest byte is masked to 0..255 and written as two lowercase hex digits, padded with a
     * leading zero. For example, byte -1 gives ff and byte 10 gives 0a, so the result is always 32
     * characters.
     */
    private fun md5Hex(info: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        val digest = messageDigest.digest(info.toByteArray())
        val stringBuffer: StringBuffer = StringBuffer()
        digest.forEach {
            var s: String = Integer.toHexString(it.toInt() and 0xFF)
            if (s.length < 2) {
                s = "0" + s
            }
            stringBuffer.append(s)
        }
        return stringBuffer.toString()
    }

    /**
     * 构建请求参数
     */
    private fun buildSignedParams(): String {
        // One timestamp feeds both the signature and the time field, keeping the two consistent.
        val currentTimeMillis = System.currentTimeMillis()
        //签名算法
        val sign = md5Hex(currentTimeMillis.toString() + "SIGN_SALT_PLACEHOLDER" + userId)

        val json = JSONObject()
        json.put(
            "sign",
            sign
        )
        json.put(
            "language",
            Locale.getDefault().language
        )

        json.put(
            "gaid",
            userId
        )
        json.put(
            "packageName",
            context.packageName
        )
        json.put(
            "time",
            currentTimeMillis
        )
        return json.toString()
    }

    /**
     * Reads until read returns -1 and copies only the len bytes filled each round. The stream is
     * closed when reading ends or fails.
     */
    private fun InputStream.readFully(bufferSize: Int): ByteArray {
        this.use {
            return ByteArrayOutputStream().also { bytes ->
                val buffer = ByteArray(bufferSize)
                var len: Int
                while (this.read(buffer).also { len = it } != -1) {
                    bytes.write(buffer, 0, len)
                }
            }.toByteArray()
        }
    }

    /**
     * 请求小说home页链接
     */
    fun fetchHomeUrl(): String {
        var httpConn: HttpURLConnection? = null
        try {
            val params = buildSignedParams()

            val url =
                URL(System.getProperty("novel.server", "https://novel-api.example") + "/api/v1/open/book/native/home")
            httpConn = url.openConnection() as HttpURLConnection
            httpConn.doOutput = true
            httpConn.doInput = true
            httpConn.connectTimeout = 10000
            httpConn.readTimeout = 20000
            httpConn.requestMethod = "POST"
            httpConn.setRequestProperty("Content-Type", "application/json")
            httpConn.setRequestProperty("Content-Length", params.length.toString())
            val outputStream = httpConn.outputStream
            outputStream.write(params.toByteArray())
            outputStream.flush()

            httpConn.connect()
            val responseCode = httpConn.responseCode
            logger.debugArgs("responseCode :$responseCode")

            // Only HTTP 200 is parsed. Other codes are logged and fall through to the cached
            // fallback.
            if (responseCode == 200) {
                val inputStream: InputStream = httpConn.inputStream
                val data = String(
                    inputStream.readFully(1024)
                )

                val json = JSONObject(data)
                // A missing field or a field of another type throws here. The catch below logs it,
                // and the cached fallback is used.
                val status = json.get("status") as Int
                logger.debugArgs("response status : $status")

                if (status == 200) {
                    json.get("data")
                        .let { data ->
                            data as JSONObject
                            homepageUrl = data.get("homeUrl") as String
                            val expiration = data.get("expiration")
                            // org.json gives Int for small numbers and Long for ones beyond Int
                            // range, such as millisecond times, so both are accepted. The value is
                            // compared directly with currentTimeMillis later.
                            val expirationTime: Long = if (expiration is Int) {
                                expiration.toLong()
                            } else {
                                expiration as Long
                            }
                            urlExpirationTime = expirationTime
                        }
                    return homepageUrl
                }
            } else {
                logger.errorArgs("request url error,responseCode : $responseCode")
            }
            outputStream.close()
            httpConn.disconnect()
        } catch (e: Exception) {
            logger.error(e.message ?: "", e)
        } finally {
            // Runs on every path, including the early return and exceptions, so the connection is
            // disconnected even when the lines above are skipped.
            httpConn?.disconnect()
        }

        // With the default expiration of 0, the result is always empty until one fetch succeeds.
        return if (urlExpirationTime > System.currentTimeMillis()) {
            homepageUrl
        } else {
            ""
        }
    }
}
