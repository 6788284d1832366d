/*
 * Drives app screens, custom views and the generated data-binding code under Robolectric with
 * native graphics, so views render into real bitmaps whose pixels can be read. The pixel checks go
 * through draw, which lays a view out at 100 by 100 and paints it, so every coordinate used lies
 * in that square. Main-looper tasks are run by hand where animation frames or banner setup are
 * posted. The binding checks read each generated class's public View fields by reflection and
 * compare field names with layout ids through camel, and the mapper check feeds
 * DataBinderMapperImpl views whose root tag is missing or names another layout.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydero.base.mvvm.MvvmUtil;
import com.sydero.bean.BannerInfo;
import com.sydero.databinding.AListTestBinding;
import com.sydero.page.activity.main.RecycleViewAnimationActivity;
import com.sydero.page.activity.main.ScanFinishActivity;
import com.sydero.view.block.BlockBanner;
import com.sydero.view.circlreImage.CircleImageView;
import com.sydero.view.widget.WaveProgressBar;

import java.lang.reflect.Field;
import java.util.Arrays;

import lib.frame.view.widget.WgImageRatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The list test screen, the views and bindings, and DataBinderMapperImpl's tag checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    @Test
    public void listTestScreenOpensOnItsOwnLayout() {
        RecycleViewAnimationActivity screen = Robolectric.buildActivity(RecycleViewAnimationActivity.class).setup().get();
        // bind returns the binding already tagged on the root instead of making a new one, so this
        // reads the binding the activity itself created and gave itself to as viewModel.
        AListTestBinding binding = DataBindingUtil.bind(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(screen.findViewById(R.id.test_recycle_view), binding.testRecycleView);
        assertSame(screen, binding.getViewModel());
    }

    @Test
    public void widgetsDrawAndBackFinishes() {
        ScanFinishActivity screen = Robolectric.buildActivity(ScanFinishActivity.class).setup().get();

        WaveProgressBar wave = new WaveProgressBar(screen);
        wave.setProgress(50);
        wave.startWaveAnimation();
        // Drawn at 100 by 100: y 90 is near the bottom and y 10 near the top.
        Bitmap first = draw(wave);
        // The corner pixel stays fully transparent, so the bar does not paint its whole square.
        assertEquals(0, Color.alpha(first.getPixel(1, 1)));
        int filled = Color.alpha(first.getPixel(50, 90));
        int empty = Color.alpha(first.getPixel(50, 10));
        // At 50 percent the lower half must be more opaque than the upper half, and the upper half
        // still not fully transparent.
        assertTrue(filled > empty && empty > 0);
        // The wave has to advance on main-looper tasks: after four of them a new frame must differ
        // from the first.
        for (int frame = 0; frame < 4; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(first.sameAs(draw(wave)));

        CircleImageView circle = new CircleImageView(screen);
        circle.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap round = draw(circle);
        // Clipped to a circle: the centre is the drawable's red, while (3,3) lies about 66 px from
        // the centre (47 px in each axis), beyond the 50 px radius, and stays transparent.
        assertEquals(Color.RED, round.getPixel(50, 50));
        assertEquals(0, Color.alpha(round.getPixel(3, 3)));

        // The banner is attached at 300 by 150 and the looper drained so its pages and dots exist
        // before they are read.
        BlockBanner banner = new BlockBanner(screen);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(banner, new ViewGroup.LayoutParams(300, 150));
        banner.setBannerList(Arrays.asList(new BannerInfo("", "one", "", 1), new BannerInfo("", "two", "", 2)));
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 is the pager with one page per item and ImageView pages; child 1 holds one
        // indicator per item, 2 here.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof ImageView);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // The adapters are static, as bindings call them; an unset URL clears the image.
        ImageView image = new ImageView(screen);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        MvvmUtil.imageLoader(image, null);
        assertNull(image.getDrawable());
        View plain = new View(screen);
        // The adapter takes a color resource id and resolves it through the context, so the
        // background equals getColor of that id.
        MvvmUtil.background(plain, R.color.theme_color);
        assertEquals(screen.getColor(R.color.theme_color), ((ColorDrawable) plain.getBackground()).getColor());
        WgImageRatingView rating = new WgImageRatingView(screen, null);
        boolean[] changed = {false};
        MvvmUtil.setOnRatingChangedListener(rating, () -> changed[0] = true);
        // The rating view gets a 100 by 20 box without a parent, so the touch below lands at x 70
        // of 100.
        rating.layout(0, 0, 100, 20);
        long t = SystemClock.uptimeMillis();
        rating.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 70, 10, 0));
        assertTrue(changed[0]);
        // That single UP at x 70 must fire the listener set through MvvmUtil and leave a rating of
        // exactly 4.
        assertEquals(4f, MvvmUtil.getRating(rating), 0f);

        ((ViewGroup) screen.findViewById(R.id.a_scan_finish_actionbar)).getChildAt(1).performClick();
        // The action bar's second child acts as back: its click must finish the screen.
        assertTrue(screen.isFinishing());
    }

    /** Each binding's view fields are its layout's views: those with an id under the field's name. */
    @Test
    public void eachBindingHoldsItsLayoutsViews() throws Exception {
        // The screen only supplies a themed context for inflating the five layouts.
        ScanFinishActivity screen = Robolectric.buildActivity(ScanFinishActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(screen);
        for (int layout : new int[] {R.layout.a_list_test, R.layout.a_main, R.layout.a_mains, R.layout.a_scan, R.layout.a_scan_finish}) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
            View root = binding.getRoot();
            // Creating a binding must clear the root's "layout/..._0" tag.
            assertNull(root.getTag());
            for (Field f : binding.getClass().getFields()) {
                // Only public fields of a View type are checked; variables and other fields are
                // skipped.
                if (!View.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                View v = (View) f.get(binding);
                if (v.getId() != View.NO_ID) {
                    // The resource entry name, camel-cased, must equal the field name:
                    // "test_recycle_view" becomes "testRecycleView", the field used in the first
                    // test.
                    assertEquals(f.getName(), camel(screen.getResources().getResourceEntryName(v.getId())));
                    assertSame(v, root.findViewById(v.getId()));
                } else {
                    // A view without an id was found some other way and must have had its tag
                    // cleared; the walk below then proves it still sits inside the root.
                    assertNull(f.getName(), v.getTag());
                    View p = v;
                    // Climbs parents until it meets the root or leaves the view tree; ending
                    // anywhere but the root fails the check.
                    while (p != root && p.getParent() instanceof View) {
                        p = (View) p.getParent();
                    }
                    assertSame(f.getName(), root, p);
                }
            }
        }
    }

    @Test
    public void mapperRefusesViewsWithoutTheLayoutsTag() {
        // The app's own mapper in this package, not the library one of the same name.
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(Robolectric.buildActivity(ScanFinishActivity.class).get());
        // assertThrows also accepts subclasses, so comparing getClass requires exactly
        // RuntimeException for a view with no tag, both for one view and for an array.
        assertEquals(RuntimeException.class,
                assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.a_scan)).getClass());
        assertEquals(RuntimeException.class,
                assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, new View[] {view}, R.layout.a_scan)).getClass());
        // A tag naming another layout than the requested id gives IllegalArgumentException
        // instead.
        view.setTag("layout/a_main_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.a_scan));
        // An id this mapper has no case for gives null even though the view carries a tag.
        assertNull(mapper.getDataBinder(null, view, R.layout.item_app));
    }

    /**
     * Exact 100 by 100 measure specs, then layout and draw into an ARGB_8888 bitmap so per-pixel
     * alpha can be read.
     */
    private static Bitmap draw(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Keeps the first part as is and capitalises the first letter of each later part:
     * "a_scan_finish_actionbar" becomes "aScanFinishActionbar".
     */
    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("_")) {
            out.append(out.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return out.toString();
    }
}
