/*
 * Radio group whose checked item is marked by an indicator bar that slides and resizes beneath it.
 * The constructor inflates a layout holding an inner RadioGroup and the indicator into this
 * FrameLayout, and addView then routes every other child into the inner group. On each check
 * change the outside listener is called first. moveIndicator then places the indicator at once if
 * it has no width yet, or animates it over 250 ms. If the checked view can't be found, its id
 * waits in the indicator's tag until the next changed layout.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.nineoldandroids.animation.ValueAnimator;
import com.lordatec.flynavi.hd.R;

/**
 * 文字单选组（带动画指示器）
 */
public class TextRadionGroup extends FrameLayout implements OnCheckedChangeListener {

    private RadioGroup innerRadioGroup = null;
    View indicatorView;

    private OnCheckedChangeListener checkedListener = null;

    private ValueAnimator indicatorAnimator = null;

    public TextRadionGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 增加容器结构
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_radio_group, this, true);

        // These lookups run after the inflate above, so during inflation innerRadioGroup is still
        // null and only the two structural views may reach addView.
        innerRadioGroup = (RadioGroup) findViewById(R.id.innerRadioGroup);
        indicatorView = findViewById(R.id.innerBottomView);

        // 监听选项切换
        innerRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Both branches pass -1, so a child is always appended at the end whatever index was asked
     * for.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 自定义的单选组中有自己的结构，其他的View全部添加到内部容器中
        if (child == null || child.getId() == R.id.innerBottomView || child.getId() == R.id.innerRadioGroup) {
            // 允许调用父类的添加View方法
            super.addView(child, -1, params);
        } else {
            // 将所有的View添加到单选组中
            innerRadioGroup.addView(child, -1, params);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 切换选中项
     *
     * @param checkId
     */
    public final void checkItem(int checkId) {
        innerRadioGroup.check(checkId);
    }

    /**
     * 设置选中切换监听器（在切换后调用）
     *
     * @param listener
     */
    public final void setCheckedListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The outside listener runs before the indicator moves, so it sees the change while the
        // indicator is still under the previous item.
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(group, checkedId);
        }

        // 选中项有效，则自动调整指示器的宽和长
        if (findViewById(checkedId) == null) {
            // 选中项无效，则将要显示的项的ID保存到动画底部视图的tag中，待视图大小变化时移动到对应项
            indicatorView.setTag(Integer.valueOf(checkedId));
        } else {
            moveIndicator(findViewById(checkedId));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 检查是否Tag中要显示的View
        if (changed) {
            // Only a pending id left by onCheckedChanged is retried; the tag is cleared once its
            // view is found, so a missing view is retried on later changed layouts.
            if (indicatorView.getTag() != null) {
                // 已经有了要显示的View，只需要取出ID
                View checkView = findViewById((Integer) indicatorView.getTag());
                if (checkView != null) {
                    moveIndicator(checkView);
                    // 清空不需要的ID
                    indicatorView.setTag(null);
                }
            }
        }
    }

    /**
     * 定位下标到指定的View
     *
     * @param checkView
     */
    private void moveIndicator(View checkView) {
        // A width of 0 or 1 is taken to mean the indicator has not been laid out yet, so it is
        // placed through layout params instead of animated.
        if (indicatorView.getWidth() <= 1) {
            // 指示器尚未显示，直接设定初始位置和宽度
            FrameLayout.LayoutParams indicatorParams = generateDefaultLayoutParams();
            indicatorParams.gravity = Gravity.BOTTOM;
            indicatorParams.height = indicatorView.getLayoutParams().height;
            indicatorParams.width = checkView.getWidth();
            // 左边距根据当前位置的变化而变化
            indicatorParams.leftMargin = checkView.getLeft() + innerRadioGroup.getLeft();
            // checkView's left is relative to the inner group, so the group's own left is added to
            // get an offset inside this FrameLayout.
            indicatorView.setLayoutParams(indicatorParams);
        } else {
            // 当前左边距
            final int fromLeft = indicatorView.getLeft();
            // 左边距变化量
            final int dLeft = checkView.getLeft() + innerRadioGroup.getLeft() - fromLeft;
            // 当前宽度
            final int fromWidth = indicatorView.getWidth();
            // 宽度变化量
            final int dWidth = checkView.getWidth() - fromWidth;

            // One animator is kept and reused; a run still in progress is cancelled before the new
            // one starts from the indicator's current left and width.
            if (indicatorAnimator == null) {
                indicatorAnimator = ValueAnimator.ofFloat(1.0f);
            } else if (indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            // Example: moving from left 0 and width 100 to an item at left 120 and width 80 passes
            // dLeft 120 and dWidth -20.
            indicatorAnimator.addUpdateListener(new TextRadioAnimator(this, fromWidth, dWidth, fromLeft, dLeft));
            indicatorAnimator.setDuration(250l);
            indicatorAnimator.start();
        }
    }
}
