/*
 * Builds the list of help cards for the cooling result page, one card per entry from
 * HelpContentProvider. createHelpList makes each card, sets its target key, inflates it and fills
 * in title and body; clicking the card or its button opens HelpWebView with that key.
 */
package com.ralretia.cooler.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.data.HelpContentProvider;

import java.util.List;
import java.util.Map;

public class CoolerResultHelpViewFirst extends LinearLayout {
    private ImageView icon;
    private TextView titleView, bodyView;
    private RelativeLayout actionButton;
    /**
     * Key from the entry's intent field; it chooses the icon and is passed to HelpWebView as
     * WebContent.
     */
    private String targetKey;

    /**
     * Each entry supplies intent, title and entity values. targetKey must be set before initView,
     * which picks the icon from it. setTitle and setBody work only after initView has found the
     * text views. A missing key leaves a null target.
     */
    public static LinearLayout createHelpList(Context context) {
        List<Map<String, String>> entries = HelpContentProvider.getHelpEntries(context, 2);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < entries.size(); i++) {
            Map<String, String> entry = entries.get(i);
            CoolerResultHelpViewFirst item = new CoolerResultHelpViewFirst(context);
            item.targetKey = entry.get("intent");
            item.initView(context);

            item.setTitle(entry.get("title"));
            item.setBody(entry.get("entity"));
            list.addView(item);
        }
        return list;
    }

    public CoolerResultHelpViewFirst(Context context) {
        this(context, null);
    }

    public CoolerResultHelpViewFirst(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the card layout into this view. The keys which, how, harm and booster each get
     * their own icon; any other key keeps whatever background the layout gives the icon.
     */
    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout myLayout = (LinearLayout) inflater.inflate(R.layout.help_card_item_first, this);
        icon = (ImageView) myLayout.findViewById(R.id.help_item_imageview);
        if (TextUtils.equals(targetKey, "which")) {
            setImage(R.drawable.html_heating);
        } else if (TextUtils.equals(targetKey, "how")) {
            setImage(R.drawable.html_cooling);
        } else if (TextUtils.equals(targetKey, "harm")) {
            setImage(R.drawable.html_warning);
        } else if (TextUtils.equals(targetKey, "booster")) {
            setImage(R.drawable.html_long);
        }

        titleView = (TextView) myLayout.findViewById(R.id.help_item_title);
        bodyView = (TextView) myLayout.findViewById(R.id.help_item_body);
        actionButton = (RelativeLayout) myLayout.findViewById(R.id.help_item_btn);
        // The whole card and its button open the same help page.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpContent();
            }
        });
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpContent();
            }
        });
    }

    public void setBody(String bodyText) {
        bodyView.setText(bodyText);
    }

    public void setImage(int resid) {
        icon.setBackgroundResource(resid);
    }

    public void setTitle(String titleText) {
        titleView.setText(titleText);
    }

    /**
     * Opens HelpWebView with targetKey and plays a slide transition. The view's context must be an
     * Activity, since it is cast to one for the transition.
     */
    private void showHelpContent() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HelpWebView.class);
        intent.putExtra("WebContent", targetKey);
        getContext().startActivity(intent);
        Activity activity = (Activity) getContext();
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
