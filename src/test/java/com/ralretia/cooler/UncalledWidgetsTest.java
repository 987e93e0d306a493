/*
 * Calls widgets and helpers directly on a bare Activity that is built anew before each test. The
 * drawing tests attach views to that activity, then measure, lay out and draw them on a 1080×1920
 * bitmap canvas. Replacing the content view detaches them, which is how the animation tests check
 * that timers and animators stop. The remaining tests call helpers with prepared files, fields and
 * values and compare the results.
 */
package com.ralretia.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galneto.base.StrokeDrawable;
import com.ralretia.cooler.ad.widget.RoundShadowButton;
import com.ralretia.cooler.cache.SharedFileCache;
import com.ralretia.cooler.common.FileUtils;
import com.ralretia.cooler.data.CardItem;
import com.ralretia.cooler.data.HelpContentProvider;
import com.ralretia.cooler.ui.CoolerResultHelpViewFirst;
import com.ralretia.cooler.ui.HelpWebView;
import com.ralretia.cooler.ui.LockableScrollView;
import com.ralretia.cooler.ui.main.ExitingViewCircle;
import com.ralretia.cooler.utils.DeviceInfo;
import com.ralretia.cooler.view.SlideTextView;
import com.ralretia.cooler.view.VerticalScrollTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;

import serialization.Serializer;

/** Widgets and helpers that nothing in the app calls, as a caller would use them. */
@RunWith(RobolectricTestRunner.class)
public class UncalledWidgetsTest {

    private Activity activity;

    @Before
    public void openActivity() {
        // A plain Activity with no layout of its own serves as the context and as the window the
        // widgets attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void drawnWidgetsMeasureAndDraw() {
        // The bitmap is 20×10, so the intrinsic width must match the bitmap width of 20.
        StrokeDrawable stroke = StrokeDrawable.fromBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        stroke.setTint(Color.RED);
        stroke.setBounds(0, 0, 20, 10);
        assertEquals(20, stroke.getIntrinsicWidth());
        SlideTextView slide = new SlideTextView(activity);
        VerticalScrollTextView credits = new VerticalScrollTextView(activity);
        credits.setText("one;two");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(slide);
        // The fixed sizes give these widgets non-zero bounds to draw into. slide gets the default
        // layout parameters, and its measured width is still required to be positive.
        root.addView(credits, new LinearLayout.LayoutParams(300, 200));
        root.addView(new RoundShadowButton(activity), new LinearLayout.LayoutParams(300, 100));
        root.addView(new ExitingViewCircle(activity), new LinearLayout.LayoutParams(200, 200));
        activity.setContentView(root);

        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        stroke.draw(canvas);
        // restartAnimation runs after layout, and it must leave animationTimer set, as asserted
        // below.
        slide.restartAnimation();

        assertTrue(slide.getMeasuredWidth() > 0);
        assertNotNull(slide.animationTimer);
        // Swapping in a new content view detaches slide from the window, and the timer must then
        // be dropped back to null.
        activity.setContentView(new View(activity));
        assertEquals(null, slide.animationTimer);
    }

    @Test
    public void strokeDrawableOfTheNoArgumentConstructorStrokes() {
        // An anonymous subclass is enough to reach the no-argument constructor. Its empty draw
        // keeps the test to the paint setup.
        StrokeDrawable drawable = new StrokeDrawable() {
            @Override
            public void draw(Canvas canvas) {
            }
        };
        assertEquals(Paint.Style.STROKE, drawable.getPaint().getStyle());
        // getStrokeWidth must return the strokeWidth field exactly; the delta is zero.
        assertEquals(drawable.strokeWidth, drawable.getStrokeWidth(), 0F);
    }

    @Test
    public void exitingCircleResizedTwiceStopsAnimatingWhenDetached() {
        ExitingViewCircle circle = new ExitingViewCircle(activity);
        activity.setContentView(circle);
        // The circle is laid out at 200 and then at 100, so it goes through two size changes. The
        // check below requires that the animation from the later size also stops on detach.
        circle.layout(0, 0, 200, 200);
        circle.layout(0, 0, 100, 100); // a second size (relayout, rotation)
        activity.setContentView(new View(activity));
        // The radius is read after detaching. After 300 ms of looper time it must be unchanged,
        // which means nothing is still animating it.
        float radius = ReflectionHelpers.getField(circle, "radius");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(radius, ReflectionHelpers.<Float>getField(circle, "radius"), 0F);
    }

