/*
 * A bottom-anchored, full-screen dialog activity shown after the user is sent to the usage-access
 * settings. It inflates activity_usage_stats_operation_hint as a card holding the app icon and a
 * semi-transparent close button, and places a hand image at the bottom end. Tapping the root or
 * the close button calls finish. Otherwise BaseDialogActivity closes it after the returned delay.
 * Gravity, animation style and dim amount also come from overrides read by the base class, and a
 * small map memoizes views found by id.
 */
package com.ralretia.cooler.permission.usagestats

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.ralretia.cooler.R
import com.galneto.base.BaseDialogActivity
import com.ralretia.cooler.utils.DimensionUtils
import com.ralretia.cooler.utils.NavigationBarUtils

/**
 * 应用使用情况访问权限引导界面
 * 提供底部提示卡片和手势引导图标,帮助用户完成权限设置
 */
class UsageStatsPermissionHintActivity : BaseDialogActivity() {
    /**
     * 创建窗口内容视图
     * @return 包含图标和提示文本的卡片布局
     */
    override fun createContentView(): View {
        // 获取应用图标
        val icon: Drawable = applicationInfo.loadIcon(packageManager)
        // 创建根布局并设置点击关闭
        val root = FrameLayout(this).apply { setOnClickListener { finish() } }
        // 填充提示卡片布局
        val card = layoutInflater.inflate(R.layout.activity_usage_stats_operation_hint, root, false)
        // 设置关闭按钮
        ContextCompat.getDrawable(root.context, R.drawable.close)?.let { drawable ->
            // 为关闭图标设置半透明白色
            val backgroundAlpha = 160
            // The drawable is wrapped before tinting so DrawableCompat can apply the tint on every
            // supported API level.
            val tintedDrawable = DrawableCompat.wrap(drawable)
            // ColorUtils.setAlphaComponent replaces only the alpha byte, giving white at 160 of
            // 255, about 63% opacity.
            DrawableCompat.setTint(
                tintedDrawable,
                ColorUtils.setAlphaComponent(Color.WHITE, backgroundAlpha)
            )
            // The close button finishes the activity directly, in addition to the root's
            // tap-to-close.
            card.findViewById<ImageView>(R.id.close_button).apply {
                setImageDrawable(tintedDrawable)
                setOnClickListener { finish() }
            }
        }
        // 设置应用图标
        card.findViewById<TextView>(R.id.content_view).apply {
            val iconSizeDp = 40
            // The icon is sized to 40dp converted by DimensionUtils. setCompoundDrawables then
            // draws it at exactly these bounds to the start of the text.
            val iconSizePx = DimensionUtils.dpToPx(iconSizeDp.toFloat())
            icon.setBounds(0, 0, iconSizePx, iconSizePx)
            setCompoundDrawables(icon, null, null, null)
            // 设置纯白背景
            setBackgroundColor(Color.WHITE)
        }
        // 设置卡片位置
        root.addView(card, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
                // The navigation bar height is used as the bottom margin so the card stays clear
                // of the bar when shown full screen.
                bottomMargin = NavigationBarUtils.getNavigationBarHeight(this@UsageStatsPermissionHintActivity)
            })
        // 添加手势指示图标
        root.addView(ImageView(root.context).apply {
            setImageResource(R.drawable.icon_usage_stats_hint_hand)
        }, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // With no margin, the hand image is pinned to the bottom-end corner and may overlap
            // the card.
            gravity = Gravity.END or Gravity.BOTTOM
        })
        return root
    }

    /** 显示在屏幕底部 */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /** 使用底部滑动动画 */
    override fun getAnimationStyle(): Int {
        return R.style.SlideBottom_Animation
    }

    /** 使用较深的遮罩以突出显示提示内容 */
    override fun getDimAmount(): Float {
        return 0.6f
    }

    /** 全屏显示 */
    override fun isFullScreen(): Boolean {
        return true
    }

    /** 5秒后自动关闭提示 */
    override fun getAutoCloseDelay(): Long {
        return 5000
    }

    /** 缓存View实例以提高访问性能 */
    private val viewCache = mutableMapOf<Int, View?>()
    /** 清理View缓存以释放内存 */
    fun clearViewCache() {
        viewCache.clear()
    }

    /** 根据ResId查找指定的View，优先使用缓存中的实例 */
    fun findCachedView(@IdRes id: Int): View? {
        // A view is cached only when findViewById finds it, so an absent id is searched again on
        // each call. After clearViewCache, lookups start fresh.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
