/*
 * Provides a URLSpan that draws link text in a fixed colour without an underline. On click, it
 * opens WebViewActivity with the link's URL and title as extras. The outer class is a stateless
 * singleton, and its getInstance ignores the context argument.
 */
package com.garmefen.maker.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.garmefen.maker.activity.WebViewActivity;

public class HtmlUtls {
    private static HtmlUtls instance = null;

    private HtmlUtls() {
    }

    public static HtmlUtls getInstance(Context context){
        if(instance == null){
            synchronized (HtmlUtls.class){
                if(instance == null){
                    instance = new HtmlUtls();
                }
            }
        }
        return instance;
    }

    public static class NoUnderLineSpan extends URLSpan {

        private String url;

        private String title;

        private Context mContext;

        /**
         * Both url and title are held so that onClick can pass the page title as well as the link
         * address.
         */
        public NoUnderLineSpan(Context context, String url, String title) {
            super(url);
            // The application context is kept so the span does not hold an activity. Starting an
            // activity from it needs FLAG_ACTIVITY_NEW_TASK, which is set in onClick.
            this.mContext = context.getApplicationContext();
            this.url = url;
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link colour and underline, and the next two lines
            // override both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#00B2EE"));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // NEW_TASK is required because mContext is the application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", title);
            mContext.startActivity(intent);
        }

    }
}
