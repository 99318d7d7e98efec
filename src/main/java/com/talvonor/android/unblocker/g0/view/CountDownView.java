/*
 * Round countdown badge at the top right of a splash screen. It counts from 3 s to 0, then opens
 * the activity named by the PSTART meta-data entry and finishes the hosting activity. add2Layout
 * creates the view, starts the timer and adds it to a RelativeLayout parent. Each tick posts the
 * next one a second later through the view's message queue. A tap cancels the pending tick and
 * finishes at once.
 */
package com.talvonor.android.unblocker.g0.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonor.android.unblocker.g0.utils.DisplayUtils;

/**
 * 倒计时图标，倒计时3秒，点击图标关闭开屏
 */
@SuppressLint("ViewConstructor")
public class CountDownView extends TextView {

    private Paint mPaint;
    private int mIndex;
    private Runnable mTimer;

    public CountDownView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(getResources().getColor(android.R.color.white));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending tick is dropped so that the countdown does not run finish again.
                removeCallbacks(mTimer);
                finish();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The light-grey circle is drawn before super.onDraw so the text sits on top, with a
        // radius of half the view's width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
        canvas.restore();
        super.onDraw(canvas);
    }

    public static final CountDownView add2Layout(Context context, ViewGroup parent) {
        CountDownView countDownView = new CountDownView(context);
        countDownView.mIndex = 3;
        // The first tick runs without delay and shows "3s", then "2s", "1s" and "0s" follow a
        // second apart, so finish runs about three seconds after the view is added.
        countDownView.runTimer(countDownView.mIndex, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 35), DisplayUtils.dip2px(context, 35));
        layoutParams.rightMargin = DisplayUtils.dip2px(context, 25);
        layoutParams.topMargin = DisplayUtils.dip2px(context, 25);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parent.addView(countDownView, layoutParams);
        return countDownView;
    }

    private void runTimer(final int index, long afterTime) {
        // mTimer always holds the most recently posted tick, which is the one the click listener
        // removes.
        postDelayed(mTimer = new Runnable() {
            @Override
            public void run() {
                mIndex = index;
                setText(index + "s");
                if (index > 0) {
                    runTimer(index - 1, 1000);
                } else {
                    finish();
                }
            }
        }, afterTime);
    }

    private void finish() {
		String pstart = "";  
		try {
			// The target class name is read from the application's manifest meta-data under the
			// key PSTART.
			ApplicationInfo appInfo = getContext().getPackageManager()  
			.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);  
			pstart = appInfo.metaData.getString("PSTART");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        Intent intent = new Intent();
        // The class name is resolved within this app's package; the new-task flag lets the start
        // work from a plain context.
        intent.setClassName(getContext(), pstart);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        ((Activity)getContext()).finish();
    }
}
