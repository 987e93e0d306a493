/*
 * Builds a vertical stack of help cards, one per HelpContentProvider entry, each showing a title,
 * body text and an image chosen by its target key. createHelpList sets target before calling
 * bindLayout, because bindLayout picks the image from it, and the title, body and image setters
 * work only after bindLayout has found their views. Tapping a card or its button opens HelpWebView
 * with the target as the WebContent extra.
 */
package com.ralretia.cooler.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.data.HelpContentProvider;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

public class AdPlaceholderView extends LinearLayout {

    private ImageView image;
    private TextView title;
    private TextView body;
    private RelativeLayout button;
    private String target;

    public AdPlaceholderView(Context context) {
        super(context);
    }

    /**
     * Returns null when the provider returns null and an empty layout for an empty list. Each map
     * supplies the intent, title and entity keys; with exactly two cards the second gets an 8 dp
     * top margin, while other counts keep the inflated margins.
     */
    public static LinearLayout createHelpList(Context context, int reftype) {
        List<Map<String, String>> helpold = HelpContentProvider
            .getHelpEntries(context, reftype);
        if (helpold == null) {
            return null;
        }
        LinearLayout orix = new LinearLayout(context);
        orix.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < helpold.size(); i++) {
            Map<String, String> tempmap = helpold.get(i);
            AdPlaceholderView helpcardView = new AdPlaceholderView(context);
            helpcardView.target = tempmap.get("intent");
            helpcardView.bindLayout(context);
            helpcardView.setTitle(tempmap.get("title"));
            helpcardView.setBody(tempmap.get("entity"));
            orix.addView(helpcardView);
        }
        if (orix.getChildCount() == 2) {
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) orix.getChildAt(1).getLayoutParams();
            lp3.topMargin = CommonUtils.dpToPxDefault(8);
        }
        return orix;
    }

    /**
     * Opens the help page named by target with a slide-from-right transition; the cast requires
     * the view's context to be an Activity.
     */
    private void openHelp() {
        Intent HelpPageIntent = new Intent(getContext(), HelpWebView.class);
        HelpPageIntent.putExtra("WebContent", target);
        startActivitySafely(getContext(), HelpPageIntent);
        ((Activity) getContext()).overridePendingTransition(
            R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Inflates the card layout into this view itself, so the children found belong to this card. A
     * target other than the four known keys leaves the image without a background.
     */
    public void bindLayout(Context context) {
        LinearLayout view = (LinearLayout) ((LayoutInflater) context
            .getSystemService("layout_inflater")).inflate(R.layout.help_card_item, this);
        image = (ImageView) view.findViewById(R.id.help_item_imageview);
        if (TextUtils.equals(target, "which")) {
            this.setImage(R.drawable.html_heating);
        } else if (TextUtils.equals(target, "how")) {
            this.setImage(R.drawable.html_cooling);
        } else if (TextUtils.equals(target, "harm")) {
            this.setImage(R.drawable.html_warning);
        } else if (TextUtils.equals(target, "booster")) {
            this.setImage(R.drawable.html_long);
        }
        title = (TextView) view.findViewById(R.id.help_item_title);
        body = (TextView) view.findViewById(R.id.help_item_body);
        button = (RelativeLayout) view.findViewById(R.id.help_item_btn);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
        this.button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
    }

    public void setBody(String body) {
        this.body.setText(body);
    }

    public void setImage(int resid) {
        this.image.setBackgroundResource(resid);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Logs a debug marker and starts the activity; a null intent starts nothing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