    @Test
    public void lockedScrollViewIgnoresTouchesAndReportsScrolls() {
        LockableScrollView scroll = new LockableScrollView(activity);
        View content = new View(activity);
        // The 5000 px content in a 1000 px tall viewport gives a scroll range of 4000 px, so
        // scrollTo(0, 300) really moves.
        content.setMinimumHeight(5000);
        scroll.addView(content);
        // A one-element array lets the lambda write the result. The value -1 means the listener
        // was never called.
        int[] scrolledTo = {-1};
        scroll.setOnScrollListener(top -> scrolledTo[0] = top);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 1000);
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, 10, 0);

        // With scrolling disabled, both touch paths must refuse the down event. A scroll made from
        // code still moves the view, reports the new top of 300 to the listener and leaves the
        // view off the top.
        scroll.setScrollingEnabled(false);
        assertFalse(scroll.onInterceptTouchEvent(down));
        assertFalse(scroll.onTouchEvent(down));
        scroll.scrollTo(0, 300);
        assertEquals(300, scrolledTo[0]);
        assertFalse(scroll.isAtTop());
    }

    @Test
    public void helpCardOpensTheHelpPage() {
        // The help list has two children. Clicking the first must start HelpWebView with a
        // non-null WebContent extra.
        LinearLayout list = CoolerResultHelpViewFirst.createHelpList(activity);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpWebView.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("WebContent"));
    }

    @Test
    public void sharedFileCacheKeepsEntriesInTheSharedDir() {
        SharedFileCache cache = new SharedFileCache(activity, "ads");
        cache.write("key", "value", new Serializer());

        // Entries go under CoolerDownloads/ads/shared, and each entry is one file named by its
        // key.
        assertTrue(cache.getPath().endsWith("/CoolerDownloads/ads/shared"));
        assertTrue(new File(cache.getPath(), "key").isFile());
        assertEquals("value", cache.read("key", new Serializer()));
    }

    @Test
    public void deviceInfoFindsTheProcessLauncherAndFields() {
        assertTrue(DeviceInfo.isMainProcess(activity));
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())
                .getComponent().getClassName(), DeviceInfo.getLaunchActivityName(activity));
        Holder holder = new Holder(activity);
        // getFieldValue finds the field by name and getFieldByType by type and private modifier,
        // and both must return the very same activity instance.
        assertSame(activity, DeviceInfo.getFieldValue(holder, "activity"));
        assertSame(activity, DeviceInfo.getFieldByType(holder, Activity.class, Modifier.PRIVATE));
    }

    /**
     * Holder has one private Activity field named activity, which both lookups above must find.
     */
    private static final class Holder {
        private final Activity activity;

        Holder(Activity activity) {
            this.activity = activity;
        }
    }

    @Test
    public void cardItemsOfOnePriorityCompareEqual() {
        CardItem first = new CardItem();
        CardItem second = new CardItem();
        first.setPriority(2);
        second.setPriority(2);
        // Two items with the same priority compare as 0, so a sort keeps no fixed order between
        // them.
        assertEquals(0, first.compareTo(second));
    }

    @Test
    public void helpEntriesAskedForMoreThanThereAreGiveAll() {
        // Asking for 5 entries returns 4 rather than failing, so a request above the available
        // count yields every entry.
        assertEquals(4, HelpContentProvider.getHelpEntries(activity, 5).size());
    }

    @Test
    public void folderSizeOfAPlainFileIsItsLength() throws Exception {
        File file = new File(activity.getCacheDir(), "ten.bin");
        Files.write(file.toPath(), new byte[10]);
        // A plain file counts as its own length, here 10 bytes of zeros.
        assertEquals(10, FileUtils.getInstance().getFolderSize(file));
    }

    @Test
    public void countFilesOfAnUnlistableFolderIsNone() {
        // The unlistable directory is never created, so it cannot be listed, and the count must be
        // 0 rather than an exception.
        assertEquals(0, FileUtils.getInstance().countFiles(new File(activity.getCacheDir(), "unlistable")));
    }
}
