/*
 * Full-screen picture viewer. A pager shows one picture at a time, alongside a horizontal
 * thumbnail strip, left and right arrows, and a page counter. openPictures copies the list into
 * the intent. onCreate reads it back, falls back to saved state if needed, and gives the same list
 * to both the pager adapter and the thumbnail adapter. The page-change and thumbnail-click
 * listeners are constructed with this activity.
 */
package com.lordatec.flynavi.hd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordatec.flynavi.view.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class PictureDisplayActivity extends AbsActivity implements View.OnClickListener {
    HorizontalListView thumbnailList;
    ViewPager viewPager;
    PictureThumbnailAdapter thumbnailAdapter;
    ArrayList pictures;
    private PicturePagerAdapter pagerAdapter;
    TextView pageNumberText;
    int currentIndex = 0;
    private View leftButton;
    private View rightButton;
    private View closeButton;

    /**
     * The argument is used as a page index. The left arrow hides at index 0 or below, and the
     * right arrow hides at the last index or beyond. For example, with 4 pictures index 3 hides
     * the right arrow and index 1 shows both.
     */
    final void updateArrowVisibility(int visibility) {
        if (visibility <= 0) {
            this.leftButton.setVisibility(View.INVISIBLE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);
        }

        if (visibility >= (this.pictures.size() - 1)) {
            this.rightButton.setVisibility(View.INVISIBLE);
        } else {
            this.rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null list is ignored and nothing starts. Otherwise the list is copied into an ArrayList
     * for the Parcelable list extra, so every element must be Parcelable.
     */
    public static void openPictures(Context context, List pictures) {
        if (pictures != null) {
            ArrayList list = new ArrayList(pictures);

            Intent intent = new Intent(context, PictureDisplayActivity.class);
            intent.putParcelableArrayListExtra("pictureInfoList", list);

            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        int currentItem = this.viewPager.getCurrentItem();

        switch (viewId) {
            case R.id.leftButton:
                // ViewPager clamps the index, so pressing an arrow past either end leaves the page
                // unchanged.
                this.viewPager.setCurrentItem(--currentItem);
                break;
            case R.id.rightButton:
                this.viewPager.setCurrentItem(++currentItem);
                break;
            case R.id.closeButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_picture_display);

        this.viewPager = (ViewPager) findViewById(R.id.pictureViewPager);
        this.pageNumberText = (TextView) findViewById(R.id.pictureNumTextView);
        this.thumbnailList = (HorizontalListView) findViewById(R.id.thumbnailListView);
        this.leftButton = findViewById(R.id.leftButton);
        this.leftButton.setOnClickListener(this);
        this.rightButton = findViewById(R.id.rightButton);
        this.rightButton.setOnClickListener(this);
        this.closeButton = findViewById(R.id.closeButton);
        this.closeButton.setOnClickListener(this);

        this.viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
        this.thumbnailList.setOnItemClickListener(new PictureThumbnailClickListener(this));

        this.pictures = getIntent().getParcelableArrayListExtra("pictureInfoList");

        // Saved state is read only when the intent carries no list.
        if ((this.pictures == null) && (savedInstanceState != null)) {
            this.pictures = savedInstanceState.getParcelableArrayList("pictureInfoList");
        }

        this.pagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(), this.pictures);
        this.viewPager.setAdapter(this.pagerAdapter);

        this.thumbnailAdapter = new PictureThumbnailAdapter(this, this, this.pictures);
        this.thumbnailList.setAdapter(this.thumbnailAdapter);

        // The counter starts at page 1 and the arrows are set for index 0. With one picture both
        // arrows are hidden, because index 0 is both the first and the last.
        this.pageNumberText.setText("1/" + this.pictures.size());
        updateArrowVisibility(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The list is saved under the same key that onCreate reads back as its fallback.
        outState.putParcelableArrayList("pictureInfoList", this.pictures);

        super.onSaveInstanceState(outState);
    }
}
