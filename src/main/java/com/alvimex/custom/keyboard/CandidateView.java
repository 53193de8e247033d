/*
 * Keeps a list of suggestion strings, lays them out left to right in onDraw, and in onTouchEvent
 * repeats the same width arithmetic to turn the x of a finger lift into a word index.
 * setSuggestions and clear both replace the list and invalidate so the row redraws; taps do
 * nothing until setService has been called.
 */
package com.alvimex.custom.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of candidate words: draws the suggestions it was given side by side, and a tap on one
 * hands its index to the keyboard's pickSuggestionManually.
 */
public class CandidateView extends View {
    private static final int GAP = 24;
    private CustomKeyBoard mService;
    private final List<String> mSuggestions = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CandidateView(Context context) {
        super(context);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setService(CustomKeyBoard service) {
        mService = service;
    }

    public void clear() {
        mSuggestions.clear();
        invalidate();
    }

    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        mSuggestions.clear();
        if (suggestions != null) {
            mSuggestions.addAll(suggestions);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = GAP;
        // Baseline that centres the text vertically, since ascent is negative: with height 60,
        // ascent -17 and descent 4 it is (60 + 17 - 4) / 2 = 36.5.
        float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        for (String word : mSuggestions) {
            canvas.drawText(word, x, y, mPaint);
            x += mPaint.measureText(word) + 2 * GAP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mService != null) {
            // Mirrors onDraw's layout: each slot ends at the word's width plus two gaps, so with
            // GAP 24 and a first word 50 px wide the first slot runs to 24 + 50 + 48 = 122; a lift
            // right of the last slot picks nothing.
            float right = GAP;
            for (int i = 0; i < mSuggestions.size(); i++) {
                right += mPaint.measureText(mSuggestions.get(i)) + 2 * GAP;
                if (event.getX() < right) {
                    mService.pickSuggestionManually(i);
                    break;
                }
            }
        }
        return true;
    }
}
