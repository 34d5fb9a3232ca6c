/*
 * A ViewPager of TapeViews. addTape appends a tape, switches to it and keeps every page alive. A
 * page-selection subscription, started after construction through post, deselects the previous
 * tape and selects the new one. selectCurrentTape and deselectCurrentTape let a host repeat those
 * calls for the current tape. The inner adapter hands out the tape views themselves as page
 * objects and sets page titles in a bold font.
 */
package com.cynotra.durak.ui.tape;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TapesViewPager extends ViewPager {

    private TapesPagerAdapter adapter;

    /**
     * Last tape given selectPage; null until the first selection event.
     */
    private TapeView currentTape;

    private io.reactivex.disposables.Disposable pageSubscription;

    public TapesViewPager(Context context) {
        super(context);
        setup();
    }

    public TapesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        adapter = new TapesPagerAdapter(getContext());
        setAdapter(adapter);
        // pageSelections emits the current position on subscribe, so once this posted task runs
        // the current tape is selected without a swipe.
        post(() -> {
            pageSubscription = com.jakewharton.rxbinding2.support.v4.view.RxViewPager.pageSelections(this)
                    .subscribe(pos -> {
                        onPageChanged(pos);
                    });
        });
    }

    private void onPageChanged(int position) {
        if (currentTape != null)
            currentTape.deselectPage();
        currentTape = adapter.getTape(position);
        currentTape.selectPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null while the posted subscription has not run yet.
        if (pageSubscription != null)
            pageSubscription.dispose();
    }

    public void addTape(TapeView tape) {
        adapter.addTape(tape);
        // The new tape becomes current: after a third addTape the count is 3, the current item 2
        // and the offscreen limit 3.
        setCurrentItem(adapter.getCount() - 1);
        // A limit equal to the count keeps every page instantiated, so no tape is removed, and
        // thus detached, just for being off screen.
        setOffscreenPageLimit(adapter.getCount());
    }

    public void selectCurrentTape() {
        if (currentTape != null)
            currentTape.selectPage();
    }

    public void deselectCurrentTape() {
        if (currentTape != null)
            currentTape.deselectPage();
    }

    private static class TapesPagerAdapter extends PagerAdapter {

        private final List<TapeView> tapes = new ArrayList<>();

        private Context context;

        public TapesPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tapes.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TapeView tape = tapes.get(position);
            container.addView(tape, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return tape;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a tape detaches it, which runs its onDetachedFromWindow and disposes its
            // subscriptions.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the tape view itself as the key, so key and view are the
            // same object.
            return view.equals(object);
        }

        public TapeView getTape(int position) {
            return tapes.get(position);
        }

        public void addTape(TapeView tape) {
            tapes.add(tape);
            // The default getItemPosition keeps existing pages in place, and the new one is
            // instantiated as it comes into range.
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = tapes.get(position).getTitle();
            CalligraphyTypefaceSpan span = new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/SourceSansPro-Bold.otf"));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(title);
            // The bold span covers the whole title.
            builder.setSpan(span, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return SpannableString.valueOf(builder);
        }
    }
}
