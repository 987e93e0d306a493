/*
 * Holds the request path and action for one ad-platform call and turns them into a full URL.
 * getUrl appends the action to the path, then prefixes a fixed debug host when AdLoader reports
 * debug mode, or otherwise the "ad.server" system property host. Equality and hashing use only the
 * runtime class name.
 */
package app.adrequest;

import com.library.ad.AdLoader;

import com.google.gson.annotations.Since;

public class AdRequest {

  @Since(1.0)
  public String path;

  @Since(1.0)
  public String action;

  /**
   * 实例化AdRequest
   *
   * @param path 请求路径
   * @param action 请求动作
   */
  public AdRequest(String path, String action) {
    this.action = action;
    this.path = path;
  }

  /**
   * 类名相同即视为相等
   */
  @Override
  public boolean equals(Object obj) {
    if (null == obj) {
      return false;
    } else if (obj instanceof AdRequest) {
      Class<?> thisClass = this.getClass();
      Class<?> otherClass = obj.getClass();
      // Only class names are compared, so two instances of the same class are equal whatever their
      // path and action.
      return thisClass.getName().equals(otherClass.getName());
    }
    return false;
  }

  /**
   * 获取动作
   *
   * @return 动作
   */
  public String getAction() {
    return this.action;
  }

  /**
   * 获取地址
   *
   * @return 地址
   */
  public String getPath() {
    return this.path;
  }

  public String getUrl() {
    // No separator is added: path "user/" and action "list" give "user/list", and the branches
    // below turn it into ".../ad-platform/user/list".
    String url = getPath() + getAction();

    if (AdLoader.isDebugMode()) {
      url = "http://203.0.113.10:9212/ad-platform/" + url;
    } else {
      url = System.getProperty("ad.server", "https://api.example") + "/ad-platform/" + url;
    }
    return url;
  }

  @Override
  public int hashCode() {
    // Hashes the class name, so it agrees with equals.
    return getClass().getName().hashCode();
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
  }

  private String emptySuffix() {
    return "";
  }

  public boolean isZip() {
    return false;
  }
}
