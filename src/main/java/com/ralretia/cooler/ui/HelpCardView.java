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

public class HelpCardView extends LinearLayout {

    private ImageView image;
    private TextView title;
    private TextView body;
    private RelativeLayout button;
    private String target;

    public HelpCardView(Context context) {
        super(context);
    }

    /**
     * Returns null when the provider returns null and an empty layout for an empty list. Each map
     * supplies the intent, title and entity keys; with exactly two cards the second gets an 8 dp
     * top margin, while other counts keep the inflated margins.
     */
    public static LinearLayout createHelpList(Context context, int reftype) {
        List<Map<String, String>> entries = HelpContentProvider
            .getHelpEntries(context, reftype);
        if (entries == null) {
            return null;
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < entries.size(); i++) {
            Map<String, String> entry = entries.get(i);
            HelpCardView card = new HelpCardView(context);
            card.target = entry.get("intent");
            card.bindLayout(context);
            card.setTitle(entry.get("title"));
            card.setBody(entry.get("entity"));
            list.addView(card);
        }
        if (list.getChildCount() == 2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) list.getChildAt(1).getLayoutParams();
            params.topMargin = CommonUtils.dpToPxDefault(8);
        }
        return list;
    }

    /**
     * Opens the help page named by target with a slide-from-right transition; the cast requires
     * the view's context to be an Activity.
     */
    private void openHelp() {
        Intent helpIntent = new Intent(getContext(), HelpWebView.class);
        helpIntent.putExtra("WebContent", target);
        startActivitySafely(getContext(), helpIntent);
        ((Activity) getContext()).overridePendingTransition(
            R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Inflates the card layout into this view itself, so the children found belong to this card. A
     * target other than the four known keys leaves the image without a background.
     */
    public void bindLayout(Context context) {
        LinearLayout view = (LinearLayout) ((LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.help_card_item, this);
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
