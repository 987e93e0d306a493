/*
 * Holds the single tag used to find or add the helper fragment.
 */
package com.ralretia.cooler.permission.core

/**
 * 辅助Fragment的标签定义
 * 用于在FragmentManager中唯一标识权限请求辅助Fragment
 */
object AssistFragmentTags {
    const val TAG = "tag.AssistFragment"
}
