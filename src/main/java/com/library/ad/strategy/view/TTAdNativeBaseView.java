/*
 * Binds a PAGNativeAd into layouts and ids that are looked up by name at runtime, so the host app
 * must define "ad_framelayout", "ad_ttad_native_content" and the named view ids. onBindData first
 * inflates the outer layout into this view. It then inflates the content layout without a parent
 * and fills its media frame, title, description, icon and button from the ad's data. Last, it adds
 * the filled content to the "ad_container" view. getIdentifier returns 0 for a name it cannot
 * find.
 */
package com.library.ad.strategy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.library.ad.core.AbstractAdView;

public class TTAdNativeBaseView extends AbstractAdView<PAGNativeAd> {

  public TTAdNativeBaseView(Context context) {
    super(context, "CSJ");
  }

  /**
   * Id inside the outer layout; onBindData assigns the view to a LinearLayout, so it must be one.
   */
  public int nativeAdLayout() {return getIdByStr("ad_container");}

  public TTAdNativeBaseView(Context context, AttributeSet attrs) {
    super(context, "CSJ", attrs);
  }

  @Override
  public int[] layoutIds() {return new int[]{getResources().getIdentifier("ad_framelayout", "layout", getContext().getPackageName())};}

  public int contentLayoutId() {return getResources().getIdentifier("ad_ttad_native_content", "layout", getContext().getPackageName());}
  /**
   * These ids are searched in the content layout, not in the outer one.
   */
  public int getTitleView() {return getIdByStr("ttad_native_title");}
  public int getDesView() {return getIdByStr("ttad_native_desc");}
  public int getIconView() {return getIdByStr("ttad_native_icon");}
  public int getVideoView() {return getIdByStr("ttad_native_video");}
  public int getBtnView() {return getIdByStr("ttad_native_button");}

  @Override
  public void onBindData(@NonNull PAGNativeAd nativeAd) {
    // The outer layout must be inflated first so that getView can find the container by its id.
    View.inflate(getContext(), getLayoutId(), this);

    final LinearLayout ll_ad_container = getView(nativeAdLayout());// 广告容器
    // With a null root the content is not yet attached, so its views are found through
    // adContainer.findViewById.
    final View adContainer = View.inflate(getContext(), contentLayoutId(), null);// 广告视图（单独填充，再加入广告容器）

    // 获取自定义广告View内容
    final TextView titleTextView = adContainer.findViewById(getTitleView());
    final TextView descriptionTextView = adContainer.findViewById(getDesView());
    final ImageView appIconImageView = adContainer.findViewById(getIconView());

    final FrameLayout ll_video_container = adContainer.findViewById(getVideoView());
    // The button text falls back to "downLoad" when the ad's button text is null or empty.
    final Button callToActionButton = adContainer.findViewById(getBtnView());

    // Single data source for the media view, title, description, icon and button text.
    PAGNativeAdData nativeAdData = nativeAd.getNativeAdData();
    // 广告的title和描述内容
    PAGMediaView mediaView = nativeAdData.getMediaView();
    // bind mediaView to a container
    ll_video_container.removeAllViews();
    // Children the content layout places in the video frame are cleared before the media view goes
    // in.
    ll_video_container.addView(mediaView);
    titleTextView.setText(nativeAdData.getTitle());
    descriptionTextView.setText(nativeAdData.getDescription());

    // 广告图标
    PAGImageItem iconItem = nativeAdData.getIcon();
    // With no icon item or URL the icon view keeps whatever the layout gives it.
    if (iconItem != null && iconItem.getImageUrl() != null) {
      // 设置图片
      Glide.with(mContext).load(iconItem.getImageUrl()).into(appIconImageView);
    }

    // 广告按钮，“立即下载”等
    callToActionButton.setText(TextUtils.isEmpty(nativeAdData.getButtonText()) ? "downLoad" : nativeAdData.getButtonText());

    //获取 AdLogoView 控件
    ImageView adLogoView = (ImageView) nativeAdData.getAdLogoView();

    // The content is attached last, after all fields are filled, and fills the container in both
    // directions.
    ll_ad_container.addView(adContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
  }
}
