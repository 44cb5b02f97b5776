/*
 * Shows a five-page swipeable user guide for message URL checking in a ViewFlipper, with a page
 * indicator image kept in step with the visible page. Touches go to a GestureDetector whose
 * onFling picks a direction, sets the matching slide-in and slide-out pair on the flipper and
 * moves one page. When a flip animation ends, onAnimationEnd reads the displayed child and swaps
 * the indicator drawable. initViews must run before any touch arrives, since the detector, flipper
 * and animations it creates are used without null checks.
 */
package com.telsarix.v3mobilesecurity.urlscan;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.telsarix.v3mobilesecurity.soda.R;

/**
 * 메시지 URL 검사 사용자 가이드 Activity
 */
public class USGuideActivity extends androidx.appcompat.app.AppCompatActivity implements GestureDetector.OnGestureListener,
    Animation.AnimationListener {

  private GestureDetector gestureDetector;
  private ViewFlipper flipper;
  private ImageView indicatorImage;
  private Animation nextInAnimation;
  private Animation nextOutAnimation;
  private Animation prevInAnimation;
  private Animation prevOutAnimation;

  /**
   * Thresholds are compared with raw MotionEvent coordinates in pixels and with the fling velocity
   * in pixels per second.
   */
  private static final int GUIDE_SWIPE_MIN_DISTANCE = 120;
  private static final int GUIDE_SWIPE_MAX_VERTICAL = 250;
  private static final int GUIDE_SWIPE_MIN_VELOCITY = 200;

  /**
   * Flipper child indices of the five pages; onAnimationEnd maps each to one indicator drawable,
   * so any other index leaves the indicator unchanged.
   */
  private static final int firstPageIndex = 0;
  private static final int secondPageIndex = 1;
  private static final int thirdPageIndex = 2;
  private static final int fourthPageIndex = 3;
  private static final int lastPageIndex = 4;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The new screen slides in from the right while the previous one slides out to the left;
    // finish() plays the mirror pair.
    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

    setContentView(R.layout.activity_us_guide);
    initViews();
    initActionBar();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void finish() {
    super.finish();

    // Applied after super.finish() so that leaving, including through the toolbar's up arrow via
    // onBackPressed, slides back to the right.
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  private void initActionBar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    setActionBarTitle();
  }

  private void setActionBarTitle() {
    final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.WIZA_INFO_TTL01);
    }
  }

  private void initViews() {
    gestureDetector = new GestureDetector(this, this);

    flipper = findViewById(R.id.flipper_us_guide);
    indicatorImage = findViewById(R.id.image_us_guide_indicator);

    // Both the in and the out animation of a flip report to this activity, so onAnimationEnd runs
    // twice per flip; that is harmless because it only sets the same image again.
    nextInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
    nextInAnimation.setAnimationListener(this);
    nextOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
    nextOutAnimation.setAnimationListener(this);
    prevInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
    prevInAnimation.setAnimationListener(this);
    prevOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
    prevOutAnimation.setAnimationListener(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The flipper switches its displayed child before the animations run, so the index read here
    // is already the new page.
    switch (flipper.getDisplayedChild()) {
      case firstPageIndex:
        indicatorImage.setImageResource(R.drawable.page_01);
        break;
      case secondPageIndex:
        indicatorImage.setImageResource(R.drawable.page_02);
        break;
      case thirdPageIndex:
        indicatorImage.setImageResource(R.drawable.page_03);
        break;
      case fourthPageIndex:
        indicatorImage.setImageResource(R.drawable.page_04);
        break;
      case lastPageIndex:
        indicatorImage.setImageResource(R.drawable.page_05);
        break;
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    //가로 흔들기를 시작하고 끝난 y축 위치의 편차가 GUIDE_SWIPE_MAX_VERTICAL을 초과하면 무시하고 넘어감.
    try {
      if (Math.abs(e1.getY() - e2.getY()) > GUIDE_SWIPE_MAX_VERTICAL) {
        return false;
      }

      //가장 먼저 실행된 MotionEvent지점이 MotionEvent가 종료된 지점 보다 더 오른쪽에 있을 경우는 오른쪽에서 왼쪽으로 이동한 것.
      //이때 이동거리가 GUIDE_SWIPE_MIN_DISTANCE보다 크고 이동속도가 GUIDE_SWIPE_MIN_VELOCITY보다 커야한다.
      if (e1.getX() - e2.getX() > GUIDE_SWIPE_MIN_DISTANCE &&
          Math.abs(velocityX) > GUIDE_SWIPE_MIN_VELOCITY) {
        // A forward fling on the last page is consumed without flipping, so the guide does not
        // wrap to the first page as showNext would.
        if (flipper.getDisplayedChild() == lastPageIndex) {
          return true;
        }

        // Example: a fling from x=400 to x=250 with velocityX -900 gives 150 > 120 and 900 > 200,
        // so the guide moves forward one page.
        flipper.setInAnimation(nextInAnimation);
        flipper.setOutAnimation(nextOutAnimation);
        flipper.showNext();
      //반대로 이동한 거리가 반응거리(GUIDE_SWIPE_MIN_DISTANCE)이상이고 이동 속도가 모션감지 반응 속도(GUIDE_SWIPE_MIN_VELOCITY)이상이면 왼쪽에서 오른쪽으로 이동한 것.
      //이동한 거리는 e2.getX() - e1.getX()로 구하면 된다.
      } else if (e2.getX() - e1.getX() > GUIDE_SWIPE_MIN_DISTANCE &&
          Math.abs(velocityX) > GUIDE_SWIPE_MIN_VELOCITY) {
        // Likewise, a backward fling on the first page does not wrap to the last page.
        if (flipper.getDisplayedChild() == firstPageIndex) {
          return true;
        }

        flipper.setInAnimation(prevInAnimation);
        flipper.setOutAnimation(prevOutAnimation);
        flipper.showPrevious();
      }
    } catch (Exception e) {
    }

    // Any exception raised while reading the events or flipping is swallowed. Every fling that
    // passes the vertical check reports as consumed, even one too short or too slow to flip.
    return true;
  }
}
