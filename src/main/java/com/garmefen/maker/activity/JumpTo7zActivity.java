/*
 * Shows a loading GIF with a "跳转中" title, waits three seconds, then opens a detail screen in
 * another app package through App.openApp, passing on this activity's intent extras. It finishes
 * itself after that launch. The timer is created in init and disposed in onDestroy.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.App;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.RxTimerUtils;

/**
 * 跳转到外部应用的中间页
 */

public class JumpTo7zActivity extends BaseActivity {
   private Context mContext;

   private RxTimerUtils rxTimerUtils;


   @ViewInject(R.id.iv_gif)
   private ImageView iv_gif;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_jump_to_7z);
      mContext = this;
      ViewUtils.inject(this);

      init();
   }


   private void init() {
      initTitle("跳转中");
      initBackClick(R.id.NO_RES, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      // Plays a local GIF resource while the timed jump is pending.
      ImageUtils.loadLocalGif(mContext, R.drawable.gif_jump, iv_gif);

      final Bundle bundle = getIntent().getExtras();
      if (bundle == null) {
         finish();
      }

      rxTimerUtils = new RxTimerUtils();
      // Delay of 3000 ms before the other app is opened.
      rxTimerUtils.timer(3000, new RxTimerUtils.RxAction() {
         @Override
         public void action(long number) {
            //3秒后打开外部应用的详情页
            App.openApp(mContext, "com.garmefen.seven.kid.mall",
                  "com.garmefen.seven.kid.mall.activity.house.HouseDetailActivity", bundle);
            // Finishing after the launch removes this screen from the back stack.
            finish();
         }
      });

   }


   @Override
   protected void onDestroy() {
      super.onDestroy();
      // init always runs in onCreate and always assigns rxTimerUtils, so it is set by the time the
      // activity is destroyed.
      rxTimerUtils.dispose();
   }

   @Override
   protected BasePresenter initPresenter() {
      // This screen uses no presenter.
      return null;
   }
}
