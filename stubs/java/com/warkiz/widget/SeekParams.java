// Stand-in for IndicatorSeekBar (com.warkiz.widget): the state passed to onSeeking.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;
}
