package com.ralretia.cooler.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * 对话框样式页面的基类
 */
public class DialogBaseActivity extends FragmentActivity {
}
